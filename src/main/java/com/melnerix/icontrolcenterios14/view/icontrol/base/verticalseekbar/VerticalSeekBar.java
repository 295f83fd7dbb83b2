/*
 * Holds the level in progress, which onDraw turns into the filled height and onTouchEvent sets
 * from the finger through the private setProgress, which clamps it and tells the listener. A down
 * starts tracking and posts a long-press check; moving past the touch slop turns the gesture into
 * a drag and cancels that check, and up or cancel ends tracking.
 */
package com.melnerix.icontrolcenterios14.view.icontrol.base.verticalseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A vertical seek bar over 0..255, filled from the bottom. A drag sets the level where the finger
 * is; a hold that does not move is a long click.
 */
public class VerticalSeekBar extends View {
    public static final int MAX = 255;

    /** Hears a bar's touches and level changes. */
    public interface OnSeekBarChangeListener {
        void onProgressChanged(VerticalSeekBar verticalSeekBar, int progress, boolean fromUser);

        void onLongClick(VerticalSeekBar verticalSeekBar);

        void onStopTrackingTouch(VerticalSeekBar verticalSeekBar);

        void onStartTrackingTouch(VerticalSeekBar verticalSeekBar);
    }

    /**
     * Always within 0 to MAX, since every change goes through the clamping setProgress.
     */
    public int progress;
    public OnSeekBarChangeListener listener;
    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();
    public float downY;
    public boolean dragging;
    /**
     * Posted on each down and removed on a drag, up or cancel, so it fires only for a finger held
     * still for the long-press timeout.
     */
    public final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onLongClick(VerticalSeekBar.this);
            }
        }
    };

    public VerticalSeekBar(Context context) {
        this(context, null);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint.setColor(Color.parseColor("#66000000"));
        fillPaint.setColor(Color.WHITE);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * The listener still hears programmatic changes, but with fromUser false, which tells them
     * apart from touches.
     */
    public void setProgress(int progress) {
        setProgress(progress, false);
    }

    private void setProgress(int progress, boolean fromUser) {
        // Out-of-range values are clamped: 300 becomes 255 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, this.progress, fromUser);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The corner radius is a quarter of the bar's width: a 40-pixel-wide bar gets 10-pixel
        // corners.
        float radius = getWidth() / 4f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.save();
        canvas.clipRect(rect);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        // The fill's top follows the level from the bottom: progress 128 on a 200-pixel bar puts
        // it at 200 × (1 − 128/255) ≈ 99.6.
        rect.top = getHeight() * (1f - progress / (float) MAX);
        canvas.drawRoundRect(rect, radius, radius, fillPaint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                // Returning true for the down is what makes this view receive the moves and up
                // that follow.
                postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_MOVE:
                // Until the finger moves past the slop the touch is still a possible long click
                // and the level does not change.
                if (!dragging && Math.abs(event.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                    removeCallbacks(longPress);
                }
                if (dragging && getHeight() > 0) {
                    // Maps the finger's y to a level, top being MAX: y 50 on a 200-pixel bar gives
                    // round(255 × 0.75) = 191; a finger above or below the bar goes past the range
                    // and is clamped to 255 or 0.
                    setProgress(Math.round(MAX * (1f - event.getY() / getHeight())), true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Stop tracking is reported even after a long click has fired.
                removeCallbacks(longPress);
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
