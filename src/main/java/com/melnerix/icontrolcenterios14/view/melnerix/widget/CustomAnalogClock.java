/*
 * Draws an analog clock that animates itself: a filled face, twelve numerals, hour and minute
 * hands, a smoothly sweeping second hand and center dots. Geometry based on the view's size is
 * computed on the first onDraw and reused. Each frame reads the current time and theme, resets the
 * shared Paint and passes angles to drawHand, which changes that same Paint's style and stroke.
 * Every frame ends by asking for another redraw.
 */
package com.melnerix.icontrolcenterios14.view.melnerix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.melnerix.icontrolcenterios14.R;

import java.util.Calendar;

import unnamed.SharedPrefsHelper;

public class CustomAnalogClock extends View {
    public Context context;
    public Paint paint;
    public int height;
    public int margin = 0;
    public int[] numbers = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
    public int extraMargin = 0;
    public int radius = 0;
    public Rect rect = new Rect();
    public int width = 0;
    /**
     * Stays false until the first onDraw, and getWidth and getHeight are read only at that point.
     * Until then the geometry fields are zero and paint is null.
     */
    public boolean initialized;
    public int baseOffset;
    public int hourOffset = 0;

    public CustomAnalogClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CustomAnalogClock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Draw a single clock hand
     */
    public final void drawHand(Canvas canvas, double angle, boolean hour, boolean second) {
        float x2, y2;
        // Angles run clockwise from twelve. Subtracting a quarter turn makes 0 point straight up
        // because canvas y grows downward: cos(-π/2)=0 and sin(-π/2)=-1.
        angle -= 0.5 * Math.PI;

        // In a 400×400 view, radius 140 minus baseOffset 20 gives a 120 px minute or second hand.
        // The hour hand also loses hourOffset, another 20, so it is 100 px.
        int handRadius = radius - baseOffset;
        if (hour) {
            handRadius -= hourOffset;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        if (second) {
            paint.setStrokeWidth(4.0f);

            double length = handRadius;
            // The second hand overhangs the center by a fifth of its length and reaches 1.1 times
            // it forward. For 120 px it runs from 24 px behind to 132 px ahead.
            float startX = (float) ((width / 2) - ((Math.cos(angle) * length) / 5.0d));
            float startY = (float) ((height / 2) - ((Math.sin(angle) * length) / 5.0d));
            x2 = (float) ((width / 2) + ((Math.cos(angle) * length) * 1.1f));
            y2 = (float) ((height / 2) + ((Math.sin(angle) * length) * 1.1f));

            canvas.drawLine(startX, startY, x2, y2, paint);
            return;

        } else {
            paint.setStrokeWidth(6.0f);
            float x1 = width / 2;
            float y1 = height / 2;
            x2 = (float) ((width / 2) + (Math.cos(angle) * handRadius));
            y2 = (float) ((height / 2) + (Math.sin(angle) * handRadius));

            canvas.drawLine(x1, y1, x2, y2, paint);
            if (hour) {
                paint.setStrokeWidth(12.0f);
            } else {
                paint.setStrokeWidth(10.0f);
            }
            // Thicker overlay from 30 px out to the tip, so the hour and minute hands stay thin
            // near the hub.
            canvas.drawLine((float) ((width / 2) + (Math.cos(angle) * 30.0d)), (float) ((height / 2) + (Math.sin(angle) * 30.0d)), (float) ((width / 2) + (Math.cos(angle) * handRadius)), (float) ((height / 2) + (Math.sin(angle) * handRadius)), paint);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        int color;
        int handColor;
        if (!initialized) {
            paint = new Paint();
            height = getHeight();
            width = getWidth();

            // In a 400×400 view this gives extraMargin 60, a numeral-ring radius of 140 and
            // baseOffset 20.
            extraMargin = margin + 60;
            radius = (Math.min(height, width) / 2) - extraMargin;
            baseOffset = Math.min(height, width) / 20;
            hourOffset = baseOffset;

            initialized = true;
        }

        Calendar calendar = Calendar.getInstance();
        int theme = SharedPrefsHelper.getInstance(context).getInt("APP_THEME_NOTY", 0);

        // Clears the style and stroke width that drawHand left on the shared Paint in the previous
        // frame.
        paint.reset();
        if (theme == 0) {
            color = context.getResources().getColor(R.color.clock_background_white);
            handColor = context.getResources().getColor(R.color.color_black);
        } else {
            color = context.getResources().getColor(R.color.clock_background_black);
            handColor = context.getResources().getColor(R.color.color_white);
        }

        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // The face radius is radius + extraMargin − 20, which is 180 px in the 400 px example, so
        // numerals at 140 sit inside it.
        canvas.drawCircle(width / 2, height / 2, radius + extraMargin - 20, paint);

        paint.setColor(handColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(width / 2, height / 2, 12, paint);

        paint.setColor(handColor);
        paint.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20f, getResources().getDisplayMetrics()));
        for (int number : numbers) {
            String str = number + "";
            Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/SFProText-Regular.ttf");

            paint.getTextBounds(str, 0, str.length(), rect);

            paint.setTypeface(font);
            // Numeral 3 gets angle 0 and sits to the right. Numeral 12 gets 3π/2, whose sine is
            // −1, so it sits on top. The bounds offsets center each label on its point.
            double angle = (number - 3) * (Math.PI / 6.0d);
            float x = (int) ((width / 2) + (Math.cos(angle) * radius) - (rect.width() / 2));
            float y = (int) ((height / 2) + (Math.sin(angle) * radius) + (rect.height() / 2));
            canvas.drawText(number + "", x, y, paint);
        }

        long mMilliseconds = calendar.get(Calendar.MILLISECOND);
        int mSeconds = calendar.get(Calendar.SECOND);
        int mMinutes = calendar.get(Calendar.MINUTE);
        int mHours = calendar.get(Calendar.HOUR);

        double minutesPi = mMinutes * Math.PI;
        double secondsPi = mSeconds * Math.PI;
        double millisPi = Math.PI * mMilliseconds;

        // Each term adds its unit's share of a twelve-hour turn. At 3:30:00 the angle is 3π/6 +
        // 30π/360 = 7π/12, just past the three.
        drawHand(canvas, ((mHours > 12 ? mHours - 12 : mHours) * Math.PI) / 6.0d + minutesPi / 360.0d + secondsPi / 21600.0d + millisPi / 2.16E7d, true, false);
        // One full turn per hour: 30 minutes gives π, pointing down. Seconds and millis move the
        // hand between minute marks.
        drawHand(canvas, minutesPi / 30.0d + secondsPi / 1800.0d + millisPi / 1.8E6d, false, false);

        paint.setColor(context.getResources().getColor(R.color.clock_kim_yellow));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(width / 2, height / 2, 8.0f, paint);
        // pi/30 is one second's step. Millis are scaled by pi/30/1000 so the hand sweeps between
        // ticks.
        drawHand(canvas, ((mMilliseconds * (Math.PI / 30.0d)) / 1000.0d) + ((mSeconds * Math.PI) / 30.0d), false, true);

        paint.setColor(handColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(width / 2, height / 2, 4, paint);
        // invalidate() requests another frame at once, so the face redraws continuously and the
        // second hand sweeps. The delayed post schedules one more redraw 500 ms out.
        postInvalidateDelayed(500L);
        invalidate();
    }
}
