package com.melnerix.icontrolcenterios14.view.melnerix.base;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Base of the notice center's widgets: a press pulses the widget, a long press is its long click.
 */
public class MaskView extends MaskItemAnimationView {
    public MaskView(Context context) {
        super(context);
    }

    public MaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onPress() {
        scaleUp();
    }

    @Override
    public void onLongPress() {
        performLongClick();
    }

    @Override
    public void onRelease() {
        scaleDown();
    }
}
