/*
 * Paints a stored bitmap unscaled at its top-left corner, then runs the default drawing. setBitmap
 * swaps the bitmap and requests a redraw, and getBitmap returns it.
 */
package com.melnerix.icontrolcenterios14.view.melnerix.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class ImageBackgroundView extends View {

    public Bitmap bitmap;

    public ImageBackgroundView(Context context) {
        super(context);
    }

    public ImageBackgroundView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageBackgroundView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (bitmap!=null) {
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
        }
        super.onDraw(canvas);
    }

    public void setBitmap(Bitmap bitmap) {
        // Null is ignored, so this method cannot clear the bitmap, and the last one keeps being
        // drawn.
        if (bitmap!=null) {
            this.bitmap = bitmap;
            invalidate();
        }
    }
}
