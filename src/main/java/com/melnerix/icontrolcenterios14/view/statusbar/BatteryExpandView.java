/*
 * updateBattery copies level and charging from a battery intent and redraws; refreshBattery
 * fetches the sticky one and hands it to updateBattery. onDraw sizes the text, outline and fill
 * from the view's height and width.
 */
package com.melnerix.icontrolcenterios14.view.statusbar;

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
 * The expanded battery: its level as text and a filled bar, green while charging.
 */
public class BatteryExpandView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int level;
    public boolean charging;

    public BatteryExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    /** Takes level and charging from a battery intent. */
    public void updateBattery(Intent intent) {
        level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // A full battery still counts as charging, so the bar stays green at 100%.
        charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        invalidate();
    }

    /** Reads the current battery state from the sticky broadcast. */
    public void refreshBattery() {
        // With a null receiver this registers nothing and just returns the last sticky battery
        // intent, or null.
        Intent battery = getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null) {
            updateBattery(battery);
        }
    }

    public String getLevelText() {
        return level + "%";
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        paint.setTextSize(h * 0.8f);
        canvas.drawText(getLevelText(), 0, h * 0.8f, paint);
        // The bar starts past the width of the widest label, so it stays put as the digits change.
        float left = paint.measureText("100% "), w = getWidth() - left;
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(left, h / 4, left + w, h * 3 / 4, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(charging ? Color.GREEN : Color.WHITE);
        // With w 200 and level 35 the fill ends 70 pixels past left.
        canvas.drawRect(left, h / 4, left + w * level / 100f, h * 3 / 4, paint);
        // Restores white so the next draw's text and outline aren't drawn green.
        paint.setColor(Color.WHITE);
    }
}
