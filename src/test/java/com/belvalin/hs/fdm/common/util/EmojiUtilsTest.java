/*
 * Pins what EmojiUtils accepts: emoji detection, mobile numbers, passwords, number parsing and
 * money formatting.
 */
package com.belvalin.hs.fdm.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // BaseApp is not in the build yet
public class EmojiUtilsTest {

    @Test
    public void emojiAreFoundAndChineseTextPasses() {
        assertTrue(EmojiUtils.containsEmoji("头痛😀"));
        assertTrue(EmojiUtils.containsEmoji("晴☀"));
        // A digit followed by the combining keycap mark counts as emoji.
        assertTrue(EmojiUtils.containsEmoji("1\u20E3"));
        // Full-width punctuation, the Celsius sign and circled digits are not emoji.
        assertFalse(EmojiUtils.containsEmoji("头痛三天，伴有发热（38.5℃）。「复查」①"));
        assertFalse(EmojiUtils.containsEmoji(""));
        assertFalse(EmojiUtils.containsEmoji(null));
    }

    @Test
    public void loginAndAmountChecks() {
        assertTrue(EmojiUtils.isMobile("13800000001"));
        // An 11-digit number starting with 12 is refused, as is a 10-digit one.
        assertFalse(EmojiUtils.isMobile("12800000001"));
        assertFalse(EmojiUtils.isMobile("1380000000"));
        assertTrue(EmojiUtils.isValidPassword("Doctor123"));
        assertFalse(EmojiUtils.isValidPassword("abc12"));
        assertFalse(EmojiUtils.isValidPassword("Doctor 123"));
        // Text that does not parse gives 0 instead of an exception.
        assertEquals(0.0, EmojiUtils.toDouble("两盒"), 0);
        assertEquals("37.50", EmojiUtils.formatMoney(37.5f));
        // A decimal point makes a string non-numeric here.
        assertFalse(EmojiUtils.isNumeric("12.5"));
    }
}
