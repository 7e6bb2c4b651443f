package com.belvalin.hs.g.fdm.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

/**
 * A vertical container around a list or scroll view. Pulled down while its content is at the
 * top, it shows a header and, once pulled far enough and let go, calls the header listener. Pulled
 * up at the bottom, or scrolled to the end, it calls the footer listener while load-more is on.
 * The header or footer stays until the matching complete call. The header and footer are drawn in
 * the space the content moves away from, so every child is the caller's own.
 */
public class PullToRefreshView extends LinearLayout {
    private static final int IDLE = 0, PULL_DOWN = 1, PULL_UP = 2, HEADER_REFRESHING = 3, FOOTER_REFRESHING = 4;

    private OnHeaderRefreshListener headerListener;
    private OnFooterRefreshListener footerListener;
    private boolean refreshEnable = true;
    private boolean loadMoreEnable = true;
    private int state = IDLE;
    private float offset;
    private float downY;
    private final int touchSlop;
    private final int indicatorHeight;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ViewTreeObserver.OnScrollChangedListener endWatcher = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            // Scrolled (not pulled) to the end of content longer than the view.
            if (state == IDLE && loadMoreEnable && footerListener != null
                    && canScroll(PullToRefreshView.this, -1) && !canScroll(PullToRefreshView.this, 1)) {
                startFooterRefresh();
            }
        }
    };

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        textPaint.setColor(Color.GRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        footerListener = listener;
    }

    /** Whether pulling down refreshes. */
    public void setRefreshEnable(boolean enable) {
        refreshEnable = enable;
    }

    /** Whether pulling up or reaching the end loads more. */
    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
    }

    public void onHeaderRefreshComplete() {
        if (state != FOOTER_REFRESHING) reset();
    }

    public void onFooterRefreshComplete() {
        if (state != HEADER_REFRESHING) reset();
    }

    public void finishRefresh() {
        onHeaderRefreshComplete();
    }

    public void finishLoadMore() {
        onFooterRefreshComplete();
    }

    /** Ends a header or footer refresh, whichever runs. */
    public void stopRefresh() {
        reset();
    }

    public void onFinish() {
        stopRefresh();
    }

    private void reset() {
        state = IDLE;
        setOffset(0);
    }

    private void startHeaderRefresh() {
        state = HEADER_REFRESHING;
        setOffset(indicatorHeight);
        if (headerListener != null) headerListener.onHeaderRefresh(this);
    }

    private void startFooterRefresh() {
        state = FOOTER_REFRESHING;
        setOffset(-indicatorHeight);
        if (footerListener != null) footerListener.onFooterRefresh(this);
    }

    private void setOffset(float value) {
        offset = value;
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setTranslationY(value);
        invalidate();
    }

    /** Whether the view, or any shown view inside it, can still scroll that way (-1 up, 1 down). */
    private static boolean canScroll(View view, int direction) {
        if (view.getVisibility() != VISIBLE) return false;
        if (view.canScrollVertically(direction)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) return true;
            }
        }
        return false;
    }

    /** Starts a pull when the finger has moved dy from where it went down and the content allows it. */
    private boolean startPull(float dy) {
        if (state != IDLE) return state == PULL_DOWN || state == PULL_UP;
        if (dy > touchSlop && refreshEnable && headerListener != null && !canScroll(this, -1)) {
            state = PULL_DOWN;
        } else if (dy < -touchSlop && loadMoreEnable && footerListener != null && !canScroll(this, 1)) {
            state = PULL_UP;
        }
        return state != IDLE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && startPull(ev.getY() - downY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (startPull(dy)) {
                    // The content follows at half the finger's speed.
                    setOffset(state == PULL_DOWN ? Math.max(0, dy / 2) : state == PULL_UP ? Math.min(0, dy / 2) : offset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == PULL_DOWN && offset >= indicatorHeight) startHeaderRefresh();
                else if (state == PULL_UP && -offset >= indicatorHeight) startFooterRefresh();
                else if (state == PULL_DOWN || state == PULL_UP) reset();
                return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (offset == 0) return;
        String text;
        float y;
        if (offset > 0) {
            text = state == HEADER_REFRESHING ? "正在刷新..." : offset >= indicatorHeight ? "释放立即刷新" : "下拉刷新";
            y = offset / 2;
        } else {
            text = state == FOOTER_REFRESHING ? "正在加载..." : -offset >= indicatorHeight ? "释放加载更多" : "上拉加载更多";
            y = getHeight() + offset / 2;
        }
        canvas.drawText(text, getWidth() / 2f, y - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(endWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(endWatcher);
        super.onDetachedFromWindow();
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }
}
