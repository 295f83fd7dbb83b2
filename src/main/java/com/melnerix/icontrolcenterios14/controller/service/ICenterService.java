/*
 * Runs as a sticky service that others reach through a static instance, and places two thin
 * overlay strips on the right screen edge once the right to draw over apps is held. Touches on the
 * strips come back through the TouchListener methods: a down records x, an up far enough to the
 * left starts ICenterActivity on the strip's page, and position or snap reports move the strips'
 * windows. Placement is tried on create and again on each start command, and SettingEdgeActivity's
 * edit mode decides whether the strips are coloured. It also keeps the screen-capture grant that
 * takeScreenshot reuses.
 */
package com.melnerix.icontrolcenterios14.controller.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.melnerix.icontrolcenterios14.controller.activity.ICenterActivity;
import com.melnerix.icontrolcenterios14.controller.activity.SettingEdgeActivity;
import com.melnerix.icontrolcenterios14.controller.screenrecord.ScreenCaptureActivity;
import com.melnerix.icontrolcenterios14.controller.screenrecord.ScreenCaptureService;
import com.melnerix.icontrolcenterios14.view.EdgeImageView;

import unnamed.DimensionUtils;

/**
 * The app's long-running service. It keeps the granted screen-capture result, so that later
 * screenshots need no new prompt, and places the two edge triggers that open the app: a swipe
 * inward from one opens the control center, from the other the notice center.
 */
public class ICenterService extends Service implements EdgeImageView.TouchListener {
    /** Edge 3 of EdgeImageView: the right side of the screen. */
    public static final int EDGE_RIGHT = 3;
    public static final int TRIGGER_COLOR = 0x99FF9500;
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null whenever no service is
     * running.
     */
    private static ICenterService instance;
    /**
     * Null until setScreenCaptureIntent is called; takeScreenshot then asks for a grant instead of
     * capturing.
     */
    public Intent screenCaptureIntent;
    public WindowManager windowManager;
    public EdgeImageView controlTrigger;
    public EdgeImageView noticeTrigger;
    public WindowManager.LayoutParams controlParams;
    public WindowManager.LayoutParams noticeParams;
    /**
     * Raw screen x of the last down on either strip, compared with the up in onTouchUp.
     */
    public float downX;

    /** The running service, or null. */
    public static ICenterService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        placeTriggersIfAllowed();
    }

    /** Places the triggers while they are missing and the right to draw over other apps is held. */
    private void placeTriggersIfAllowed() {
        // The null check keeps the strips from being placed twice, since this runs on every start
        // command; below API 23 no runtime grant is needed.
        if (controlTrigger == null && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this))) {
            placeTriggers();
        }
    }

    private void placeTriggers() {
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        DisplayMetrics screen = getResources().getDisplayMetrics();
        int length = DimensionUtils.dpToPx(this, 120);
        controlTrigger = new EdgeImageView(this);
        noticeTrigger = new EdgeImageView(this);
        // The control strip starts a quarter of the way down and the notice strip halfway: on a
        // 2400-pixel-high screen at y 600 and 1200, each 120 dp long.
        controlParams = triggerParams(screen, length, screen.heightPixels / 4);
        noticeParams = triggerParams(screen, length, screen.heightPixels / 2);
        // The two calls mirror each other: each trigger gets itself and its layout, then the other
        // trigger and that one's layout, plus the screen height and strip length.
        controlTrigger.setup(EDGE_RIGHT, controlTrigger, controlParams, noticeTrigger, noticeParams, screen.heightPixels, length);
        noticeTrigger.setup(EDGE_RIGHT, noticeTrigger, noticeParams, controlTrigger, controlParams, screen.heightPixels, length);
        for (EdgeImageView trigger : new EdgeImageView[]{controlTrigger, noticeTrigger}) {
            trigger.setWindowManager(windowManager);
            trigger.setOnTouchImageViewListener(this);
        }
        // Set before the strips are added, so they appear in the right colour from their first
        // frame.
        setTriggersVisible(SettingEdgeActivity.isEditMode);
        windowManager.addView(controlTrigger, controlParams);
        windowManager.addView(noticeTrigger, noticeParams);
    }

    private WindowManager.LayoutParams triggerParams(DisplayMetrics screen, int length, int y) {
        int width = DimensionUtils.dpToPx(this, 16);
        // From API 26 the overlay window type is TYPE_APPLICATION_OVERLAY, TYPE_PHONE before; not
        // focusable, so keys and focus stay with the app underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, length,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        // Puts the strip flush with the right edge: on a 1080-pixel-wide screen, a 42-pixel strip
        // starts at x 1038.
        params.x = screen.widthPixels - width;
        params.y = y;
        return params;
    }

    /** Colours the triggers while they are being placed, so they show; clear otherwise. */
    public void setTriggersVisible(boolean visible) {
        if (controlTrigger != null) {
            int color = visible ? TRIGGER_COLOR : Color.TRANSPARENT;
            controlTrigger.setColor(color);
            noticeTrigger.setColor(color);
        }
    }

    @Override
    public void onTouchDown(View view, MotionEvent event) {
        downX = event.getRawX();
    }

    @Override
    public void onTouchMove(View view, MotionEvent event) {
    }

    /** A swipe inward, away from the right edge, opens the trigger's page. */
    @Override
    public void onTouchUp(View view, MotionEvent event) {
        // Only a release more than 24 dp left of the down opens a page; a tap or a move to the
        // right does nothing.
        if (downX - event.getRawX() > DimensionUtils.dpToPx(this, 24)) {
            // Any view other than the control strip opens the notice center.
            int page = view == controlTrigger ? ICenterActivity.PAGE_CONTROL_CENTER : ICenterActivity.PAGE_NOTICE_CENTER;
            // A service has no task of its own, so the activity must be started in a new task.
            startActivity(new Intent(this, ICenterActivity.class).putExtra(ICenterActivity.EXTRA_PAGE, page)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    public void onPositionChanged(View view, float x, float y) {
        moveTrigger(view, x, y);
    }

    @Override
    public void onSnap(View view, float x1, float y1, float x2, float y2) {
        moveTrigger(view, x1, y1);
        // A snap moves the touched strip to the first point and the other strip to the second.
        moveTrigger(view == controlTrigger ? noticeTrigger : controlTrigger, x2, y2);
    }

    private void moveTrigger(View trigger, float x, float y) {
        // Any view other than the control strip gets the notice strip's layout.
        WindowManager.LayoutParams params = trigger == controlTrigger ? controlParams : noticeParams;
        params.x = (int) x;
        params.y = (int) y;
        windowManager.updateViewLayout(trigger, params);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        placeTriggersIfAllowed();
        // Sticky, so the system recreates the service after killing it; the intent, which may then
        // be null, is not read.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (controlTrigger != null) {
            // Only removed if placed, as both strips are always added together.
            windowManager.removeView(controlTrigger);
            windowManager.removeView(noticeTrigger);
        }
        // Cleared only if no newer instance has taken its place.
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
            // A copy of the kept grant goes out each time, so the stored Intent is never the
            // object handed to the capture service.
            startService(ScreenCaptureService.createIntent(this, Activity.RESULT_OK, (Intent) screenCaptureIntent.clone()));
        } else {
            // Without a kept grant, the capture activity is started in a new task to obtain one.
            startActivity(new Intent(this, ScreenCaptureActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
