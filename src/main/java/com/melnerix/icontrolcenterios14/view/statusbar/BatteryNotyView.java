/*
 * The receiver keeps level current and redraws. onDraw draws an outlined bar filled to level
 * percent, with the level text before it once showLevelText has been called. The receiver is
 * registered in the constructor and stays registered until release.
 */
package com.melnerix.icontrolcenterios14.view.statusbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The compact battery in the status bar, kept current by a battery receiver; showLevelText() shows the level
 * as text beside the icon.
 */
public class BatteryNotyView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int level;
    public boolean showText;
    /**
     * Only the level is read here; the charging status in the same intent is ignored.
     */
    public final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            invalidate();
        }
    };

    public BatteryNotyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDarkMode(false);
        // ACTION_BATTERY_CHANGED is sticky, so the receiver gets the current state soon after
        // registering rather than waiting for the next change.
        context.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /** Steps aside while the expanded battery shows. */
    public void hide() {
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void release() {
        // Call once per instance: unregistering a receiver that isn't registered throws
        // IllegalArgumentException.
        getContext().unregisterReceiver(batteryReceiver);
    }

    /** Dark mode draws in white, light mode in black. */
    public void setDarkMode(boolean dark) {
        paint.setColor(dark ? Color.WHITE : Color.BLACK);
        invalidate();
    }

    public void showLevelText() {
        showText = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without text, left stays 0 and the bar spans the whole width.
        float h = getHeight(), left = 0;
        if (showText) {
            paint.setTextSize(h * 0.8f);
            canvas.drawText(level + "%", 0, h * 0.8f, paint);
            left = paint.measureText("100% ");
        }
        float w = getWidth() - left;
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(left, h / 4, left + w, h * 3 / 4, paint);
        paint.setStyle(Paint.Style.FILL);
        // The fill uses the same paint colour as the outline, white or black as setDarkMode chose.
        canvas.drawRect(left, h / 4, left + w * level / 100f, h * 3 / 4, paint);
    }
}
