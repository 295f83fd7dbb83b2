/*
 * An ImageView that always measures square, using its measured height for both sides.
 */
package com.melnerix.icontrolcenterios14.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

@SuppressLint("AppCompatCustomView")
public class SquareImageView extends ImageView {
    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Overrides the width chosen by super with the height: a 300 × 200 result becomes 200 ×
        // 200. The width spec is ignored here, so a tall view can end up wider than its parent
        // allowed.
        setMeasuredDimension(getMeasuredHeight(),getMeasuredHeight());
    }
}
