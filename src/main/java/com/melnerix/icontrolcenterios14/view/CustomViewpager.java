/*
 * A ViewPager whose swiping can be switched off at runtime through setCanScroll. While
 * scrollEnabled is false, every touch entry point short-circuits to false, so the pager neither
 * intercepts nor consumes gestures and page changes can come only from code.
 */
package com.melnerix.icontrolcenterios14.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class CustomViewpager extends ViewPager {
    public boolean scrollEnabled = true;

    public CustomViewpager(@NonNull Context context) {
        super(context);
    }

    public CustomViewpager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // The && stops the superclass child-scroll check from running at all while swiping is
        // disabled.
        return scrollEnabled && super.canScroll(v, checkV, dx, x, y);
    }

    /**
     * While disabled the pager takes no swipe from a child that handles touches.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return scrollEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on ACTION_DOWN means the pager receives no further events of that
        // gesture, which then go back up to its parent.
        return scrollEnabled && super.onTouchEvent(event);
    }
    public void setCanScroll(boolean scroll) {
        this.scrollEnabled = scroll;
    }
}
