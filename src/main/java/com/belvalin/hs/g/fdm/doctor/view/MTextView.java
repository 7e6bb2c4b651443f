package com.belvalin.hs.g.fdm.doctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view for mixed Chinese and Latin text: setMText lets a line break after any character, so
 * a long Latin word or link fills the line instead of leaving a gap before it.
 */
public class MTextView extends TextView {

    public MTextView(Context context) {
        super(context);
    }

    public MTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows text (null shows nothing) with a zero-width break opportunity between characters. */
    public void setMText(String text) {
        if (text == null) {
            setText("");
            return;
        }
        StringBuilder breakable = new StringBuilder(text.length() * 2);
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            breakable.appendCodePoint(codePoint);
            i += Character.charCount(codePoint);
            if (i < text.length() && codePoint != '\n') {
                breakable.append('\u200B');
            }
        }
        setText(breakable);
    }
}
