/*
 * Shows an OptionPicker with three string items on a non-cyclic wheel and drags the first wheel.
 * It checks that confirm passes the selected index to the listener and closes the dialog, while
 * cancel passes nothing.
 */
package com.belvalin.hs.g.fdm.common.view.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;

import com.belvalin.hs.g.fdm.common.view.wheelview.lib.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OptionPickerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Integer> chosen = new ArrayList<>();

    /**
     * The listener records only option1, the index chosen on the first wheel.
     */
    private WheelView showPicker(ArrayList<String> items) {
        OptionPicker<String> picker = new OptionPicker<>(activity);
        picker.setItems(items);
        picker.setCyclic(false);
        picker.setOnOptionSelectedListener((option1, option2, option3) -> chosen.add(option1));
        // Filled after setItems, as the screens do when their options load later.
        items.add("高血压");
        items.add("糖尿病");
        items.add("冠心病");
        // The drags below can reach index 2 only if the picker shows the three items added after
        // setItems.
        picker.show();
        List<WheelView> wheels = new ArrayList<>();
        PickerTestViews.collectWheels(ShadowDialog.getLatestDialog().getWindow().getDecorView(), wheels);
        return wheels.get(0);
    }


    @Test
    public void confirmHandsTheItemScrolledToTheMiddle() {
        WheelView wheel = showPicker(new ArrayList<>());
        PickerTestViews.drag(wheel, 2);
        // Two rows up from the first item lands on index 2.
        assertEquals(2, wheel.getCurrentItem());
        // Not cyclic: dragging far past the end stops at the last item.
        PickerTestViews.drag(wheel, 10);
        assertEquals(2, wheel.getCurrentItem());
        Dialog dialog = ShadowDialog.getLatestDialog();
        PickerTestViews.findText(dialog.getWindow().getDecorView(), "确定").performClick();
        // The listener receives the index 2, not the item text.
        assertEquals(List.of(2), chosen);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancelHandsNothing() {
        showPicker(new ArrayList<>());
        PickerTestViews.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消").performClick();
        // Cancel must not call the listener at all.
        assertEquals(List.of(), chosen);
    }
}
