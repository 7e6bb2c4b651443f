package com.belvalin.hs.fdm.doctor;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvalin.hs.g.fdm.common.view.TitleBar;

import java.util.function.Predicate;

/** Test helper: consent at the start, finding views by exact text, class or tab, tapping rows, the requests in the journal. */
public final class ViewsAndJournal {

    private ViewsAndJournal() {
    }

    /** Logs in and accepts the privacy and info-collect dialogs MainActivity shows at its start. */
    public static Activity startAndConsent() throws Exception {
        Activity main = AppStart.startLoggedIn();
        UserTaps.confirm();
        UserTaps.confirm();
        return main;
    }

    /** The first view under root, root included, in depth-first order that matches, or null. */
    public static View first(View root, Predicate<View> matches) {
        if (matches.test(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = first(((ViewGroup) root).getChildAt(i), matches);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first shown text view under root whose text is exactly text, or null. */
    public static TextView findText(View root, String text) {
        return (TextView) first(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown());
    }

    public static TextView findText(Activity a, String text) {
        return findText(a.getWindow().getDecorView(), text);
    }

    public static TextView findText(Dialog d, String text) {
        return findText(d.getWindow().getDecorView(), text);
    }

    /** The view with that id in the shown fragment of that class on the main screen, or null. */
    public static View findInTab(Activity main, Class<?> fragmentClass, int id) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (fragmentClass.isInstance(f) && f.getView() != null) return f.getView().findViewById(id);
        }
        return null;
    }

    /** Lays the list out and taps its row (the list's item click). */
    public static void tapRow(RecyclerView list, int row) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        AppStart.idle();
    }

    /** Waits until the list shows that many rows. */
    public static RecyclerView waitForRows(java.util.function.Supplier<RecyclerView> list, int rows) throws Exception {
        AppStart.waitFor(() -> list.get() != null && list.get().getAdapter() != null
                && list.get().getAdapter().getItemCount() == rows);
        return list.get();
    }

    /** Taps the left button of the screen's title bar. */
    public static void tapTitleLeft(Activity a) {
        ((ViewGroup) findByClass(a.getWindow().getDecorView(), TitleBar.class)).getChildAt(0).performClick();
        AppStart.idle();
    }

    /** The first view under v of that class, or null. */
    public static <T extends View> T findByClass(View v, Class<T> cls) {
        return cls.cast(first(v, cls::isInstance));
    }

    /** The requests the app sent to a path ending in pathEnd, oldest first. */
    public static JSONArray sent(StandIn server, String pathEnd) {
        JSONArray out = new JSONArray();
        String journal;
        try {
            journal = server.journal();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        for (Object o : JSON.parseArray(journal)) {
            JSONObject r = (JSONObject) o;
            if (r.getString("path").endsWith(pathEnd)) out.add(r);
        }
        return out;
    }
}
