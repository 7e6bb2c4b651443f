package com.belvalin.hs.g.fdm.common.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvalin.hs.fdm.common.util.AppInfoUtil;
import com.belvalin.hs.fdm.common.util.DialogToastUtils;

/**
 * The bar at the top of a screen: a left button (image and/or text, by default "back"), the
 * title in the middle, text actions on the right and a thin divider along the bottom. When
 * immersive, the window draws under the status bar, so the bar grows by the status bar's height
 * and keeps its content below it.
 */
public class TitleBar extends FrameLayout {
    private static final int BAR_HEIGHT_DP = 48;

    private final LinearLayout leftLayout;
    private final ImageView leftImage;
    private final TextView leftText;
    private final TextView titleView;
    private final LinearLayout actionLayout;
    private final View divider;
    private int actionTextColor = Color.WHITE;
    private boolean immersive;

    public TitleBar(Context context) {
        super(context);
        int pad = DialogToastUtils.dpToPx(12);
        leftLayout = new LinearLayout(context);
        leftLayout.setGravity(Gravity.CENTER_VERTICAL);
        leftLayout.setPadding(pad, 0, pad, 0);
        leftImage = new ImageView(context);
        leftImage.setVisibility(GONE);
        leftText = new TextView(context);
        leftText.setTextColor(Color.WHITE);
        leftText.setTextSize(15);
        leftText.setVisibility(GONE);
        leftLayout.addView(leftImage, new LinearLayout.LayoutParams(DialogToastUtils.dpToPx(24), DialogToastUtils.dpToPx(24)));
        leftLayout.addView(leftText);
        addView(leftLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.START | Gravity.CENTER_VERTICAL));

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(18);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        actionLayout = new LinearLayout(context);
        actionLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(actionLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.END | Gravity.CENTER_VERTICAL));

        divider = new View(context);
        divider.setBackgroundColor(0x33000000);
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? getResources().getDisplayMetrics().widthPixels : MeasureSpec.getSize(widthMeasureSpec);
        int height = DialogToastUtils.dpToPx(BAR_HEIGHT_DP) + getPaddingTop() + getPaddingBottom();
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The title stays centred but never runs under the left button or the actions.
        int side = Math.max(leftLayout.getMeasuredWidth(), actionLayout.getMeasuredWidth());
        int maxTitle = Math.max(0, width - 2 * side);
        if (titleView.getMaxWidth() != maxTitle) {
            titleView.setMaxWidth(maxTitle);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    /** Size in sp. */
    public void setTitleTextSize(float size) {
        titleView.setTextSize(size);
    }

    /** A drawable or colour resource behind the title text; 0 removes it. */
    public void setTitleBackground(int resId) {
        titleView.setBackgroundResource(resId);
    }

    public void setLeftImageResource(int resId) {
        leftImage.setImageResource(resId);
        leftImage.setVisibility(resId == 0 ? GONE : VISIBLE);
    }

    public void setLeftText(String text) {
        leftText.setText(text);
        leftText.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    public void setLeftTextColor(int color) {
        leftText.setTextColor(color);
    }

    public void setLeftVisible(boolean visible) {
        leftLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setLeftClickListener(OnClickListener listener) {
        leftLayout.setOnClickListener(listener);
    }

    public void setActionTextColor(int color) {
        actionTextColor = color;
        for (int i = 0; i < actionLayout.getChildCount(); i++) {
            ((TextView) actionLayout.getChildAt(i)).setTextColor(color);
        }
    }

    /** Adds the action on the right, after those already there, and returns its view. */
    public TextView addAction(final Action action) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setPadding(DialogToastUtils.dpToPx(12), 0, DialogToastUtils.dpToPx(12), 0);
        view.setTextSize(15);
        view.setTextColor(actionTextColor);
        view.setText(action.getTitle());
        if (action.getIconRes() != 0) view.setCompoundDrawablesWithIntrinsicBounds(action.getIconRes(), 0, 0, 0);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                action.onClick(v);
            }
        });
        actionLayout.addView(view, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        actionLayout.setVisibility(VISIBLE);
        return view;
    }

    public void removeAllActions() {
        actionLayout.removeAllViews();
    }

    public void clearActions() {
        removeAllActions();
    }

    public int getActionCount() {
        return actionLayout.getChildCount();
    }

    /** Hides the actions; a later addAction shows them again. */
    public void hideRightButton() {
        actionLayout.setVisibility(GONE);
    }

    public void hideDivider() {
        divider.setVisibility(GONE);
    }

    public void setImmersive(boolean immersive) {
        this.immersive = immersive;
        refresh();
    }

    /** Lays the bar out again for the current status bar and contents. */
    public void refresh() {
        setPadding(getPaddingLeft(), immersive ? AppInfoUtil.getStatusBarHeight() : 0, getPaddingRight(), getPaddingBottom());
        requestLayout();
        invalidate();
    }

    /** The left text and the actions take the title's colour. */
    public void applyStyle() {
        int color = titleView.getCurrentTextColor();
        setLeftTextColor(color);
        setActionTextColor(color);
    }

    public void applyDefaultStyle() {
        applyStyle();
    }

    public void applyTitleStyle() {
        applyStyle();
    }

    /** An action on the right: its text, an icon left of the text (0: none) and its tap. */
    public abstract static class Action {
        public abstract String getTitle();

        public abstract int getIconRes();

        public abstract void onClick(View view);
    }

    /** A text-only action whose tap runs performAction. */
    public abstract static class TextAction extends Action {
        private final String title;

        public TextAction(String title) {
            this.title = title;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public int getIconRes() {
            return 0;
        }

        @Override
        public void onClick(View view) {
            performAction(view);
        }

        public abstract void performAction(View view);
    }

    /**
     * A text action whose tap a screen handles under any of its names: onClick, performAction,
     * onActionClick or onAction, each passing on to the next.
     */
    public abstract static class TitleBarAction extends TextAction {

        public TitleBarAction(String title) {
            super(title);
        }

        @Override
        public void performAction(View view) {
            onActionClick(view);
        }

        public void onActionClick(View view) {
            onAction(view);
        }

        public void onAction(View view) {
        }
    }
}
