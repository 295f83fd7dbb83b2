package com.melnerix.icontrolcenterios14.view.statusbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.provider.Settings;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The cell signal in the status bar: four bars filled up to the signal level, or an airplane mark
 * while airplane mode is on.
 */
public class WaveNotyView extends View {
    public static final int BARS = 4;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean airplaneMode;
    /** No bars until the system gives a signal strength. */
    public int level;

    public WaveNotyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDarkMode(false);
        refresh();
    }

    /** Reads airplane mode and the signal level again and redraws. */
    public void refresh() {
        airplaneMode = Settings.Global.getInt(getContext().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        TelephonyManager telephony = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && telephony != null) {
            SignalStrength strength = telephony.getSignalStrength();
            if (strength != null) {
                level = strength.getLevel();
            }
        }
        invalidate();
    }

    /** Steps aside while the expanded battery shows. */
    public void hide() {
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    /** Dark mode draws in white, light mode in black. */
    public void setDarkMode(boolean dark) {
        paint.setColor(dark ? Color.WHITE : Color.BLACK);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        if (airplaneMode) {
            paint.setStrokeWidth(h / 6);
            canvas.drawLine(0, h / 2, w, h / 2, paint);
            canvas.drawLine(w / 2, h / 6, w / 2, h * 5 / 6, paint);
            return;
        }
        float barWidth = w / (BARS * 2 - 1);
        for (int i = 0; i < BARS; i++) {
            paint.setAlpha(i < level ? 255 : 80);
            float top = h - h * (i + 1) / BARS;
            canvas.drawRect(i * 2 * barWidth, top, i * 2 * barWidth + barWidth, h, paint);
        }
        paint.setAlpha(255);
    }
}
