/*
 * Paints part of a downscaled bitmap as its own background behind its children. setBitmap stores a
 * copy shrunk by sampleSize. updateClipRect reads the tracked itemView's screen position and, in a
 * posted runnable, maps it into that copy as clipRect. dispatchDraw then stretches clipRect over
 * the view's bounds, and onLayout triggers the update on every nonzero layout.
 */
package com.melnerix.icontrolcenterios14.view.melnerix.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

@SuppressLint("AppCompatCustomView")
public class ImageBackgroundItemView extends RelativeLayout {

    public Bitmap cachedBitmap;
    public Rect clipRect = new Rect();
    public View itemView;
    /**
     * Both the bitmap sizes and the screen coordinates are divided by this, so they stay in one
     * scale. With 8, a 1080x2400 bitmap becomes 135x300.
     */
    public int sampleSize = 8;

    public ImageBackgroundItemView(Context context) {
        super(context);
        init();
    }

    public ImageBackgroundItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageBackgroundItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        new Handler();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The children are drawn only inside this check, so with no bitmap nothing is drawn at
        // all.
        if (cachedBitmap != null) {
            Rect targetRect = new Rect(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(cachedBitmap, clipRect, targetRect, null);
            super.dispatchDraw(canvas);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    public void updateClipRect(boolean force) {
        try {
            final int[] location = new int[2];
            // The location is read now but used in the posted runnable, once the width and height
            // are settled. A null itemView throws here, and the catch only prints it.
            itemView.getLocationOnScreen(location);
            post(new Runnable() {
                @Override
                public void run() {
                    // Without force, a tracked item at or above the screen top (y <= 0) leaves the
                    // old clip in place. For example, at (80, 400) with a 920x200 view the new
                    // clip is (10, 50, 125, 75).
                    if (force || location[1] > 0) {
                        if (getWidth() > 0 && getHeight() > 0 && cachedBitmap != null) {
                            // Screen coordinates are mapped into the downscaled bitmap
                            clipRect = new Rect(
                                    location[0] / sampleSize,
                                    location[1] / sampleSize,
                                    (location[0] + getWidth()) / sampleSize,
                                    (location[1] + getHeight()) / sampleSize
                            );
                            invalidate();
                        }
                    }

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A layout whose bottom is 0 leaves the clip alone.
        if (b!=0) {
            updateClipRect(true);
        }
    }

    public void setBitmap(Bitmap bitmap) {
        // Passing the same instance again skips the rescale. No invalidate is made, so the new
        // bitmap shows on the next redraw.
        if (bitmap!=null && bitmap!=cachedBitmap) {
            cachedBitmap = Bitmap.createScaledBitmap(bitmap, (bitmap.getWidth() / sampleSize), (bitmap.getHeight() / sampleSize), true);
        }
    }

    public void setItemView(View itemView) {
        this.itemView = itemView;
    }
}
