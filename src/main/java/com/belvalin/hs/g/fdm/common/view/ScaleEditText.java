package com.belvalin.hs.g.fdm.common.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A field for a decimal amount with a fixed scale: at most two digits after the point. An edit
 * that would make more is refused.
 */
public class ScaleEditText extends EditText {
    private static final int SCALE = 2;

    public ScaleEditText(Context context) {
        this(context, null);
    }

    public ScaleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                        + dest.subSequence(dend, dest.length());
                int point = result.indexOf('.');
                return point >= 0 && result.length() - point - 1 > SCALE ? "" : null;
            }
        }});
    }
}
