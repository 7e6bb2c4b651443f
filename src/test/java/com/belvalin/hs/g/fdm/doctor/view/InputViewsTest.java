/*
 * Robolectric tests for three custom input views, each built on the test application with no
 * activity. The signature pad should count as touched only after a down followed by a move; a bare
 * tap does not count, and clear resets the flag. The code field should be complete at six
 * characters and keep only the first six of longer input. The required label should gain a leading
 * star while its flag is set and lose it when the flag is cleared.
 */
package com.belvalin.hs.g.fdm.doctor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InputViewsTest {

    /**
     * The views are created on the application context and are never attached to a window, so
     * these tests exercise only their own logic.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void signaturePadCountsOnlyAStroke() {
        LinePathView pad = new LinePathView(app);
        // Down then up at the same point (10, 10) makes a tap with no movement, and the pad is
        // expected to stay untouched.
        pad.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertFalse(pad.getTouched());
        pad.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A move from (10, 10) to (40, 30) after a down is what the pad should count as a stroke.
        pad.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 40, 30, 0));
        assertTrue(pad.getTouched());
        pad.clear();
        assertFalse(pad.getTouched());
    }

    @Test
    public void codeIsCompleteAtSixDigitsAndStopsThere() {
        CodeGroupEditText code = new CodeGroupEditText(app);
        code.setText("12345");
        assertFalse(code.isComplete());
        // Seven digits go in, but the expected text is "123456": the extra digit is dropped, not
        // kept.
        code.setText("1234567");
        assertTrue(code.isComplete());
        assertEquals("123456", code.getText().toString());
    }

    @Test
    public void requiredLabelGetsAStarInFront() {
        RedStarTextView label = new RedStarTextView(app,
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, "职业").build());
        assertEquals("职业", label.getText().toString());
        label.setFlag(true);
        assertEquals("*职业", label.getText().toString());
        label.setFlag(false);
        assertEquals("职业", label.getText().toString());
    }
}
