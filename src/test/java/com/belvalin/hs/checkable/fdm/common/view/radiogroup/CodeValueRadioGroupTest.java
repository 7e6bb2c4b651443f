/*
 * Builds a CodeValueRadioGroup with three items and checks how it keeps checked codes in single
 * and multiple choice, and which changes reach its listener.
 */
package com.belvalin.hs.checkable.fdm.common.view.radiogroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;

import com.belvalin.hs.fdm.doctor.R;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CodeValueRadioGroupTest {

    private CodeValueRadioGroup group;
    private final StringBuilder changes = new StringBuilder();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // child_layout names the layout made for each item. box() casts the group's children to
        // CheckBox, so one child per item is expected, in item order.
        group = new CodeValueRadioGroup(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.child_layout, "@layout/item_code_value_check").build());
        group.setItems(Arrays.asList(new SimpleCodeValueItem("1", "无"),
                new SimpleCodeValueItem("2", "有"), new SimpleCodeValueItem("3", "不详")));
        // The log records code and state for each call. It stays empty for checks made in code and
        // fills only from taps.
        group.setOnCheckedChangeListener((g, code, checked) -> changes.append(code).append(checked).append(';'));
    }

    private CheckBox box(int i) {
        return (CheckBox) group.getChildAt(i);
    }

    @Test
    public void singleChoiceKeepsOneCode() {
        group.checkItem("1");
        group.checkItem("2");
        assertEquals("2", group.getCheckedCode());
        assertFalse(box(0).isChecked());
        // unchecking another code leaves the choice; unchecking the chosen one clears it
        group.setItemChecked("1", false);
        assertEquals("2", group.getCheckedCode());
        group.setItemChecked("2", false);
        assertEquals("", group.getCheckedCode());
        // An unknown code is refused with false.
        assertFalse(group.checkItem("9"));
        assertEquals("", changes.toString());
    }

    @Test
    public void tapsSwitchTheChoiceButCannotClearIt() {
        box(0).performClick();
        box(2).performClick();
        assertEquals("3", group.getCheckedCode());
        assertFalse(box(0).isChecked());
        // Tapping the chosen box again keeps it checked and reports nothing, so the log holds just
        // the two real switches.
        box(2).performClick();
        assertTrue(box(2).isChecked());
        assertEquals("1true;3true;", changes.toString());
    }

    @Test
    public void multipleChoiceJoinsCodesInOrder() {
        // false turns on multiple choice. Codes are then joined by commas in item order, not in
        // the order they were checked: 3 then 1 gives "1,3".
        group.setChoiceMode(false);
        group.checkItem("3");
        group.checkItem("1");
        assertEquals("1,3", group.getCheckedCode());
        assertEquals(Arrays.asList("1", "3"), group.getCheckedCodes());
        group.clearChecked();
        assertEquals("", group.getCheckedCode());
    }
}
