/*
 * Converts an integer to Chinese numerals by walking its thousands, hundreds, tens and units
 * digits from the top.
 */
package com.belvalin.hs.fdm.doctor.util;

public class NumberUtils {

    private static final String DIGITS = "零一二三四五六七八九";
    private static final String[] UNITS = {"", "十", "百", "千"};

    /**
     * Chinese numerals for 0 to 9999: 3 gives "三", 12 "十二", 20 "二十", 105 "一百零五".
     */
    public static String toChineseNumber(int n) {
        if (n == 0) return "零";
        if (n < 0 || n > 9999) return String.valueOf(n);
        StringBuilder sb = new StringBuilder();
        boolean zero = false;
        for (int unit = 3; unit >= 0; unit--) {
            // For example, with n = 105 and unit 2, 105 / 100 % 10 = 1.
            int d = n / (int) Math.pow(10, unit) % 10;
            if (d == 0) {
                // The flag is set only after a nonzero digit, so leading zeros print nothing and
                // runs of zeros collapse into one "零": 1005 gives "一千零五".
                zero = sb.length() > 0;
                continue;
            }
            if (zero) sb.append('零');
            zero = false;
            // 10-19 are read "十", "十一" ... without a leading "一"
            if (!(unit == 1 && d == 1 && sb.length() == 0)) sb.append(DIGITS.charAt(d));
            sb.append(UNITS[unit]);
        }
        return sb.toString();
    }
}
