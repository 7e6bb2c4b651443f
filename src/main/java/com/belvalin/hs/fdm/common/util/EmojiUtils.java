package com.belvalin.hs.fdm.common.util;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Input checks for the forms (emoji, mobile number, password, numbers) and the two-decimal money
 * text of the price totals.
 */
public class EmojiUtils {

    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");
    // 6 to 20 visible ASCII characters
    private static final Pattern PASSWORD = Pattern.compile("[\\x21-\\x7E]{6,20}");
    private static final Pattern DIGITS = Pattern.compile("\\d+");

    private static String baseUrl;

    /**
     * True when the text holds an emoji: a pictograph, an emoticon, a dingbat or misc symbol,
     * or one of the joiners and selectors that build emoji sequences. Chinese text and
     * full-width punctuation are not emoji.
     */
    public static boolean containsEmoji(String text) {
        if (text == null) return false;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if (isEmoji(cp)) return true;
            i += Character.charCount(cp);
        }
        return false;
    }

    private static boolean isEmoji(int cp) {
        return (cp >= 0x1F000 && cp <= 0x1FAFF)      // pictographs, emoticons, transport, flags
                || (cp >= 0x2600 && cp <= 0x27BF)    // misc symbols, dingbats
                || (cp >= 0x2300 && cp <= 0x23FF)    // watch, hourglass, media keys
                || (cp >= 0x2B05 && cp <= 0x2B55)    // arrows, squares, star, circle
                || (cp >= 0xFE00 && cp <= 0xFE0F)    // variation selectors
                || (cp >= 0xE0020 && cp <= 0xE007F)  // tag characters
                || cp == 0x200D || cp == 0x20E3
                || cp == 0x3030 || cp == 0x303D || cp == 0x3297 || cp == 0x3299;
    }

    public static boolean isMobile(String text) {
        return text != null && MOBILE.matcher(text).matches();
    }

    public static boolean isPhoneNumber(String text) {
        return isMobile(text);
    }

    public static boolean isValidPassword(String text) {
        return text != null && PASSWORD.matcher(text).matches();
    }

    /**
     * Only digits, so Integer.parseInt takes it.
     */
    public static boolean isNumeric(String text) {
        return text != null && DIGITS.matcher(text).matches();
    }

    /**
     * 0 when the text is not a number.
     */
    public static double toDouble(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static float toFloat(String text) {
        return (float) toDouble(text);
    }

    /**
     * Two decimals, rounded half up: 37.5 gives "37.50".
     */
    public static String formatDouble(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    public static String formatFloat(float value) {
        return formatDouble(value);
    }

    public static String formatMoney(float value) {
        return formatDouble(value);
    }

    public static String toStringOrEmpty(Object value) {
        return value == null ? "" : value.toString();
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }
}
