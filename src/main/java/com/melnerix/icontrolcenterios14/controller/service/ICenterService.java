package com.melnerix.icontrolcenterios14.controller.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.melnerix.icontrolcenterios14.controller.screenrecord.ScreenCaptureActivity;
import com.melnerix.icontrolcenterios14.controller.screenrecord.ScreenCaptureService;

/**
 * The app's long-running service. It keeps the granted screen-capture result, so that later
 * screenshots need no new prompt.
 */
public class ICenterService extends Service {
    private static ICenterService instance;
    public Intent screenCaptureIntent;

    /** The running service, or null. */
    public static ICenterService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void setScreenCaptureIntent(Intent screenCaptureIntent) {
        this.screenCaptureIntent = screenCaptureIntent;
    }

    /** Takes a screenshot with the kept capture result, or asks for one first. */
    public void takeScreenshot() {
        if (screenCaptureIntent != null) {
            startService(ScreenCaptureService.createIntent(this, Activity.RESULT_OK, (Intent) screenCaptureIntent.clone()));
        } else {
            startActivity(new Intent(this, ScreenCaptureActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
