package com.melnerix.icontrolcenterios14.view.icontrol.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * A panel that reacts to a tap after a delay of its own choosing, shows its content while it is
 * visible and resets when it leaves the window.
 */
public abstract class NaviBase extends ConstraintLayoutBase {
    public NaviBase(Context context) {
        super(context);
        init();
    }

    public NaviBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NaviBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onShowDelayed();
            }
        });
    }

    /** Called on a tap. */
    public abstract void onShowDelayed();

    /** Called when the panel leaves the window. */
    public abstract void onReset();

    /** Called when the panel becomes visible. */
    public abstract void onShowContent();

    /** Called when the panel is hidden. */
    public abstract void onHideContent();

    public void showContent() {
        setChildrenVisibility(VISIBLE);
    }

    public void hideContent() {
        setChildrenVisibility(INVISIBLE);
    }

    private void setChildrenVisibility(int visibility) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(visibility);
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (changedView == this) {
            if (visibility == VISIBLE) {
                onShowContent();
            } else {
                onHideContent();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        onReset();
    }
}
