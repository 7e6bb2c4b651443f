/*
 * Builds a WarnEditText with warnMin 90 and warnMax 139 passed as XML attributes and checks which
 * entries it flags as warnings.
 */
package com.belvalin.hs.g.fdm.common.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;

import com.belvalin.hs.fdm.doctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WarnEditTextTest {

    @Test
    public void warnsOutsideItsRangeAndOnNonNumbers() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WarnEditText systolic = new WarnEditText(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.warnMin, "90").addAttribute(R.attr.warnMax, "139").build());
        assertFalse(systolic.isWarning()); // empty
        systolic.setText("120");
        assertFalse(systolic.isAbnormal());
        systolic.setText("150");
        // 150 lies above 139, so it warns while still counting as valid, and the text turns red.
        assertTrue(systolic.isWarning());
        assertTrue(systolic.isValid());
        assertEquals(Color.RED, systolic.getCurrentTextColor());
        // The second character is a letter, so the entry is not a number and is flagged.
        systolic.setText("8O");
        assertTrue(systolic.hasWarning());
        systolic.setText("90");
        // The lower bound is inclusive: 90 itself does not warn.
        assertFalse(systolic.isWarning());
    }
}
