/*
 * A plain ConstraintLayout subclass whose three constructors only pass through, covering creation
 * from code, from XML, and from XML with a default style attribute.
 */
package com.melnerix.icontrolcenterios14.view.icontrol.base;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Base of the control center's panels.
 */
public class ConstraintLayoutBase extends ConstraintLayout {
    public ConstraintLayoutBase(Context context) {
        super(context);
    }

    public ConstraintLayoutBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConstraintLayoutBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
