/*
 * An ImageView that clips all of its content drawing to a rounded rectangle covering the view,
 * with corner radius cornerRadius.
 */
package com.melnerix.icontrolcenterios14.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class ImageCustom extends ImageView {
    /**
     * Used directly as pixels, not dp; a change shows only on the next draw, so call invalidate
     * after setting it.
     */
    public float cornerRadius = 24f;

    public ImageCustom(Context context) {
        super(context);
    }

    public ImageCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageCustom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Path path = new Path();
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        // The clip is set before super.onDraw so the image is cut; the background is drawn
        // earlier, by View.draw, and keeps square corners.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
