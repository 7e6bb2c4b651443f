package com.belvalin.hs.g.fdm.doctor.view.calendar.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of month pages. Pages start at START_POSITION, the current month; a position n pages
 * away shows the month n months away.
 */
public class MonthPager extends ViewPager {

    public static final int START_POSITION = 1000;

    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    public MonthPager(Context context) {
        super(context);
    }

    public MonthPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCurrentPosition() {
        return getCurrentItem();
    }

    public void scrollToMonth(int position) {
        setCurrentItem(position, true);
    }

    /** Unless the layout fixes the height, the pages get square days: six rows of width / 7. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = MeasureSpec.getSize(widthMeasureSpec) / CalendarCell.COLUMNS * CalendarCell.ROWS;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
