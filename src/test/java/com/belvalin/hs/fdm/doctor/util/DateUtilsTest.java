/*
 * Checks the DateUtils day-count, age and next-day helpers with plain JUnit, including invalid,
 * null and future input.
 */
package com.belvalin.hs.fdm.doctor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Calendar;
import org.junit.Test;

public class DateUtilsTest {

    @Test
    public void daysBetweenDateStrings() {
        // January's 31 days plus 11 more give 42. A reversed pair counts negative, while a
        // slash-separated date or a null argument gives null instead of throwing.
        assertEquals(Long.valueOf(42), DateUtils.daysBetween("2024-01-01", "2024-02-12"));
        assertEquals(Long.valueOf(-1), DateUtils.daysBetween("2024-01-02", "2024-01-01"));
        assertNull(DateUtils.daysBetween("2024/01/01", "2024-01-02"));
        assertNull(DateUtils.daysBetween(null, "2024-01-02"));
    }

    @Test
    public void ageDropsUntilTheBirthdayAndIsZeroForFutureDates() {
        // Born 30 years ago plus one day means the birthday is tomorrow, so the age is 29.
        // Stepping back two days puts the birthday at yesterday and gives 30. A future date gives
        // 0 rather than a negative age.
        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.YEAR, -30);
        birth.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(Integer.valueOf(29), DateUtils.getAge(birth.getTime()));
        birth.add(Calendar.DAY_OF_MONTH, -2);
        assertEquals(Integer.valueOf(30), DateUtils.getAge(birth.getTime()));
        Calendar future = Calendar.getInstance();
        future.add(Calendar.DAY_OF_MONTH, 3);
        assertEquals(Integer.valueOf(0), DateUtils.getAge(future.getTime()));
        assertNull(DateUtils.getAge(null));
    }

    @Test
    public void tomorrowRollsOverTheYear() {
        // The day after the last day of a year must move to the next year's first day.
        assertEquals("2025-01-01", DateUtils.getTomorrow(DateUtils.parseDate("2024-12-31")));
    }
}
