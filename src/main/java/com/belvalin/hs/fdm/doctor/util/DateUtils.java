/*
 * Formats and parses dates with shared yyyy-MM-dd, month and Chinese-locale patterns, and derives
 * day counts, ages and the next day from them. Parse failures in daysBetween(String, String) and
 * both parseDate methods are swallowed and come back as null, so callers must check for null.
 */
package com.belvalin.hs.fdm.doctor.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * The yyyy-MM-dd pattern used by parseDate(String), formatDate, getTomorrow and the string
     * form of daysBetween.
     */
    final public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    final public static DateFormat chineseDateFormat = new SimpleDateFormat("yyyy年MM月dd日 E", Locale.CHINA);
    final public static DateFormat monthFormat = new SimpleDateFormat("yyyy-MM");

    /**
     * Counts whole 24-hour periods from one to two, truncated toward zero: 47 hours gives 1, and
     * two earlier than one gives a negative count.
     */
    public static long daysBetween(Date one, Date two) {
        final long diff = two.getTime() - one.getTime();
        return (diff / (1000 * 60 * 60 * 24));

    }


    public static Long daysBetween(String first, String last) {
        Long days = null;
        try {
            days = DateUtils.daysBetween(dateFormat.parse(first), dateFormat.parse(last));
        } catch (Exception e) {

        }
        return days;
    }

    public static String formatNow(String pattern) {
        DateFormat format = new SimpleDateFormat(pattern);

        return format.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Gives completed years up to now; null gives null and a date later than now gives 0.
     */
    public static Integer getAge(final Date date) {
        if (date == null) return null;
        Calendar cal = Calendar.getInstance();

        if (cal.getTime().before(date)) {
            return 0;
        }

        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH);
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
        cal.setTime(date);

        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

        int age = yearNow - yearBirth;

        // The year difference drops by one while this year's birthday is still ahead: a difference
        // of 30 with the birth month not yet reached, or reached but its day not yet, gives 29.
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) // 如果生日在生日当月,但是未到生日那天,年龄减一岁
                    age--;
            } else
                age--; // 如果当前月份小于生日月份,年龄减一岁
        }

        return age;
    }

    public static String getTomorrow(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar.add carries over month and year ends, so the last day of a month yields the
        // first of the next.
        cal.add(Calendar.DAY_OF_MONTH, 1);
        Date nextDate = cal.getTime();

        return dateFormat.format(nextDate);
    }

    public static Date parseDate(String date) {
        try {
            return dateFormat.parse(date);
        } catch (Exception e) {
        }
        return null;
    }

    public static Date parseDate(String date, String format) {
        try {
            return new SimpleDateFormat(format).parse(date);
        } catch (Exception e) {
        }
        return null;
    }

    public static String formatDate(Date date) {
        return dateFormat.format(date);
    }

}
