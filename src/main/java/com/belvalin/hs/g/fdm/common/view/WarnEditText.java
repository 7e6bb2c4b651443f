package com.belvalin.hs.g.fdm.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.belvalin.hs.fdm.doctor.R;

/**
 * A field for a measured number with a normal range (attributes warnMin and warnMax, either may be
 * left out). Text that is not a number, or a number outside the range, is a warning: it shows in
 * red and the warning checks report true. An empty field is no warning.
 */
public class WarnEditText extends EditText {
    private final float min;
    private final float max;
    private final int normalColor;

    public WarnEditText(Context context) {
        this(context, null);
    }

    public WarnEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WarnEditText);
        min = a.getFloat(R.styleable.WarnEditText_warnMin, -Float.MAX_VALUE);
        max = a.getFloat(R.styleable.WarnEditText_warnMax, Float.MAX_VALUE);
        a.recycle();
        normalColor = getCurrentTextColor();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setTextColor(isWarning() ? Color.RED : normalColor);
            }
        });
    }

    public boolean isWarning() {
        String text = getText().toString().trim();
        if (text.length() == 0) return false;
        try {
            float value = Float.parseFloat(text);
            return value < min || value > max;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    public boolean hasWarning() {
        return isWarning();
    }

    public boolean isAbnormal() {
        return isWarning();
    }

    /** Another name for isWarning: its caller counts a true answer as a value out of range. */
    public boolean isValid() {
        return isWarning();
    }
}
