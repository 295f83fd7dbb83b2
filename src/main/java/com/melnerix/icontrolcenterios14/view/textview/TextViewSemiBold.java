/*
 * A TextView whose font is always SF Pro Text Semibold, loaded from the app's assets in every
 * constructor.
 */
package com.melnerix.icontrolcenterios14.view.textview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melnerix.icontrolcenterios14.R;

/**
 * Suppresses the lint warning that recommends extending the AppCompat TextView instead.
 */
@SuppressLint("AppCompatCustomView")
public class TextViewSemiBold extends TextView {
    public TextViewSemiBold(Context context) {
        super(context);
        setTypeface(context);
    }

    public TextViewSemiBold(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setTypeface(context);
    }

    public TextViewSemiBold(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(context);
    }

    private void setShadow(Context context){
        setShadowLayer(1, 1, 1, context.getResources().getColor(R.color.colorBackgroundRadiusDark1));
    }

    /**
     * The inner call resolves to the inherited setTypeface(Typeface); the path is relative to the
     * assets root, and createFromAsset throws if the file is missing.
     */
    private void setTypeface(Context context){
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/SFProText-Semibold.ttf"));
    }
}
