/*
 * Stand-in for the AlertView library's com.bigkoo.alertview.AlertView (not served by any registry
 * here): a box over the activity's content, on a dimmed backdrop, with a title, a message and one
 * row per item (the destructive items in red, the other items, then the cancel item). Choosing an
 * item tells the OnItemClickListener which one and closes the box.
 */
package com.bigkoo.alertview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AlertView {

    /**
     * Only Alert is offered here; the library's Style also has ActionSheet.
     */
    public enum Style {
        Alert
    }

    private final Activity activity;
    private final OnItemClickListener listener;
    private final FrameLayout backdrop;

    /**
     * The style argument is never read. The box is always centred over a backdrop, whereas the
     * library uses style to choose between a centred alert and a bottom action sheet.
     */
    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener listener) {
        this.activity = (Activity) context;
        this.listener = listener;
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable boxBackground = new GradientDrawable();
        boxBackground.setColor(Color.WHITE);
        boxBackground.setCornerRadius(8 * density);
        box.setBackground(boxBackground);
        box.setPadding(0, pad, 0, 0);
        if (title != null) {
            TextView titleView = text(context, title, 18, Color.BLACK, pad);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            box.addView(titleView);
        }
        if (msg != null) {
            box.addView(text(context, msg, 15, Color.DKGRAY, pad));
        }
        int position = 0;
        for (String item : destructive == null ? new String[0] : destructive) {
            box.addView(item(context, item, Color.RED, position++, pad));
        }
        for (String item : others == null ? new String[0] : others) {
            box.addView(item(context, item, Color.rgb(0x00, 0x7a, 0xff), position++, pad));
        }
        if (cancel != null) {
            box.addView(item(context, cancel, Color.DKGRAY, -1, pad));
        }

        backdrop = new FrameLayout(context);
        backdrop.setBackgroundColor(0x99000000);
        // The backdrop takes the touches, so the screen under it can't be used while it shows.
        backdrop.setClickable(true);
        FrameLayout.LayoutParams boxParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        boxParams.setMargins(pad * 2, 0, pad * 2, 0);
        backdrop.addView(box, boxParams);
    }

    public void show() {
        if (!isShowing()) {
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            content.addView(backdrop, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public boolean isShowing() {
        return backdrop.getParent() != null;
    }

    public void dismiss() {
        if (backdrop.getParent() != null) {
            ((ViewGroup) backdrop.getParent()).removeView(backdrop);
        }
    }

    private TextView item(Context context, String label, int color, final int position, int pad) {
        TextView view = text(context, label, 16, color, pad);
        view.setClickable(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(AlertView.this, position);
                }
                dismiss();
            }
        });
        return view;
    }

    private static TextView text(Context context, String text, int sizeSp, int color, int pad) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(sizeSp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        view.setPadding(pad, 0, pad, pad);
        return view;
    }
}
