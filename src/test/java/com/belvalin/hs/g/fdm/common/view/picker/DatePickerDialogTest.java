/*
 * Shows DatePickerDialog over a TextView whose tag holds the starting date and confirms with the
 * "确定" button. It then checks both the text written into the field and the Date passed to the
 * listener. One test covers the three modes; the other covers clamping an out-of-range year and a
 * day past the end of the month.
 */
package com.belvalin.hs.g.fdm.common.view.picker;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.belvalin.hs.g.fdm.common.view.wheelview.lib.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DatePickerDialogTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Minute precision is enough, since ALL mode, the finest one, keeps hours and minutes.
     */
    private final SimpleDateFormat full = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /** Shows a picker on a field already holding the tagged date, and confirms it unchanged. */
    private TextView pickFrom(DatePickerDialog.DatePickerMode mode, String tagged, List<Date> handed) throws Exception {
        TextView field = new TextView(activity);
        // The picker takes its starting value from the field's tag, not from its text.
        field.setTag(full.parse(tagged));
        // Years 2000 to 2030 are the only ones the year wheel offers.
        DatePickerDialog picker = new DatePickerDialog(activity, mode, 2000, 2030);
        picker.setTargetView(field);
        picker.setOnDateSelectedListener(handed::add);
        picker.show();
        PickerTestViews.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        return field;
    }

    @Test
    public void eachModeHandsBackItsOwnPartsOfTheDate() throws Exception {
        List<Date> handed = new ArrayList<>();
        TextView day = pickFrom(DatePickerDialog.DatePickerMode.YEAR_MONTH_DAY, "2020-03-15 10:30", handed);
        TextView month = pickFrom(DatePickerDialog.DatePickerMode.YEAR_MONTH, "2020-03-15 10:30", handed);
        TextView all = pickFrom(DatePickerDialog.DatePickerMode.ALL, "2020-03-15 10:30", handed);
        assertEquals("2020-03-15", day.getText().toString());
        assertEquals("2020-03", month.getText().toString());
        assertEquals("2020-03-15 10:30", all.getText().toString());
        // Day mode zeroes the time and month mode also resets the day to 1, while ALL keeps 10:30.
        assertEquals("2020-03-15 00:00", full.format(handed.get(0)));
        assertEquals("2020-03-01 00:00", full.format(handed.get(1)));
        assertEquals("2020-03-15 10:30", full.format(handed.get(2)));
        // In ALL mode the field's tag ends up equal to the date handed to the listener.
        assertEquals(handed.get(2), all.getTag());
    }

    @Test
    public void yearStaysInRangeAndDayInItsMonth() throws Exception {
        TextView early = pickFrom(DatePickerDialog.DatePickerMode.YEAR_MONTH_DAY, "1990-06-10 00:00", new ArrayList<>());
        // 1990 lies below the range, so the year is raised to 2000 while month and day stay.
        assertEquals("2000-06-10", early.getText().toString());

        DatePickerDialog picker = new DatePickerDialog(activity, DatePickerDialog.DatePickerMode.YEAR_MONTH_DAY, 2000, 2030);
        TextView field = new TextView(activity);
        field.setTag(full.parse("2021-01-31 00:00"));
        picker.setTargetView(field);
        picker.show();
        List<WheelView> wheels = new ArrayList<>();
        // collectWheels walks depth-first, so the list follows the layout order and index 1 is the
        // month wheel.
        PickerTestViews.collectWheels(ShadowDialog.getLatestDialog().getWindow().getDecorView(), wheels);
        // From January to February 2021, which has 28 days: the 31st becomes the 28th.
        PickerTestViews.drag(wheels.get(1), 1);
        PickerTestViews.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertEquals("2021-02-28", field.getText().toString());
    }
}
