/*
 * An EditText that swaps in a font loaded from the app's assets in each constructor, so the font
 * applies whether the view is built in code or inflated from XML. Each instance loads the font
 * file again through createFromAsset.
 */
package com.melnerix.icontrolcenterios14.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

@SuppressLint("AppCompatCustomView")
public class EditTextMedium extends EditText {
    public EditTextMedium(Context context) {
        super(context);
        setTypeface(context);
    }

    public EditTextMedium(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(context);
    }

    public EditTextMedium(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(context);
    }

    /**
     * A private overload that takes a Context, separate from the inherited setTypeface(Typeface)
     * it calls.
     */
    private void setTypeface(Context context) {
        setTypeface(
                Typeface.createFromAsset(
                        context.getAssets(), "fonts/SFProText-Regular.ttf"));
    }
}
