/*
 * Clips its children to a rounded rectangle inset horizontally by margin. It fills a separate
 * ImageBackgroundView with the slice of the notice center's blurred bitmap lying under this view
 * on screen. The same source picks a white or dark color resource for llBackground. setViewGroup
 * and setViewBackground supply the collaborators. The int setTranslationX builds the first slice
 * and path while height is still 0.
 */
package com.melnerix.icontrolcenterios14.view.melnerix.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.melnerix.icontrolcenterios14.R;
import com.melnerix.icontrolcenterios14.view.melnerix.NoticeCenterView;

import unnamed.DimensionUtils;

public class MaskIndicatorView extends LinearLayout {

    public Context context;
    public ImageBackgroundView backgroundView;
    public NoticeCenterView viewGroup;
    /**
     * This caches the height the current path was built for. While it is 0, setTranslationX keeps
     * rebuilding the slice and path.
     */
    public int height = 0;
    public Path path;
    public int margin = 0;
    public int radius = 0;
    public Bitmap clippedBitmap;
    public Bitmap blurBitmap;
    public LinearLayout llBackground;
    /**
     * This is set from the view height the first time a slice is built and it is still 0. Later
     * slices are scaled to this height rather than the current one.
     */
    public int blurHeight = 0;

    public MaskIndicatorView(Context context) {
        super(context);
        init(context);
    }

    public MaskIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MaskIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        this.context = context;
        path = new Path();
        // The defaults are a 10 dp margin and a 20 dp radius, converted once here.
        margin = DimensionUtils.dpToPx(this.context, 10);
        radius = DimensionUtils.dpToPx(this.context, 20);
    }

    public void updateRoundPath() {
        height = this.getHeight();
        path = new Path();
        // For example, a width of 400 px with a margin of 30 px gives a rect from x 30 to x 370 at
        // full height.
        RectF rectF = new RectF(margin,0,this.getWidth()-margin,height);
        path.addRoundRect(rectF, radius, radius, Path.Direction.CW);
        invalidate();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Until updateRoundPath runs, the path is empty, and clipping to it hides every child.
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
    }

    public void getBitmapBlur() {
        try {
            if (viewGroup==null || getVisibility()!=VISIBLE) {
                return;
            }
            Bitmap bitmap = viewGroup.getBitmapBlur();
            // Only rebuild the background when the blurred source changed
            if (bitmap==blurBitmap) {
                return;
            }
            blurBitmap = bitmap;
            if (blurBitmap == null) {
                return;
            }
            // The screen coordinates serve unscaled as the slice origin. The slice lines up with
            // this view only when the source covers the screen at pixel scale.
            int[] location = new int[2];
            getLocationOnScreen(location);
            if (blurHeight==0) {
                blurHeight = getHeight();
            }
            // This checks only that the origin lies inside the source and that the source is at
            // least view-sized. createBitmap still throws when origin plus size runs past an edge;
            // the catch then keeps the previous clippedBitmap. Either way no slice is cut from this
            // source, so it is forgotten and the next call tries again.
            if (location[0]>=0 && location[0]<blurBitmap.getWidth()
                    && location[1]>=0 && location[1]<blurBitmap.getHeight()
                    && blurBitmap.getWidth() >= getWidth() && blurBitmap.getHeight() >= getHeight()) {
                clippedBitmap = Bitmap.createBitmap(blurBitmap, location[0], location[1], getWidth(),getHeight());
            } else {
                blurBitmap = null;
            }
            if (clippedBitmap!=null) {
                // A view-sized slice is scaled to width by blurHeight, so a 300 px slice with
                // blurHeight 200 is squeezed. If no new slice was cut, the previous clippedBitmap
                // is reused. A null backgroundView throws into the catch.
                Bitmap finalBackground = Bitmap.createScaledBitmap(clippedBitmap, getWidth(), blurHeight, true);
                backgroundView.setBitmap(finalBackground);
            }

            if (llBackground!=null) {
                // The color is chosen again only when a new source arrived, because an unchanged
                // source returns earlier.
                if (DimensionUtils.isLightBitmap(blurBitmap)) {
                    llBackground.setBackgroundResource(R.color.colorBackgroundRadiusWhite);
                } else {
                    llBackground.setBackgroundResource(R.color.colorBackgroundRadiusDark1);
                }
            }
        } catch (Exception ex) {
            // Forgetting the source makes the next call treat the same bitmap as new and retry.
            blurBitmap = null;
            ex.printStackTrace();
        }
    }

    public void setLLBackground(LinearLayout llBackground) {
        this.llBackground = llBackground;
    }

    public void setViewBackground(ImageBackgroundView backgroundView) {
        this.backgroundView = backgroundView;
    }

    public void setMargin(int margin) {
        // Margin and radius are given in dp. The path is rebuilt only by updateRoundPath, so this
        // redraw still uses the old path.
        this.margin = DimensionUtils.dpToPx(context, margin);
        invalidate();
    }

    public void setRadius(int radius) {
        this.radius = DimensionUtils.dpToPx(context, radius);
        invalidate();
    }

    /**
     * This int overload sits beside View's float setTranslationX and shifts only the background
     * view, never this view.
     */
    public void setTranslationX(int value) {
        if (backgroundView!=null) {
            backgroundView.setTranslationX(value);
        }
        if (height==0) {
            getBitmapBlur();
            updateRoundPath();
        }
        invalidate();
    }

    public void setViewGroup(NoticeCenterView viewGroup) {
        this.viewGroup = viewGroup;
    }
}
