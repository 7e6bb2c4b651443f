/*
 * Draws a vertical wheel of adapter items and turns touch drags and flings into a scroll position.
 * That position is currentItem plus a pixel offset. Drags add to the offset through scrollItems,
 * and in computeScroll an OverScroller feeds flings and snap glides into the same method frame by
 * frame. settle folds whole rows of offset into currentItem and glides out the rest. The listener
 * hears only of items settled after user gestures; setCurrentItem and setAdapter move the wheel
 * silently.
 */
package com.belvalin.hs.g.fdm.common.view.wheelview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import com.belvalin.hs.g.fdm.common.view.picker.adapter.WheelAdapter;
import com.belvalin.hs.g.fdm.common.view.picker.listener.OnWheelItemSelectedListener;
import com.belvalin.hs.g.fdm.common.view.picker.model.PickerItem;

/**
 * A vertical wheel of text items: the item in the middle row is the selected one. It is dragged
 * and flung by touch and always comes to rest with an item in the middle. A cyclic wheel wraps
 * around, otherwise it stops at the first and last item.
 */
public class WheelView extends View {
    private static final int TEXT_DARK = 0xFF333333;
    private static final int TEXT_LIGHT = 0xFFAAAAAA;

    private WheelAdapter<?> adapter;
    private OnWheelItemSelectedListener listener;
    private int currentItem;
    private boolean cyclic = true;
    private int itemsVisible = 7;
    /** true: the text shrinks when the widest item does not fit the width; false: the size as set. */
    private boolean customTextSize = true;
    private float textSize;
    /** How far (px) the items have moved up from currentItem sitting in the middle row. */
    private float offset;
    private int lastScrollY;
    private boolean flinging;
    private boolean snapping;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final OverScroller scroller;
    private final GestureDetector gestureDetector;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.LTGRAY);
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops any fling or glide where it is. Clearing the flags keeps
                // computeScroll from settling in the middle of the drag once the scroller reports
                // that it has finished.
                scroller.forceFinished(true);
                flinging = snapping = false;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is positive when the finger moves up; that raises the offset and
                // brings later items to the middle.
                scrollItems(distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                int h = itemHeight();
                // The bounds are the total travel of the scroller, which starts at 0. For a
                // non-cyclic wheel they are how far the offset may still move before the first or
                // last item sits in the middle; a cyclic wheel uses half the int range as no real
                // bound.
                int min = cyclic ? Integer.MIN_VALUE / 2 : (int) (-currentItem * h - offset);
                int max = cyclic ? Integer.MAX_VALUE / 2 : (int) ((count() - 1 - currentItem) * h - offset);
                lastScrollY = 0;
                // The velocity is negated because a downward fling must lower the offset, the same
                // as a downward drag.
                scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, min, max);
                flinging = true;
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        // A shorter list can leave currentItem past its end, so normalize brings it back into
        // range, and the offset is dropped.
        currentItem = normalize(currentItem);
        offset = 0;
        requestLayout();
        invalidate();
    }


    public void setCurrentItem(int index) {
        scroller.forceFinished(true);
        flinging = snapping = false;
        offset = 0;
        currentItem = normalize(index);
        invalidate();
    }

    /** The item in the middle row, also while the wheel still moves. */
    public int getCurrentItem() {
        // The offset is rounded to whole rows, so while the wheel moves this is the item nearest
        // the middle: currentItem 3 with offset 130 and 88 px rows gives 4.
        return normalize(currentItem + Math.round(offset / itemHeight()));
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        currentItem = normalize(currentItem);
        invalidate();
    }

    public void setCustomTextSize(boolean customTextSize) {
        this.customTextSize = customTextSize;
        invalidate();
    }

    /** Size in sp. */
    public void setTextSize(float size) {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        requestLayout();
        invalidate();
    }

    public void setItemsVisible(int count) {
        itemsVisible = Math.max(1, count);
        requestLayout();
    }

    public void setOnItemSelectedListener(OnWheelItemSelectedListener listener) {
        this.listener = listener;
    }

    /** The text an item shows: a PickerItem's own text, otherwise its string form. */
    public static String textOf(Object item) {
        if (item instanceof PickerItem) return ((PickerItem) item).getPickerText();
        return item == null ? "" : String.valueOf(item);
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int itemHeight() {
        // The value is at least 1, so dividing by the row height never divides by zero.
        return Math.max(1, (int) (textSize * 2.2f));
    }

    private int normalize(int index) {
        int count = count();
        if (count == 0) return 0;
        // The double modulo keeps negative indexes in range: -1 with 12 items gives ((-1 % 12) +
        // 12) % 12 = 11.
        if (cyclic) return ((index % count) + count) % count;
        return Math.max(0, Math.min(count - 1, index));
    }

    private void scrollItems(float dy) {
        offset += dy;
        if (!cyclic) {
            int h = itemHeight();
            // min puts the first item in the middle and max the last: 12 items, currentItem 3 and
            // 88 px rows give -264 and 704.
            float min = -currentItem * h, max = (count() - 1 - currentItem) * h;
            if (offset < min || offset > max) {
                offset = Math.max(min, Math.min(max, offset));
                // Reaching an end stops a fling, so the next frame of computeScroll finds the
                // scroller finished and settles.
                if (flinging) scroller.forceFinished(true);
            }
        }
        invalidate();
    }

    /** Moves currentItem to the middle item, glides the rest of the way, and tells the listener. */
    private void settle() {
        // For example, offset 130 with 88 px rows gives steps 1; the 42 px that remain glide back
        // to 0 over 200 ms.
        int steps = Math.round(offset / itemHeight());
        int item = normalize(currentItem + steps);
        offset -= steps * itemHeight();
        boolean changed = item != currentItem;
        currentItem = item;
        if (Math.round(offset) != 0) {
            lastScrollY = 0;
            scroller.startScroll(0, 0, 0, Math.round(-offset), 200);
            snapping = true;
            postInvalidateOnAnimation();
        } else {
            offset = 0;
        }
        // The listener runs at once, before any glide ends, and only when the settled item
        // differs.
        if (changed && listener != null) listener.onItemSelected(currentItem);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            scrollItems(y - lastScrollY);
            lastScrollY = y;
            postInvalidateOnAnimation();
        } else if (flinging) {
            flinging = false;
            settle();
        } else if (snapping) {
            snapping = false;
            offset = 0;
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items, touches are left to other views.
        if (count() == 0) return false;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // This keeps a scrolling parent from taking over the vertical drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // The detector runs first, so a fling on this up event has already set flinging; settling
        // then waits in computeScroll until the fling ends.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !flinging) {
            settle();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        textPaint.setTextSize(textSize);
        float widest = 0;
        for (int i = 0; i < count(); i++) {
            widest = Math.max(widest, textPaint.measureText(textOf(adapter.getItem(i))));
        }
        int width = (int) widest + getPaddingLeft() + getPaddingRight() + itemHeight();
        // For example, 7 rows of 88 px give 616 px plus padding; resolveSize then applies the
        // parent's constraints.
        int height = itemHeight() * itemsVisible + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        if (count == 0) return;
        int h = itemHeight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        textPaint.setTextSize(textSize);
        if (customTextSize) {
            float widest = 0;
            for (int i = 0; i < count; i++) {
                widest = Math.max(widest, textPaint.measureText(textOf(adapter.getItem(i))));
            }
            float room = getWidth() - getPaddingLeft() - getPaddingRight();
            // The text shrinks in proportion: a widest item of 300 px in 200 px of room gives two
            // thirds of textSize. The row height still follows the unshrunk size.
            if (widest > room && room > 0) textPaint.setTextSize(textSize * room / widest);
        }
        // This is the shift from a row's center line to the baseline that centers the text
        // vertically.
        float baseline = -(textPaint.ascent() + textPaint.descent()) / 2;
        int first = (int) Math.floor(offset / h);
        // Rows are drawn half + 1 beyond the middle on each side, counted from the row at the
        // offset, which covers rows that are only partly shown: 7 visible rows and offset 0 give k
        // from -4 to 5.
        int half = itemsVisible / 2 + 1;
        for (int k = first - half; k <= first + half + 1; k++) {
            int index = currentItem + k;
            if (cyclic) index = normalize(index);
            else if (index < 0 || index >= count) continue;
            float y = centerY + k * h - offset;
            // Only the row within half a row height of the center is drawn dark.
            textPaint.setColor(Math.abs(y - centerY) < h / 2f ? TEXT_DARK : TEXT_LIGHT);
            canvas.drawText(textOf(adapter.getItem(index)), centerX, y + baseline, textPaint);
        }
        canvas.drawLine(0, centerY - h / 2f, getWidth(), centerY - h / 2f, linePaint);
        canvas.drawLine(0, centerY + h / 2f, getWidth(), centerY + h / 2f, linePaint);
    }
}
