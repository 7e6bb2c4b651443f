/*
 * Lets a doctor view and edit per-day clinic hours, a morning range and an afternoon range, on a
 * month calendar. initViews wires the views and builds the CalendarAdapter, links the indicator to
 * the month pager, reads doctorId and loads the month holding todayDate. Day taps and page swipes
 * update selectedDay, which drives showScheduleForDate and loadSchedules. schedulingItems is the
 * shared cache that the finders, showSchedule and the save callback read and change, and
 * scheduledDates mirrors its dates as calendar marks. Edits flow from onClick to showTimePicker,
 * then to saveMorningSchedule, saveAfternoonSchedule or onDelete, and end in saveSchedule, whose
 * success callback merges the server result back into the cache and redraws.
 */
package com.belvalin.hs.fdm.doctor.module.networkhospital;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.request.AccountManager;
import com.belvalin.hs.g.fdm.doctor.request.DoctorApi;
import com.belvalin.hs.g.fdm.doctor.entity.api.DoctorSchedulingItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.RangeTimePickItem;
import com.belvalin.hs.g.fdm.doctor.view.RangeTimePickView;
import com.belvalin.hs.g.fdm.doctor.view.calendar.view.MonthPager;
import com.belvalin.hs.g.fdm.doctor.view.calendarview.component.CalendarAdapter;
import com.belvalin.hs.g.fdm.doctor.view.calendarview.component.CalendarMode;
import com.belvalin.hs.g.fdm.doctor.view.calendarview.listener.CalendarListener;
import com.belvalin.hs.g.fdm.doctor.view.calendarview.model.CalendarDay;

import app.net.callback.ToastCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RecentInquiryTimeActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout morningLayout;
    private LinearLayout afternoonLayout;
    private TextView morningTimeText;
    private TextView afternoonTimeText;
    private MonthPager monthPager;
    private CalendarIndicator calendarIndicator;
    /**
     * Built once with the activity and used only as the date for the first loadSchedules call in
     * initViews.
     */
    private CalendarDay todayDate = new CalendarDay();
    private CalendarDay selectedDay;
    /**
     * Holds one month of schedule items. loadSchedules replaces it wholesale and saveSchedule
     * patches or extends it.
     */
    private List<DoctorSchedulingItem> schedulingItems = new ArrayList<>();
    /**
     * Dates of the cached items. updateMarkedDates refills this same instance in place rather than
     * assigning a new set, because this instance was given to calendarAdapter.setMarkedDates.
     */
    private Set<String> scheduledDates = new HashSet<>();
    private CalendarAdapter calendarAdapter;
    private DoctorApi schedulingApi = new DoctorApi();
    /**
     * The item shown for the selected day, or null. It is set only by showSchedule, and onDelete
     * and the delFlag branch of saveSchedule act on it.
     */
    private DoctorSchedulingItem currentSchedule;
    private RangeTimePickView timePickDialog;
    // 0 = morning, 1 = afternoon, 3 = whole day
    private int rangeType;
    private String doctorId;
    /**
     * Added to the page threshold in the indicator listener and to the month shift in
     * formatMonthDate.
     */
    private int monthOffset = 1;
    private String currentMonth;
    /**
     * Raised by onMonthChanged before it scrolls the pager. The next onPageSelected then takes the
     * adapter's selected day instead of shifting selectedDay by the page difference, and lowers
     * the flag again.
     */
    private boolean suppressIndicatorSync;

    @Override
    protected void initWithState(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        // The two row cases pass the row's tag (the RangeTimePickItem that showSchedule stored) to
        // the picker, so it opens prefilled with delete shown. Past days are refused before any
        // dialog opens.
        switch (v.getId()) {
            case R.id.lay_sw:
                if (isPastSelection()) {
                    Toast.makeText(this, "无法编辑之前的排班!", Toast.LENGTH_SHORT).show();
                } else {
                    RangeTimePickItem item = null;
                    if (v.getTag() != null && v.getTag() instanceof RangeTimePickItem) {
                        item =  (RangeTimePickItem) v.getTag();
                    }
                    showTimePicker("sw", item, true);
                    rangeType = 0;
                }
                break;
            case R.id.lay_xw:
                if (isPastSelection()) {
                    Toast.makeText(this, "无法编辑之前的排班!", Toast.LENGTH_SHORT).show();
                } else {
                    RangeTimePickItem item = null;
                    if (v.getTag() != null && v.getTag() instanceof RangeTimePickItem) {
                        item =  (RangeTimePickItem) v.getTag();
                    }
                    showTimePicker("xw", item, true);
                    rangeType = 1;
                }
                break;
            // Offers the half that is not yet shown. With both shown the schedule is full. With
            // neither shown it opens "all", which makes rangeType 3, so onSubmit uses the dayRange
            // chosen inside the picker. Example: morning visible and afternoon gone gives "xw",
            // which sets rangeType 1 and ends in saveAfternoonSchedule.
            case R.id.btn_add_time:
                if (isPastSelection()) {
                    Toast.makeText(this, "无法编辑之前的排班!", Toast.LENGTH_SHORT).show();
                } else if(morningLayout.getVisibility() == View.VISIBLE && afternoonLayout.getVisibility() == View.VISIBLE) {
                    Toast.makeText(this, "排班已满,请删除或编辑!", Toast.LENGTH_SHORT).show();
                }else if(morningLayout.getVisibility() == View.VISIBLE) {
                    showTimePicker("xw", null, false);
                }else if(afternoonLayout.getVisibility() == View.VISIBLE) {
                    showTimePicker("sw", null, false);
                } else{
                    showTimePicker("all", null, false);
                }
                break;
        }
    }

    /**
     * Rebuilds the marks from the cache, so duplicate dates collapse into one mark. Each path that
     * changes schedulingItems calls this afterwards.
     */
    private void updateMarkedDates() {
        scheduledDates.clear();
        for (DoctorSchedulingItem schedulingItem : schedulingItems) {
            scheduledDates.add(schedulingItem.getScheduleDate());
        }
        calendarAdapter.notifyDataChanged();
    }

    /**
     * Creates selectedDay and calendarAdapter. It must run before monthPager.setAdapter in
     * initViews, which needs the adapter.
     */
    private void initCalendar() {
        selectedDay = new CalendarDay();
        CalendarListener calendarListener = new CalendarListener() {
            @Override
            public void onMonthChanged(int monthPosition) {
                // Set before scrolling, because scrolling fires the indicator's onPageSelected,
                // which would otherwise add months to selectedDay a second time.
                suppressIndicatorSync = true;
                monthPager.scrollToMonth(monthPosition);
            }

            @Override
            public void onDaySelected(CalendarDay date) {
                // Reads only the cached items, with no network request, then refreshes the marks.
                selectedDay = date;
                showScheduleForDate(selectedDay.toString());
                updateMarkedDates();
            }
        };

        calendarAdapter = new CalendarAdapter(this, calendarListener, CalendarMode.Type.MONTH, new CalendarDayView(this, R.layout.layout_custom_day));
        calendarAdapter.setMarkedDates(scheduledDates);
        updateMarkedDates();


    }

    private void initIndicatorListener() {
        calendarIndicator.setPageListener(new CalendarIndicator.CalendarPageListener() {
            // pages start in the middle of the pager
            private int lastPage = 1000;
            // lastPage, threshold and direction live in this listener instance and persist across
            // swipes.
            private int threshold = 1000;
            private int direction = 0;

            @Override
            public void onPageSelected(int position) {
                if(suppressIndicatorSync) {
                    selectedDay = CalendarAdapter.getSelectedDay();
                    calendarAdapter.selectDay(selectedDay);
                    suppressIndicatorSync = false;
                }else {
                    // Shifts the day by the page difference, e.g. moving from page 1000 to 1001
                    // calls addMonths(1) and shows that month.
                    selectedDay.addMonths(position - lastPage);
                    calendarAdapter.showMonth(selectedDay, position);
                }

                // direction counts net pages moved. With monthOffset 1, a first forward swipe from
                // 1000 to 1001 gives direction 1 but 1001 is not above 1001. A second swipe to
                // 1002 gives direction 2 and passes the test, so threshold becomes 1002 and
                // currentMonth is the first day of the month four months ahead.
                if (position < lastPage) {
                    direction--;
                    lastPage = position;
                } else if (position > lastPage) {
                    direction++;
                    lastPage = position;
                    if (direction >= 0 && position > threshold + monthOffset) {
                        threshold = position;
                        currentMonth = formatMonthDate(direction);
                    }
                }
                // Runs on every page selection, including the flagged one, so the cache always
                // follows the month of selectedDay.
                loadSchedules(selectedDay.toString());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

        });


    }

    // true when the selected day lies before today
    private boolean isPastSelection() {
        // Compares year, then month, then day. A null selectedDay counts as not past, so editing
        // stays allowed.
        if (selectedDay != null) {
            CalendarDay today = new CalendarDay();
            if (today.year > selectedDay.year || (today.year == selectedDay.year && today.month > selectedDay.month) ||
                    (today.year == selectedDay.year && today.month == selectedDay.month && today.day > selectedDay.day)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Expects a text laid out as "HH:mm…". For example "08:30:00" with (0,2) gives 8 and with
     * (3,5) gives 30. Empty or null input gives 0. Shorter text throws
     * StringIndexOutOfBoundsException and non-digits throw NumberFormatException.
     */
    private int parseTimePart(String time, int start, int end) {
        if (!TextUtils.isEmpty(time)) {
            return Integer.parseInt(time.substring(start, end));
        }
        return 0;
    }

    /**
     * Cuts off the seconds, e.g. "08:30:00" becomes "08:30". Null, empty or text of five
     * characters or fewer is returned unchanged.
     */
    private String truncateTime(String time) {
        if (!TextUtils.isEmpty(time) && time.length() > 5) {
            return time.substring(0, 5);
        }
        return time;
    }

    /**
     * The item passed in is often the cached object itself, because the save helpers fetch it with
     * findScheduleByDate, so their setters have already changed the cache before the request is
     * sent.
     */
    private void saveSchedule(final DoctorSchedulingItem schedulingItem) {
        schedulingApi.submitScheduling(schedulingItem, new ToastCallback<DoctorSchedulingItem>(true) {
            @Override
            public void onSuccess(DoctorSchedulingItem doctorSchedulingItem) {
                super.onSuccess(doctorSchedulingItem);

                // Merges by id: a cached match gets its four time fields overwritten from the
                // response, and a response with an unknown id is appended as a new item.
                if (findScheduleById(doctorSchedulingItem.getId()) != null) {
                    DoctorSchedulingItem item = findScheduleById(doctorSchedulingItem.getId());
                    item.setScheduleMorningStartTime(doctorSchedulingItem.getScheduleMorningStartTime());
                    item.setScheduleMorningEndTime(doctorSchedulingItem.getScheduleMorningEndTime());
                    item.setScheduleAfternoonStartTime(doctorSchedulingItem.getScheduleAfternoonStartTime());
                    item.setScheduleAfternoonEndTime(doctorSchedulingItem.getScheduleAfternoonEndTime());
                } else {
                    schedulingItems.add(doctorSchedulingItem);
                }

                // When the response is flagged with delFlag 1, the item removed from the cache is
                // currentSchedule rather than the response object. Otherwise the response's date
                // is redisplayed.
                if (1 == doctorSchedulingItem.getDelFlag()) {
                    schedulingItems.remove(currentSchedule);
                } else {
                    showScheduleForDate(doctorSchedulingItem.getScheduleDate());
                }
                updateMarkedDates();

            }

            @Override
            public boolean showsSuccessMessage() {
                return false;
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
            }
        });
    }

    /**
     * Reuses the cached item for the day, so its afternoon fields go out unchanged. New items get
     * doctorId and the date first. Times are built as "HH:mm:00", e.g. 8 and 5 give "08:05:00".
     */
    private void saveMorningSchedule(RangeTimePickItem rangeTimePickItem) {
        if (selectedDay != null) {
            DoctorSchedulingItem schedulingItem = findScheduleByDate(selectedDay.toString());
            if (schedulingItem == null) {
                schedulingItem = new DoctorSchedulingItem();
                schedulingItem.setDoctorId(doctorId);
                schedulingItem.setScheduleDate(selectedDay.toString());
            }
            schedulingItem.setScheduleMorningStartTime(twoDigits(rangeTimePickItem.startHour)
                    + ":" + twoDigits(rangeTimePickItem.startMin) + ":00");
            schedulingItem.setScheduleMorningEndTime(twoDigits(rangeTimePickItem.endHour)
                    + ":" + twoDigits(rangeTimePickItem.endMin) + ":00");
            saveSchedule(schedulingItem);
        }
    }

    private void saveAfternoonSchedule(RangeTimePickItem rangeTimePickItem) {
        if (selectedDay != null) {
            DoctorSchedulingItem schedulingItem = findScheduleByDate(selectedDay.toString());
            if (schedulingItem == null) {
                schedulingItem = new DoctorSchedulingItem();
                schedulingItem.setDoctorId(doctorId);
                schedulingItem.setScheduleDate(selectedDay.toString());
            }
            // Picker hours for this half are shifted by 12, e.g. startHour 2 and startMin 30 are
            // stored as "14:30:00".
            schedulingItem.setScheduleAfternoonStartTime(twoDigits(rangeTimePickItem.startHour + 12)
                    + ":" + twoDigits(rangeTimePickItem.startMin) + ":00");
            schedulingItem.setScheduleAfternoonEndTime(twoDigits(rangeTimePickItem.endHour + 12)
                    + ":" + twoDigits(rangeTimePickItem.endMin) + ":00");
            saveSchedule(schedulingItem);
        }
    }

    private void showScheduleForDate(String date) {
        // With an empty date or an empty cache the method returns without touching the rows, so
        // the previous rows stay on screen. When nothing matches, both rows are hidden.
        if (!TextUtils.isEmpty(date) && schedulingItems != null && schedulingItems.size() > 0) {
            for (DoctorSchedulingItem schedulingItem : schedulingItems) {
                if (date.equals(schedulingItem.getScheduleDate())) {
                    showSchedule(schedulingItem);
                    return;
                }
            }
            showSchedule(null);
        }
    }

    /**
     * A half is shown only when both its start and end are non-empty. Its tag is rebuilt on every
     * call so that a row click opens the picker with the stored values. A null item hides both
     * rows.
     */
    private void showSchedule(DoctorSchedulingItem schedulingItem) {
        currentSchedule = schedulingItem;
        if (currentSchedule == null) {
            morningLayout.setVisibility(View.GONE);
            afternoonLayout.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(currentSchedule.getScheduleMorningStartTime())
                    && !TextUtils.isEmpty(currentSchedule.getScheduleMorningEndTime())) {
                morningLayout.setVisibility(View.VISIBLE);
                RangeTimePickItem item = new RangeTimePickItem();
                item.dayRange = 0;
                item.startHour = parseTimePart(currentSchedule.getScheduleMorningStartTime(), 0, 2);
                item.startMin = parseTimePart(currentSchedule.getScheduleMorningStartTime(), 3, 5);
                item.endHour = parseTimePart(currentSchedule.getScheduleMorningEndTime(), 0, 2);
                item.endMin = parseTimePart(currentSchedule.getScheduleMorningEndTime(), 3, 5);
                morningLayout.setTag(item);
                morningTimeText.setText(truncateTime(schedulingItem.getScheduleMorningStartTime()) + "~" + truncateTime(schedulingItem.getScheduleMorningEndTime()));
            } else {
                morningLayout.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(currentSchedule.getScheduleAfternoonStartTime())
                    && !TextUtils.isEmpty(currentSchedule.getScheduleAfternoonEndTime())) {
                afternoonLayout.setVisibility(View.VISIBLE);
                RangeTimePickItem item1 = new RangeTimePickItem();
                // The tag holds a reference to item1, so the fields filled in after this line are
                // still seen when the row is clicked.
                afternoonLayout.setTag(item1);
                item1.dayRange = 1;
                item1.startHour = parseTimePart(currentSchedule.getScheduleAfternoonStartTime(), 0, 2);
                item1.startMin = parseTimePart(currentSchedule.getScheduleAfternoonStartTime(), 3, 5);
                item1.endHour = parseTimePart(currentSchedule.getScheduleAfternoonEndTime(), 0, 2);
                item1.endMin = parseTimePart(currentSchedule.getScheduleAfternoonEndTime(), 3, 5);
                afternoonTimeText.setText(truncateTime(schedulingItem.getScheduleAfternoonStartTime()) + "~" + truncateTime(schedulingItem.getScheduleAfternoonEndTime()));
            } else {
                afternoonLayout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Returns the first cached item with this id, or null when the id is empty or the cache is
     * empty.
     */
    private DoctorSchedulingItem findScheduleById(String id) {
        if (!TextUtils.isEmpty(id) && schedulingItems != null && schedulingItems.size() > 0) {
            for (DoctorSchedulingItem schedulingItem : schedulingItems) {
                if (id.equals(schedulingItem.getId())) {

                    return schedulingItem;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first cached item for the date, so when a date appears twice only the earlier
     * item is ever shown or edited.
     */
    private DoctorSchedulingItem findScheduleByDate(String date) {
        if (!TextUtils.isEmpty(date) && schedulingItems != null && schedulingItems.size() > 0) {
            for (DoctorSchedulingItem schedulingItem : schedulingItems) {
                if (date.equals(schedulingItem.getScheduleDate())) {
                    return schedulingItem;
                }
            }
        }
        return null;
    }

    /**
     * "sw" maps to rangeType 0, "xw" to 1 and anything else to 3. Only "sw" and "xw" restrict the
     * picker's hours. An empty dayRange opens no dialog but still sets rangeType to 3.
     */
    private void showTimePicker(String dayRange, RangeTimePickItem rangeTimePickItem, boolean showDelete) {
        if ("sw".equals(dayRange)) {
            rangeType = 0;
        } else if ("xw".equals(dayRange)) {
            rangeType = 1;
        } else {
            rangeType = 3;
        }
        if (!TextUtils.isEmpty(dayRange)) {
            timePickDialog = new RangeTimePickView(this, RangeTimePickView.RangeMode.ALL);
            timePickDialog.setCyclic(false);
            if (rangeTimePickItem != null) {
                timePickDialog.setItem(rangeTimePickItem);
            }
            if ("sw".equals(dayRange) || "xw".equals(dayRange)) {
                timePickDialog.setHourRange(dayRange);
            }

            timePickDialog.setDeleteVisibility(showDelete ? View.VISIBLE : View.GONE);
            timePickDialog.setListener(new RangeTimePickView.RangeTimePickListener() {

                @Override
                public void onSubmit(RangeTimePickItem rangeTimePickItem) {
                    if (rangeTimePickItem != null) {
                        // For rangeType 3 the dayRange chosen inside the picker is kept. A
                        // dayRange other than 0 or 1 saves nothing.
                        if (rangeType != 3) {
                            rangeTimePickItem.dayRange = rangeType;
                        }
                        if (rangeTimePickItem.dayRange == 0) {
                            saveMorningSchedule(rangeTimePickItem);
                        } else if (1 == rangeTimePickItem.dayRange) {
                            saveAfternoonSchedule(rangeTimePickItem);
                        }
                    }
                }

                @Override
                public void onDelete(RangeTimePickItem rangeTimePickItem) {
                    // Blanks the chosen half's times on currentSchedule and resubmits the whole
                    // item, leaving the other half as stored. Delete is shown only from the row
                    // clicks in onClick, where currentSchedule is the item on screen.
                    if (rangeTimePickItem != null) {
                        rangeTimePickItem.dayRange = rangeType;
                        if (rangeTimePickItem.dayRange == 0) {
                            morningLayout.setVisibility(View.GONE);
                            morningLayout.setTag(null);
                            currentSchedule.setScheduleMorningStartTime("");
                            currentSchedule.setScheduleMorningEndTime("");
                        } else if (1 == rangeTimePickItem.dayRange) {
                            afternoonLayout.setVisibility(View.GONE);
                            afternoonLayout.setTag(null);
                            currentSchedule.setScheduleAfternoonStartTime("");
                            currentSchedule.setScheduleAfternoonEndTime("");
                        }
                        saveSchedule(currentSchedule);
                        timePickDialog.dismiss();
                    }
                }

            });
            timePickDialog.show();
        }
    }

    private void loadSchedules(String current) {
        // Draws from the current cache at once, before the month request returns.
        showScheduleForDate(current);
        // schedules are requested from the first day of the month
        String monthStart = !TextUtils.isEmpty(current) ? current.substring(0, current.length() - 2) + "01" : "";
        schedulingApi.getMonthlyScheduling(doctorId, monthStart, new ToastCallback<DoctorSchedulingItem>(true) {
            @Override
            public void onListLoaded(List<DoctorSchedulingItem> responseList) {
                // Replaces the whole cache, then redraws for selectedDay rather than for the date
                // that was requested.
                super.onListLoaded(responseList);
                schedulingItems.clear();
                schedulingItems.addAll(responseList);
                showScheduleForDate(selectedDay.toString());
                updateMarkedDates();
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
            }
        });
    }

    /**
     * Pads only 0–9, e.g. 7 becomes "07" while 14 and negative numbers are returned as they are.
     */
    private String twoDigits(int number) {
        if (number >= 0 && number <= 9) {
            return "0" + number;
        } else {
            return String.valueOf(number);
        }
    }

    /**
     * Gives the first day of the month lying current + 1 + monthOffset months from now in
     * "yyyy-MM-dd" form, e.g. current 2 with offset 1 is four months ahead.
     */
    private String formatMonthDate(int current) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, current + 1 + monthOffset);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setTitle("近期开诊时间");
    }

    /**
     * initCalendar must come before monthPager.setAdapter. doctorId must be read before
     * loadSchedules, which sends it with the month request.
     */
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_recent_inquiry_time);
        morningLayout = (LinearLayout) findViewById(R.id.lay_sw);
        afternoonLayout = (LinearLayout) findViewById(R.id.lay_xw);
        morningTimeText = (TextView) findViewById(R.id.tv_show_time_sw);
        afternoonTimeText = (TextView) findViewById(R.id.tv_show_time_xw);
        calendarIndicator = (CalendarIndicator) findViewById(R.id.indicator);
        monthPager = (MonthPager) findViewById(R.id.calendar_view);

        findViewById(R.id.btn_add_time).setOnClickListener(this);
        morningLayout.setOnClickListener(this);
        afternoonLayout.setOnClickListener(this);
        initCalendar();
        monthPager.setAdapter(calendarAdapter);
        calendarIndicator.setMonthPager(monthPager);
        doctorId = AccountManager.getInstance().getUser().getRegisterId();
        initIndicatorListener();
        loadSchedules(todayDate.toString());

    }

}
