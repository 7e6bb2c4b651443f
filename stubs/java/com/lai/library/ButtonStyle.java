/*
 * Stand-in for com.lai.library.ButtonStyle (no published artifact found): a button with a rounded
 * background in a normal colour, and another colour while pressed, each given as colour text such
 * as "#aaa7bb".
 */
package com.lai.library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

public class ButtonStyle extends Button {
    private static final int CORNER_RADIUS_DP = 4;

    private int normalColor = Color.LTGRAY;
    private int pressedColor = Color.GRAY;

    public ButtonStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateBackground();
    }

    public void setNormalColor(String color) {
        normalColor = Color.parseColor(color);
        updateBackground();
    }

    public void setPressedColor(String color) {
        pressedColor = Color.parseColor(color);
        updateBackground();
    }

    private void updateBackground() {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, shape(pressedColor));
        background.addState(new int[0], shape(normalColor));
        setBackground(background);
    }

    private GradientDrawable shape(int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(CORNER_RADIUS_DP * getResources().getDisplayMetrics().density);
        return shape;
    }
}
