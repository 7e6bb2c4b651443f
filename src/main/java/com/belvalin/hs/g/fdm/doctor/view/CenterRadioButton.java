/*
 * A radio button that draws its left drawable (index 0) and its text as one block centred
 * horizontally, by shifting the canvas before the normal drawing; without a left drawable it draws
 * unchanged.
 */
package com.belvalin.hs.g.fdm.doctor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

public class CenterRadioButton extends AppCompatRadioButton {

    public CenterRadioButton(Context context) {
        super(context);
    }

    public CenterRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override protected void onDraw(Canvas canvas) {
        float offset = 0;

        Drawable drawable = null;
        Drawable[] compoundDrawable = getCompoundDrawables();
        if (null != compoundDrawable) {
            drawable = compoundDrawable[0];
        }

        if (null != drawable) {
            float textWidth = getPaint().measureText(getText().toString());
            float drawWidth = drawable.getIntrinsicWidth();
            int compoundPadding = getCompoundDrawablePadding();
            // Block width is text + drawable + gap. For a 200 px wide button with 60 px of text, a
            // 24 px icon and 16 px padding, offset is 100 and the canvas moves right by 50.
            offset = textWidth+drawWidth+compoundPadding;
            canvas.translate((getWidth()-offset)/2, 0);
        }

        super.onDraw(canvas);
    }
}
