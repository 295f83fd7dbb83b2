/*
 * Registers the application with the process lifecycle so it hears when the app as a whole comes
 * to the foreground, and logs that moment.
 */
package com.melnerix.icontrolcenterios14.controller.app;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

/**
 * The application. It watches the process lifecycle; AppInstance_LifecycleAdapter forwards the
 * process's ON_START to onMoveToForeground.
 */
public class AppInstance extends Application implements LifecycleObserver {

    @Override
    public void onCreate() {
        super.onCreate();
        // ProcessLifecycleOwner reports ON_START once when the first activity of the process
        // starts, not for each activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        Log.d("AppInstance", "App moved to foreground");
    }
}
