/*
 * A status-bar strip that inflates its own layout holding a signal-wave, a wifi and a compact
 * battery indicator plus a larger expanded battery view, and forces its height to the device
 * status-bar height. show() swaps the compact indicators for the expanded battery view with a 300
 * ms scale-up and schedules hide() 2 s after that animation ends; hide() shrinks it back and
 * restores the indicators. Both share the expanded flag, so each acts only from the opposite
 * state. init registers broadcast receivers on the given context, and release() unregisters them
 * and releases two child views.
 */
package com.melnerix.icontrolcenterios14.view.statusbar;

import android.animation.Animator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.melnerix.icontrolcenterios14.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

import unnamed.DimensionUtils;

public class StatusBarView extends RelativeLayout {
    /**
     * Kept so release() unregisters from the same context the receivers were registered on, and so
     * onMeasure can look up the status-bar height.
     */
    public Context context;
    public WaveNotyView waveView;
    public WifiView wifiView;
    public BatteryNotyView batteryNotyView;
    public BatteryExpandView batteryExpandView;

    /**
     * True from the start of the show animation until the start of the hide animation; show() and
     * hide() check it first.
     */
    public boolean expanded;

    /**
     * Every constructor ends in init, so a view built in code and one inflated from XML get the
     * same children and receivers.
     */
    public StatusBarView(Context context) {
        super(context);
        init(context);
    }

    public StatusBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StatusBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context){
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the layout's views become children of this RelativeLayout and
        // the findViewById calls below can find them.
        inflater.inflate(R.layout.view_status_bar, this, true);

        waveView = findViewById(R.id.wave_view);
        wifiView = findViewById(R.id.wifi_view);
        batteryNotyView = findViewById(R.id.battery_view);
        batteryExpandView = findViewById(R.id.battery_expand_view);

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.US);

        context.registerReceiver(airplaneModeReceiver, new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED));

        // ACTION_TIME_TICK is only delivered to receivers registered at runtime, which is why
        // these time actions are registered here.
        IntentFilter sFilter = new IntentFilter();
        sFilter.addAction(Intent.ACTION_TIME_TICK);
        sFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        sFilter.addAction(Intent.ACTION_TIME_CHANGED);

        context.registerReceiver(timeReceiver, sFilter);
    }

    /**
     * Call once for each init: unregistering a receiver that is no longer registered throws
     * IllegalArgumentException.
     */
    public void release(){
        if (airplaneModeReceiver != null){
            context.unregisterReceiver(airplaneModeReceiver);
        }

        if (timeReceiver != null){
            context.unregisterReceiver(timeReceiver);
        }

        batteryNotyView.release();
        wifiView.release();
    }

    public void hide() {
        if (expanded) {
            // Posted to the view's message queue so the animation starts on the UI thread after
            // any pending layout pass.
            post(new Runnable() {
                @Override
                public void run() {
                    batteryExpandView.setScaleX(1);
                    batteryExpandView.setScaleY(1);
                    // translationX is absolute, so the view slides from the -10 set by show() to
                    // +10 while shrinking from full size to nothing over 300 ms.
                    batteryExpandView.animate().scaleX(0).scaleY(0).translationX(10)
                            .setDuration(300).setInterpolator(new DecelerateInterpolator()).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            // Cleared when the shrink starts, not when it ends, so a show() call
                            // during the 300 ms is not ignored.
                            expanded = false;
                            batteryNotyView.show();
                            waveView.show();
                            wifiView.show();
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // GONE once fully shrunk so the hidden view takes no layout space.
                            batteryExpandView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    }).start();
                    invalidate();
                }
            });
        }
    }

    public void show() {
        if (!expanded) {
            post(new Runnable() {
                @Override
                public void run() {
                    // Battery values are refreshed before the view grows so it never shows stale
                    // numbers.
                    batteryExpandView.refreshBattery();
                    // Scale is reset to 0 so every expansion starts from nothing, whatever scale
                    // the previous animation left.
                    batteryExpandView.setScaleX(0);
                    batteryExpandView.setScaleY(0);
                    batteryExpandView.animate().scaleX(1).scaleY(1).translationX(-10)
                            .setDuration(300).setInterpolator(new DecelerateInterpolator()).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            expanded = true;
                            // hide() left the view GONE, so it must be made visible before it can
                            // be seen growing.
                            batteryExpandView.setVisibility(View.VISIBLE);
                            batteryNotyView.hide();
                            waveView.hide();
                            wifiView.hide();
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Auto-collapse 2000 ms after the expansion finishes; if hide()
                            // already ran, expanded is false and this call does nothing.
                            batteryExpandView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    hide();
                                }
                            }, 2000);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    }).start();
                    invalidate();
                }
            });
        }
    }

    public void refresh() {
        waveView.refresh();
        requestLayout();
    }

    /**
     * Forwards a battery broadcast intent to the expanded battery view.
     */
    public void updateBattery(Intent intent){
        if (batteryExpandView != null)
            batteryExpandView.updateBattery(intent);
    }

    /**
     * Only the three compact indicators take the dark-mode setting.
     */
    public void setDarkMode(boolean isDarkMode) {
        waveView.setDarkMode(isDarkMode);
        wifiView.setDarkMode(isDarkMode);
        batteryNotyView.setDarkMode(isDarkMode);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs first so the children are measured; the height it chose is then replaced by
        // the system status-bar height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int statusBarHeight = DimensionUtils.getStatusBarHeight(context);
        setMeasuredDimension(widthMeasureSpec, statusBarHeight);
    }

    public BroadcastReceiver airplaneModeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Airplane mode changes the signal state, so the wave indicator redraws.
            waveView.refresh();
        }
    };

    public BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };

    /**
     * Shows the battery level as text on the compact battery indicator.
     */
    public void setBatteryTextView() {
        batteryNotyView.showLevelText();
    }
}
