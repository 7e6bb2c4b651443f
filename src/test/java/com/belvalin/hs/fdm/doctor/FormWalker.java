package com.belvalin.hs.fdm.doctor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Looper;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.Collections;
import java.util.HashSet;
import java.util.UUID;

import com.belvalin.hs.checkable.fdm.common.view.radiogroup.CodeValueRadioGroup;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Test helper: opens a home icon the way a user does, walks a form page by page, reads what screens show, a blood-pressure meter. */
public final class FormWalker {

    private FormWalker() {
    }

    /** Logs in, agrees to the consent dialogs, taps the home icon and returns the screen it opens. */
    public static Activity openFromHome(int iconId) throws Exception {
        Activity main = ViewsAndJournal.startAndConsent();
        AppStart.waitFor(() -> {
            layout(main);
            return main.findViewById(iconId) != null;
        });
        main.findViewById(iconId).performClick();
        AppStart.idle();
        return AppStart.follow(main);
    }

    /** Waits for a dialog showing this text (a picker filled by a reply), then taps it. */
    public static void tapWhenShown(String text) throws InterruptedException {
        AppStart.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && find(d.getWindow().getDecorView(), text) != null;
        });
        tapInDialog(text);
    }

    /** Taps the button with this text in the latest dialog. */
    public static void tapInDialog(String text) {
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
        AppStart.idle();
    }

    /** Rows a list shows once its reply has come, waiting for it. */
    public static RecyclerView rows(Activity a, int id) throws InterruptedException {
        RecyclerView list = a.findViewById(id);
        AppStart.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        layout(a);
        return list;
    }

    /** Measures and lays out the screen so lists bind their rows. */
    public static void layout(Activity a) {
        View decor = a.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        AppStart.idle();
    }

    /** A bonded blood-pressure meter (an address the app's handlers know) on an enabled adapter. */
    public static BluetoothDevice bondedMeter() {
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bt).setEnabled(true);
        BluetoothDevice meter = bt.getRemoteDevice("B0:49:5F:00:00:01");
        shadowOf(meter).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(bt).setBondedDevices(new HashSet<>(Collections.singletonList(meter)));
        return meter;
    }

    /** Lets the screen's delayed scan connect the meter, then the meter indicates a reading (0x2A35, SFLOATs). */
    public static void measure(BluetoothDevice meter, int systolic, int diastolic, int pulse) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AppStart.waitFor(() -> !shadowOf(meter).getBluetoothGatts().isEmpty());
        BluetoothGatt gatt = shadowOf(meter).getBluetoothGatts().get(0);
        BluetoothGattCharacteristic reading = new BluetoothGattCharacteristic(
                UUID.fromString("00002A35-0000-1000-8000-00805f9b34fb"), BluetoothGattCharacteristic.PROPERTY_INDICATE, 0);
        byte[] value = new byte[18];
        value[1] = (byte) systolic;
        value[3] = (byte) diastolic;
        value[14] = (byte) pulse;
        reading.setValue(value);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, reading);
    }

    /** A wizard page's button that goes on (btn_next..., btn_complete), or null. */
    public static View findNext(View v) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v.getId() != View.NO_ID) {
            String name = v.getResources().getResourceEntryName(v.getId());
            if (name.startsWith("btn_next") || name.equals("btn_complete")) return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findNext(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first text view under view showing exactly text, or null. */
    public static TextView find(View view, String text) {
        return (TextView) ViewsAndJournal.first(view, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    public static TextView find(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    /** Walks a one-screen form page by page (fill, go on) until it closes or a refusal repeats; returns the toasts. */
    public static String walk(Activity form) {
        StringBuilder refused = new StringBuilder();
        for (int i = 0; i < 15 && !form.isFinishing(); i++) {
            layout(form);
            View decor = form.getWindow().getDecorView();
            fill(decor);
            ShadowToast.reset();
            View next = findNext(decor);
            if (next == null) break;
            next.performClick();
            AppStart.idle();
            goOn();
            if (ShadowToast.getLatestToast() != null) {
                String toast = ShadowToast.getTextOfLatestToast() + ";";
                if (refused.toString().endsWith(toast)) break;
                refused.append(toast);
            }
        }
        return refused.toString();
    }

    /** Confirms a warning or a picker if one is showing; declines adding one more. */
    public static void goOn() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && FormWalker.find(d.getWindow().getDecorView(), "不需要") != null) {
            FormWalker.tapInDialog("不需要");
        } else if (d != null && d.isShowing() && FormWalker.find(d.getWindow().getDecorView(), "确定") != null) {
            FormWalker.tapInDialog("确定");
        }
    }

    /** Answers what a page leaves open: numbers in empty fields, 无/否 in choice groups, the first option in pickers. */
    public static void fill(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof EditText) {
            if (((EditText) v).length() == 0) ((EditText) v).setText("70");
        } else if (v instanceof CodeValueRadioGroup) {
            CodeValueRadioGroup g = (CodeValueRadioGroup) v;
            if (g.getCheckedCode() == null || g.getCheckedCode().isEmpty()) {
                View pick = g.getChildAt(0);
                for (int i = 0; i < g.getChildCount(); i++) {
                    CharSequence t = ((TextView) g.getChildAt(i)).getText();
                    if ("无".contentEquals(t) || "否".contentEquals(t) || "无症状".contentEquals(t)) pick = g.getChildAt(i);
                }
                pick.performClick();
                AppStart.idle();
            }
        } else if (v instanceof ViewGroup) {
            if (v.getId() != View.NO_ID && v.hasOnClickListeners()
                    && v.getResources().getResourceEntryName(v.getId()).startsWith("ll_")) {
                v.performClick();
                AppStart.idle();
                goOn();
            }
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) fill(((ViewGroup) v).getChildAt(i));
        }
    }
}
