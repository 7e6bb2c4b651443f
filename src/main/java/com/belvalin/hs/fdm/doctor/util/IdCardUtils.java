package com.belvalin.hs.fdm.doctor.util;

import java.util.Calendar;

/**
 * Chinese resident ID numbers (GB 11643): 18 characters, a 6-digit area code, the birth date as
 * yyyyMMdd, a 3-digit sequence whose last digit is odd for men and even for women, and an ISO
 * 7064 MOD 11-2 check character (0-9 or X). The readers take a number that passes isValidIdCard.
 */
public class IdCardUtils {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CHARS = "10X98765432";

    public static boolean isValidIdCard(String id) {
        if (id == null || id.length() != 18) return false;
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            char c = id.charAt(i);
            if (c < '0' || c > '9') return false;
            sum += (c - '0') * WEIGHTS[i];
        }
        if (Character.toUpperCase(id.charAt(17)) != CHECK_CHARS.charAt(sum % 11)) return false;
        return isValidDate(id.substring(6, 14));
    }

    public static boolean isValid(String id) {
        return isValidIdCard(id);
    }

    private static boolean isValidDate(String yyyyMMdd) {
        int year = Integer.parseInt(yyyyMMdd.substring(0, 4));
        int month = Integer.parseInt(yyyyMMdd.substring(4, 6));
        int day = Integer.parseInt(yyyyMMdd.substring(6, 8));
        Calendar c = Calendar.getInstance();
        c.setLenient(false);
        c.clear();
        try {
            c.set(year, month - 1, day);
            c.getTimeInMillis();
        } catch (IllegalArgumentException e) {
            return false;
        }
        return year >= 1900 && !c.after(Calendar.getInstance());
    }

    /**
     * The birth date as yyyyMMdd, e.g. "19850317".
     */
    public static String getBirthdayFromIdCard(String id) {
        return id.substring(6, 14);
    }

    /**
     * The birth date as yyyy-MM-dd, e.g. "1985-03-17".
     */
    public static String getBirthday(String id) {
        String d = getBirthdayFromIdCard(id);
        return d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6, 8);
    }

    /**
     * Age in whole years today.
     */
    public static int getAge(String id) {
        String d = getBirthdayFromIdCard(id);
        int year = Integer.parseInt(d.substring(0, 4));
        int monthDay = Integer.parseInt(d.substring(4, 8));
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - year;
        if ((now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH) < monthDay) age--;
        return age;
    }

    public static int getAgeFromCard(String id) {
        return getAge(id);
    }

    /**
     * "1" for a man, "2" for a woman (the codes of the sex dictionary).
     */
    public static String getGenderCode(String id) {
        return (id.charAt(16) - '0') % 2 == 1 ? "1" : "2";
    }

    public static String getGender(String id) {
        return getGenderCode(id);
    }

    public static String getGenderFromIdCard(String id) {
        return getGenderCode(id);
    }
}
