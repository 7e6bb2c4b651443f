package com.belvalin.hs.fdm.doctor;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowDialog;

/** Test helper: taps as a user makes them (tabs behind the consent dialog, list rows, texts, dialogs, the search box). */
public final class UserTaps {

    private UserTaps() {
    }

    /** Taps a view; where the app asks for info-collect consent first, agrees and taps again. */
    public static void tap(android.view.View view) {
        ShadowDialog.reset();
        view.performClick();
        AppStart.idle();
        Dialog notice = ShadowDialog.getLatestDialog();
        if (notice != null && notice.isShowing()) {
            notice.findViewById(R.id.btn_confirm_right).performClick();
            AppStart.idle();
            Dialog consent = ShadowDialog.getLatestDialog();
            consent.findViewById(R.id.btn_confirm_right).performClick();
            AppStart.idle();
            view.performClick();
            AppStart.idle();
        }
    }

    /** A finger's tap at the centre of a view where it lies on the screen, sent to its window. */
    public static void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        AppStart.idle();
    }

    public static void openTab(Activity main, int tabId) {
        tap(main.findViewById(tabId));
    }

    /** The shown text view whose text contains {@code text}, or null. */
    public static TextView findText(View view, String text) {
        return (TextView) ViewsAndJournal.first(view,
                v -> v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text));
    }

    public static TextView findText(Activity a, String text) {
        return findText(a.getWindow().getDecorView(), text);
    }

    /** The shown text in a list row that holds {@code text}, or null. */
    public static TextView findRow(View root, String text) {
        TextView v = null;
        for (RecyclerView list : lists(root, new java.util.ArrayList<>())) {
            if (v == null) v = findText(list, text);
        }
        return v;
    }

    /** Waits until a list row shows {@code text}. */
    public static void waitForRow(Activity a, String text) throws InterruptedException {
        AppStart.waitFor(() -> findRow(a.getWindow().getDecorView(), text) != null);
    }

    /** Taps the list row that shows {@code text}. */
    public static void tapRow(View root, String text) {
        View v = findRow(root, text);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        v.performClick();
        AppStart.idle();
    }

    private static java.util.List<RecyclerView> lists(View v, java.util.List<RecyclerView> found) {
        if (v instanceof RecyclerView) found.add((RecyclerView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i), found);
        }
        return found;
    }

    /** Types into a search box and presses Enter, as the list screens search. */
    public static void search(Activity a, String text) {
        android.widget.EditText box = a.findViewById(R.id.et_search_content);
        box.requestFocus();
        org.robolectric.Shadows.shadowOf(a).setCurrentFocus(box); // Robolectric keeps the activity's focus apart
        box.setText(text);
        box.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        AppStart.idle();
    }

    /** Types into the latest input dialog and confirms it; returns the dialog. */
    public static Dialog enterInDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) d.findViewById(R.id.et_content)).setText(text);
        d.findViewById(R.id.btn_confirm_right).performClick();
        AppStart.idle();
        return d;
    }

    /** Confirms the latest dialog with its right-hand button. */
    public static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_right).performClick();
        AppStart.idle();
    }

    /** Waits until a shown text holds {@code text}. */
    public static TextView waitForText(Activity a, String text) throws InterruptedException {
        AppStart.waitFor(() -> findText(a, text) != null);
        return findText(a, text);
    }
}
