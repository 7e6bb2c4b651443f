/*
 * Checks IdCardUtils validation and field reading on 18-character ID numbers, and NumberUtils
 * Chinese numerals, under Robolectric with a plain Application.
 */
package com.belvalin.hs.fdm.doctor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // BaseApp is not in the build yet
public class IdCardUtilsTest {

    @Test
    public void checkCharacterLengthAndBirthDateDecideValidity() {
        // Valid numbers pass with a trailing X, and isValid also takes a lowercase x. Each failing
        // case changes one thing: the check character, the length, a letter among the digits, an
        // impossible date, a future birth date, or null.
        assertTrue(IdCardUtils.isValidIdCard("440304198503174011"));
        assertTrue(IdCardUtils.isValidIdCard("11010519491231002X"));
        assertTrue(IdCardUtils.isValid("11010519491231002x"));
        assertFalse(IdCardUtils.isValidIdCard("440304198503174012"));  // wrong check character
        assertFalse(IdCardUtils.isValidIdCard("44030419850317401"));   // 17 characters
        assertFalse(IdCardUtils.isValidIdCard("4403041985031A4011"));
        assertFalse(IdCardUtils.isValidIdCard("440304198502304013"));  // 30 February
        assertFalse(IdCardUtils.isValidIdCard("440304209912314012"));  // born in the future
        assertFalse(IdCardUtils.isValidIdCard(null));
    }

    @Test
    public void birthDateGenderAndAgeAreReadFromTheNumber() {
        // The birth date is characters 7 to 14 of the number. The parity of the 17th character
        // gives the gender code: odd 1 gives "1", and even 2 gives "2".
        assertEquals("1985-03-17", IdCardUtils.getBirthday("440304198503174011"));
        assertEquals("19850317", IdCardUtils.getBirthdayFromIdCard("440304198503174011"));
        assertEquals("1", IdCardUtils.getGenderCode("440304198503174011"));
        assertEquals("2", IdCardUtils.getGenderFromIdCard("11010519491231002X"));
        Calendar now = Calendar.getInstance();
        // A birthday on the year's last day has only passed when today is that day. On every other
        // day the expected age is the year difference minus one.
        boolean birthdayPassed = now.get(Calendar.MONTH) == Calendar.DECEMBER && now.get(Calendar.DAY_OF_MONTH) == 31;
        assertEquals(now.get(Calendar.YEAR) - 1949 - (birthdayPassed ? 0 : 1), IdCardUtils.getAge("11010519491231002X"));
    }

    @Test
    public void chineseNumbersForVisitLabels() {
        // Eleven drops the leading one before ten, while twenty keeps it. A zero gap inside a
        // number is written once, as in 105 and 1010.
        assertEquals("三", NumberUtils.toChineseNumber(3));
        assertEquals("十一", NumberUtils.toChineseNumber(11));
        assertEquals("二十", NumberUtils.toChineseNumber(20));
        assertEquals("一百零五", NumberUtils.toChineseNumber(105));
        assertEquals("一千零一十", NumberUtils.toChineseNumber(1010));
    }
}
