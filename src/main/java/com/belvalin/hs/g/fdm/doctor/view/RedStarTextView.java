/*
 * Keeps the text the view had when constructed and rebuilds what is shown from it on every setFlag
 * call, so turning the flag on repeatedly never stacks stars.
 */
package com.belvalin.hs.g.fdm.doctor.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A field label that setFlag(true) marks as required with a red star in front.
 */
public class RedStarTextView extends TextView {

    private final CharSequence label;

    public RedStarTextView(Context context) {
        this(context, null);
    }

    public RedStarTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Captured once here; text set later from outside is replaced by the next setFlag call.
        label = getText();
    }

    public void setFlag(boolean required) {
        if (required) {
            SpannableStringBuilder text = new SpannableStringBuilder("*");
            // The red span covers only the star at index 0, not the label after it.
            text.setSpan(new ForegroundColorSpan(Color.RED), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(text.append(label));
        } else {
            setText(label);
        }
    }
}
