/*
 * Drives the filter and edit dialogs by clicking their views. The filter dialog must hand the
 * chosen codes to a listener whichever of its two methods a screen overrides. The edit dialog must
 * stay open until its validator accepts the input.
 */
package com.belvalin.hs.fdm.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.belvalin.hs.checkable.fdm.common.view.radiogroup.CodeValueRadioGroup;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.SimpleCodeValueItem;
import com.belvalin.hs.fdm.doctor.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogToastUtilsTest {

    /**
     * A field initializer, so each test gets a freshly started Activity to host its dialog.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void filterDialogHandsTheChoiceToEitherKindOfScreen() {
        StringBuilder got = new StringBuilder();
        // screens implement the listener as onFilterConfirm or as onConfirm
        DialogToastUtils.OnFilterConfirmListener[] screens = {
                new DialogToastUtils.OnFilterConfirmListener() {
                    @Override
                    public void onFilterConfirm(View v, String codes) {
                        got.append("a:").append(codes).append(';');
                    }
                },
                new DialogToastUtils.OnFilterConfirmListener() {
                    @Override
                    public void onConfirm(View v, String codes) {
                        got.append("b:").append(codes).append(';');
                    }
                }};
        // The same steps run once for each listener kind, and both must log the same codes.
        for (DialogToastUtils.OnFilterConfirmListener screen : screens) {
            Dialog dialog = DialogToastUtils.showFilterDialog(activity, Arrays.asList(
                    new SimpleCodeValueItem("0", "全部"), new SimpleCodeValueItem("1", "高血压"),
                    new SimpleCodeValueItem("2", "糖尿病")), "0", "0", screen);
            CodeValueRadioGroup group = dialog.findViewById(R.id.rg_filter);
            // Multiple choice is switched on here, so the expected single code "2" shows that the
            // "all" code is dropped rather than kept beside it.
            group.setChoiceMode(false);
            // a real choice drops the "all" code
            ((CheckBox) group.getChildAt(2)).performClick();
            // btn_right confirms, and the dialog is expected to close after passing the codes on.
            dialog.findViewById(R.id.btn_right).performClick();
            assertFalse(dialog.isShowing());
        }
        assertEquals("a:2;b:2;", got.toString());
    }

    @Test
    public void editDialogKeepsInvalidInput() {
        StringBuilder got = new StringBuilder();
        Dialog dialog = DialogToastUtils.showEditDialog(activity, "撤销", "请输入原因",
                (v, input) -> got.append(input), new DialogToastUtils.OnInputValidator() {
                    @Override
                    public boolean isValid(String input) {
                        return input.length() >= 2;
                    }
                });
        EditText edit = dialog.findViewById(R.id.et_content);
        edit.setText("a");
        dialog.findViewById(R.id.btn_confirm_right).performClick();
        // "a" fails, so the dialog stays open and nothing reaches the listener.
        assertTrue(dialog.isShowing());
        edit.setText("ab");
        dialog.findViewById(R.id.btn_confirm_right).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("ab", got.toString());
    }
}
