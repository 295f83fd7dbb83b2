/*
 * Clock widget container: it inflates the clock layout into a masked view and colors its top strip
 * from the stored theme value, with no timing work of its own.
 */
package com.melnerix.icontrolcenterios14.view.melnerix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.melnerix.icontrolcenterios14.R;
import com.melnerix.icontrolcenterios14.view.melnerix.base.ImageBackgroundView;
import com.melnerix.icontrolcenterios14.view.melnerix.base.MaskView;

import unnamed.SharedPrefsHelper;

public class ClockWidgetView extends MaskView {

    public Context context;
    public ImageBackgroundView backgroundView;
    public RelativeLayout topLayout;

    public ClockWidgetView(Context context) {
        super(context);
        initView(context);
    }

    public ClockWidgetView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ClockWidgetView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_clock_widget, this, true);
        backgroundView = itemView.findViewById(R.id.background);
        topLayout = itemView.findViewById(R.id.ll_top);
        // Called last, so topLayout and backgroundView are already found.
        updateTheme();
    }

    public void updateTheme() {
        // Any nonzero theme value gives a black strip. A value of 0, the default when unset, gives
        // the other color.
        if (SharedPrefsHelper.getInstance(context).getInt("APP_THEME_NOTY", 0) != 0) {
            topLayout.setBackgroundColor(context.getResources().getColor(R.color.color_black));
        } else {
            topLayout.setBackgroundColor(context.getResources().getColor(R.color.colorBackgroundRadiusWhite1));
        }
        // Applied here instead of in initView, so the background is set again on every theme
        // change as well as at construction.
        setViewBackground(backgroundView);
        invalidate();
    }
}
