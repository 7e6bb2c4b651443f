/*
 * Provides a header bar for a MonthPager, with previous and next arrows and a label that tracks
 * the month being shown. Nothing is wired until setMonthPager is called. That call resets the
 * pager, adds a fading page transformer, attaches the arrow click handlers and registers a
 * page-change listener. The listener refreshes the label from the adapter's cells and forwards
 * every pager callback to pageListener. setPageListener must therefore be called before the pager
 * emits events, because each forwarded callback calls pageListener directly.
 */
package com.belvalin.hs.fdm.doctor.module.networkhospital;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.view.calendar.view.CalendarCell;
import com.belvalin.hs.g.fdm.doctor.view.calendar.view.MonthPager;
import com.belvalin.hs.g.fdm.doctor.view.calendarview.component.CalendarAdapter;
import com.belvalin.hs.g.fdm.doctor.view.calendarview.model.CalendarDay;

import java.util.ArrayList;

public class CalendarIndicator extends LinearLayout implements View.OnClickListener{

    private ImageView nextButton;
    private ImageView previousButton;
    private MonthPager monthPager;
    private TextView dateView;
    private CalendarPageListener pageListener;

    public CalendarIndicator(Context context) {
        this(context,null);
    }

    public CalendarIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Inflates the indicator layout into this view and caches its children. The arrows get no
     * click listener until bindPager runs.
     */
    public CalendarIndicator(Context context,@Nullable AttributeSet attrs, int defStyleAttr) {
        super(context,attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.layout_calendar_indecater,this);

        nextButton = (ImageView) findViewById(R.id.but_next);
        previousButton = (ImageView) findViewById(R.id.but_previous);
        dateView = (TextView) findViewById(R.id.tv_date);
    }

    /**
     * Labels the header with a freshly built CalendarDay and jumps the pager to
     * MonthPager.START_POSITION.
     */
    private void updateDate(){
        String dateRange = new CalendarDay().getDateText();
        dateView.setText(dateRange);
        monthPager.setCurrentItem(MonthPager.START_POSITION);
        monthPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Alpha is sqrt(1 - min(1, |position|)). The centred page (0) is fully opaque, a
                // half-offset page gets about 0.71, and pages one or more widths away are
                // transparent.
                page.setAlpha((float) Math.sqrt(1 - Math.min(1f, Math.abs(position))));
            }
        });
    }

    private void bindPager() {
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        if (monthPager != null) {
            monthPager.addOnPageChangeListener(new MonthPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    pageListener.onPageSelected(position);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // The adapter must be a CalendarAdapter or the cast fails. Cells are reused
                    // cyclically, so the pager position is taken modulo the cell count; with 3
                    // cells, position 1000 maps to cell 1.
                    ArrayList<CalendarCell> cells = ((CalendarAdapter) monthPager.getAdapter()).getCells();
                    // A null cell leaves the label unchanged, but the event is still forwarded to
                    // pageListener.
                    if (cells.get(position % cells.size()) != null) {
                        CalendarDay day = cells.get(position % cells.size()).getSeedDate();
                        dateView.setText(day.getDateText());
                    }
                    pageListener.onPageScrolled(position,positionOffset,positionOffsetPixels);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    pageListener.onPageScrollStateChanged(state);
                }
            });
        }

    }

    public void setPageListener(CalendarPageListener listener) {
        pageListener = listener;
    }

    @Override
    public void onClick(View v) {

        // Every handled button overwrites this value, and other ids return before it is used.
        int nextPosition = -1;

        switch (v.getId()) {
            case R.id.but_next:
                if (monthPager != null) {
                    nextPosition = monthPager.getCurrentPosition() + 1;
                }else {
                    return;
                }
                break;

            case R.id.but_previous:
                if (monthPager != null) {
                    nextPosition = monthPager.getCurrentPosition() - 1;
                }else {
                    return;
                }
                break;

            default:
                return;
        }
        // Steps exactly one page from the pager's current position in the chosen direction.
        monthPager.setCurrentItem(nextPosition);
    }

    public void setMonthPager(MonthPager pager) {
        this.monthPager = pager;
        // updateDate runs before bindPager registers the page-change listener, so the initial jump
        // to START_POSITION is not passed to pageListener by it. Each call registers another
        // listener.
        updateDate();
        bindPager();
    }

    /**
     * Mirrors the pager's three callbacks so the host can react to month changes through the
     * indicator.
     */
    public interface CalendarPageListener {

         void onPageScrolled(int position, float v, int  positionOffsetPixels);

         void onPageSelected(int position);

         void onPageScrollStateChanged(int state);
    }


}
