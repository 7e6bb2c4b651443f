package com.belvalin.hs.g.fdm.common.view.picker.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvalin.hs.g.fdm.common.view.ThemedDialog;

/**
 * Base of the pickers: a white panel shown in a dialog, by default along the bottom of the screen.
 * Subclasses put their wheels into contentContainer and look their views up with findView.
 */
public class PickerDialog {
    protected final Activity activity;
    protected final LinearLayout rootView;
    protected final FrameLayout contentContainer;
    private ThemedDialog dialog;

    public PickerDialog(Activity activity) {
        this.activity = activity;
        rootView = new LinearLayout(activity);
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setBackgroundColor(Color.WHITE);
        contentContainer = new FrameLayout(activity);
        rootView.addView(contentContainer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    protected View findView(int id) {
        return rootView.findViewById(id);
    }

    /**
     * Puts a row of "取消", the title and "确定" above the content. Cancel closes the picker, confirm
     * runs onConfirm. Returns the title view.
     */
    protected TextView addTitleRow(View.OnClickListener onConfirm) {
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setBackgroundColor(0xFFF2F2F2);
        TextView cancel = rowText("取消", 0xFF666666);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPicker();
            }
        });
        TextView title = rowText("", 0xFF333333);
        TextView confirm = rowText("确定", 0xFF2A82E4);
        confirm.setOnClickListener(onConfirm);
        row.addView(cancel);
        row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(confirm);
        rootView.addView(row, 0);
        return title;
    }

    private TextView rowText(String text, int color) {
        TextView view = new TextView(activity);
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(16);
        view.setTextColor(color);
        view.setText(text);
        return view;
    }

    public void show() {
        show(0, 0, 0, 0, Gravity.BOTTOM);
    }

    /**
     * Shows the panel in a dialog of theme style (0: default), width px wide (0: the screen's
     * width), placed by gravity and moved by x and y.
     */
    public void show(int style, int width, int x, int y, int gravity) {
        if (activity.isFinishing()) return;
        dismissPicker();
        if (rootView.getParent() != null) ((ViewGroup) rootView.getParent()).removeView(rootView);
        dialog = new ThemedDialog(activity, style);
        dialog.setContentView(rootView);
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.x = x;
        lp.y = y;
        lp.gravity = gravity;
        window.setAttributes(lp);
        dialog.show();
    }

    public void dismissPicker() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    public void dismiss() {
        dismissPicker();
    }
}
