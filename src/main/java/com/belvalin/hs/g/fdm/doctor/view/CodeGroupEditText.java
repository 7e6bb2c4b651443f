/*
 * Takes up to six digits and paints them itself: the length filter caps the text at CODE_LENGTH,
 * and onDraw, which does not call the superclass, draws CODE_LENGTH square boxes with one dot per
 * typed character, so the text length alone decides what is shown.
 */
package com.belvalin.hs.g.fdm.doctor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Entry of a 6-digit numeric code, drawn as a row of six boxes with a dot for each digit typed.
 */
public class CodeGroupEditText extends EditText {

    public static final int CODE_LENGTH = 6;

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CodeGroupEditText(Context context) {
        this(context, null);
    }

    public CodeGroupEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With the filter, the text never exceeds CODE_LENGTH, so isComplete and the number of
        // dots top out at six.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setCursorVisible(false);
        setLongClickable(false);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        boxPaint.setColor(Color.GRAY);
        dotPaint.setColor(Color.BLACK);
    }

    /** True once all six digits are in. */
    public boolean isComplete() {
        return getText().length() == CODE_LENGTH;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float gap = 8 * getResources().getDisplayMetrics().density;
        // Boxes fill the width minus five gaps but are never taller than the view; at width 320,
        // height 100 and density 2 the gap is 16, so size is min(100, (320 - 80) / 6) = 40.
        float size = Math.min(getHeight(), (getWidth() - gap * (CODE_LENGTH - 1)) / CODE_LENGTH);
        // Centres the row of boxes vertically.
        float top = (getHeight() - size) / 2;
        int typed = getText().length();
        for (int i = 0; i < CODE_LENGTH; i++) {
            float left = i * (size + gap);
            canvas.drawRect(left, top, left + size, top + size, boxPaint);
            if (i < typed) {
                // The dot radius is a sixth of the box side, so the dot spans a third of the box.
                canvas.drawCircle(left + size / 2, top + size / 2, size / 6, dotPaint);
            }
        }
    }
}
