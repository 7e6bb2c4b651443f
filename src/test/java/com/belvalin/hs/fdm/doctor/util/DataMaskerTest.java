/*
 * Checks DataMasker.mask for each mask type and for empty, short, unmatched and null-type input,
 * under Robolectric with a plain Application.
 */
package com.belvalin.hs.fdm.doctor.util;

import static org.junit.Assert.assertEquals;

import com.belvalin.hs.fdm.doctor.util.DataMasker.MaskType;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the rule needs none of BaseApp's start-up
public class DataMaskerTest {

    @Test
    public void eachTypeHidesItsPart() {
        // A name keeps its first character. A phone number keeps the first digit and the last two
        // of 11, starring 8. An ID number keeps its last 4 of 18. A bank card keeps its first 6
        // and last 4 of 16. An address stars its last two of 8 characters.
        assertEquals("张**", DataMasker.mask("张三丰", MaskType.NAME));
        assertEquals("1********78", DataMasker.mask("13912345678", MaskType.PHONE));
        assertEquals("**************123X", DataMasker.mask("11010119900307123X", MaskType.IDCARD));
        assertEquals("622202******1234", DataMasker.mask("6222020000001234", MaskType.BANKCARD));
        assertEquals("浙江省杭州市**", DataMasker.mask("浙江省杭州市西湖", MaskType.ADDRESS));
    }

    @Test
    public void emptyShortAndUntypedInput() {
        // Null and empty input both give an empty string. Input too short for its rule, the EMAIL
        // type here, and a null type all come back unchanged.
        assertEquals("", DataMasker.mask(null, MaskType.NAME));
        assertEquals("", DataMasker.mask("", MaskType.PHONE));
        assertEquals("123", DataMasker.mask("123", MaskType.IDCARD));
        assertEquals("西湖区", DataMasker.mask("西湖区", MaskType.ADDRESS));
        assertEquals("a@b.c", DataMasker.mask("a@b.c", MaskType.EMAIL));
        assertEquals("abc", DataMasker.mask("abc", null));
    }
}
