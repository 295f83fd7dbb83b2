/*
 * Battery widget: it shows the current charge as a percent text and a circular progress ring,
 * shows a charger icon while charging or full, and colors the ring by power-saver state and charge
 * level. Construction inflates the layout, registers an inner receiver for the sticky
 * battery-changed broadcast and applies the stored theme. The receiver then writes into the view
 * fields on each update. Detaching unregisters and clears the receiver, and reattaching makes a
 * new one, so the field is non-null only while a registration is live.
 */
package com.melnerix.icontrolcenterios14.view.melnerix.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melnerix.icontrolcenterios14.R;
import com.melnerix.icontrolcenterios14.view.melnerix.base.ImageBackgroundView;
import com.melnerix.icontrolcenterios14.view.melnerix.base.MaskView;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import unnamed.SharedPrefsHelper;

public class BatteryWidgetView extends MaskView {

    public ImageView chargerIcon;
    public CircularProgressBar progressBar;
    public BatteryChangeReceiver batteryReceiver;
    public PowerManager powerManager;
    public TextView batteryText;
    /**
     * Kept so the inner receiver reaches resources through the outer instance instead of the
     * context it is handed.
     */
    public Context context;
    public RelativeLayout topLayout;
    public ImageView batteryIcon;
    public ImageBackgroundView backgroundView;

    public BatteryWidgetView(Context context) {
        super(context);
        initView(context);
    }

    public BatteryWidgetView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BatteryWidgetView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_battery_widget, this, true);
        backgroundView = itemView.findViewById(R.id.background);
        topLayout = itemView.findViewById(R.id.ll_top);
        setViewBackground(backgroundView);
        progressBar = itemView.findViewById(R.id.batteryProgressBar);
        batteryText = itemView.findViewById(R.id.tv_battery);
        batteryIcon = itemView.findViewById(R.id.ivBattery);
        chargerIcon = itemView.findViewById(R.id.ivBatteryCharger);
        batteryReceiver = new BatteryChangeReceiver();

        // Battery-changed is a sticky broadcast, so registering delivers the current state at once
        // and the widget fills in without waiting for the next change.
        this.context.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        powerManager = (PowerManager) this.context.getSystemService(Context.POWER_SERVICE);
        // The receiver passes the level straight to setProgress, so a level of 100 fills the ring.
        progressBar.setProgressMax(100F);
        // Runs after every view is found, because updateTheme touches topLayout, batteryText, both
        // icons and the ring.
        updateTheme();
    }

    /** Listens again when put back on screen after being taken off. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On the first attach the receiver from initView is still set, so nothing is registered
        // twice. A fresh one is made only after a detach has cleared it.
        if (batteryReceiver == null) {
            batteryReceiver = new BatteryChangeReceiver();
            this.context.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }
    }

    /** Off screen the widget stops listening, so the receiver does not keep it alive. */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.context.unregisterReceiver(batteryReceiver);
        batteryReceiver = null;
    }

    /**
     * Reads the stored theme value, which is 0 when unset. A value of 0 picks black text and the
     * dark charger icon, and any other value picks white text and the white icon. It is public, so
     * calling it again restyles the widget in place.
     */
    public void updateTheme() {
        if (SharedPrefsHelper.getInstance(context).getInt("APP_THEME_NOTY", 0) == 0) {
            topLayout.setBackgroundColor(context.getResources().getColor(R.color.colorBackgroundRadiusWhite1));
            batteryText.setTextColor(context.getResources().getColor(R.color.colorBlack));
            batteryIcon.setImageResource(R.drawable.icon_image_control_background_black);
            chargerIcon.setImageResource(R.drawable.ic_charger_dark);
            progressBar.setBackgroundProgressBarColor(context.getResources().getColor(R.color.colorBackgroundRadiusDark2));
        } else {
            topLayout.setBackgroundColor(context.getResources().getColor(R.color.colorBackgroundRadiusDark1));
            batteryText.setTextColor(context.getResources().getColor(R.color.colorWhite));
            batteryIcon.setImageResource(R.drawable.icon_image_control_background_white);
            chargerIcon.setImageResource(R.drawable.ic_charger_white);
            progressBar.setBackgroundProgressBarColor(context.getResources().getColor(R.color.colorBackgroundRadiusWhite4));
        }
        invalidate();
    }

    public class BatteryChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras fall back to level 0 and status -1. A status of -1 matches neither
            // charging status, so the charger icon is hidden.
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            batteryText.setText(String.valueOf(level) + "%");
            progressBar.setProgress(level);
            // A full status shows the charger icon, the same as charging.
            if (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL) {
                chargerIcon.setVisibility(View.VISIBLE);
            } else {
                chargerIcon.setVisibility(View.GONE);
            }
            // Power saver takes priority over low charge. Level 10 in saver mode gives yellow, and
            // level 10 outside it gives red. Level 14 is red, and 15 or more is green. The SDK
            // check guards isPowerSaveMode, which exists from Lollipop on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && powerManager.isPowerSaveMode()) {
                progressBar.setProgressBarColor(BatteryWidgetView.this.context.getResources().getColor(R.color.battery_yellow));
                return;
            } else if (level < 15) {
                progressBar.setProgressBarColor(BatteryWidgetView.this.context.getResources().getColor(R.color.battery_red));
                return;
            } else {
                progressBar.setProgressBarColor(BatteryWidgetView.this.context.getResources().getColor(R.color.battery_green));
                return;
            }
        }
    }
}
