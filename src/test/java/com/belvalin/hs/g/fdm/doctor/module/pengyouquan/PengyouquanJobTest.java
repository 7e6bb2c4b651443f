/*
 * Drives the friend-circle tab against a StandIn server. The unfiltered list shows one resident.
 * Choosing a type in the filter dialog reloads the list with that type as a query parameter.
 * Tapping a row's notice opens a confirmation whose OK sends the message. Replies are keyed by
 * host, path and query, so the filtered request must carry circleType=2 to get the second row.
 */
package com.belvalin.hs.g.fdm.doctor.module.pengyouquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.belvalin.hs.fdm.doctor.AppStart;
import com.belvalin.hs.fdm.doctor.UserTaps;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.fdm.doctor.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The friend-circle tab's list, filtered by type, and a message sent from a row. */
@RunWith(RobolectricTestRunner.class)
public class PengyouquanJobTest {

    /**
     * One list row as JSON. The eight %s slots are, in order: id, name, ID card number, type, type
     * name, message, detail, and the confirmation text shown before sending.
     */
    private static final String ROW = "{\"id\":\"%s\",\"xm\":\"%s\",\"xb\":\"2\",\"nl\":\"75\",\"sfzh\":\"%s\",\"type\":\"%s\","
            + "\"typeName\":\"%s\",\"msg\":\"%s\",\"detail\":\"%s\",\"state\":\"1\",\"sendStatus\":\"0\",\"sendMsg\":\"%s\",\"rq\":\"2026-12-01\"}";

    private StandIn server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start(null);
        String li = String.format(ROW, "M1", "李华", "310106195001010022", "1", "随访提醒", "该随访了", "高血压随访到期", "提醒李华按时随访吗？");
        String wang = String.format(ROW, "M2", "王芳", "310106196002020044", "2", "体检提醒", "该体检了", "年度体检到期", "提醒王芳按时体检吗？");
        // The unfiltered list returns only 李华 and the circleType=2 list only 王芳, so when one name
        // replaces the other, the filter has reached the server; typeDicts supplies the filter
        // dialog's two choices.
        server.addData("{\"replies\":{"
                + "\"doctor.health.example/fds/api/friendsCircle/list\":{\"data\":{\"content\":[" + li + "],\"more\":false}},"
                + "\"doctor.health.example/fds/api/friendsCircle/list?circleType=2\":{\"data\":{\"content\":[" + wang + "],\"more\":false}},"
                + "\"doctor.health.example/fds/api/friendsCircle/typeDicts\":{\"data\":[{\"type\":\"1\",\"typeName\":\"随访提醒\"},"
                + "{\"type\":\"2\",\"typeName\":\"体检提醒\"}]}}}");
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void listFilterByTypeThenSend() throws Exception {
        Activity main = AppStart.startLoggedIn();
        UserTaps.openTab(main, R.id.container_tab_home_3);
        UserTaps.waitForText(main, "李华");

        // Reset so getLatestDialog below returns the filter dialog and not one left over from
        // startup.
        ShadowDialog.reset();
        main.findViewById(R.id.ll_filter).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        UserTaps.findText(filter.getWindow().getDecorView(), "体检提醒").performClick();
        filter.findViewById(R.id.btn_right).performClick();
        UserTaps.waitForText(main, "王芳");
        assertNull(UserTaps.findText(main, "李华"));
        assertTrue(server.journal().contains("circleType=2"));

        View row = UserTaps.findText(main, "王芳");
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        row.findViewById(R.id.tv_notice).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("提醒王芳按时体检吗？", ((android.widget.TextView) confirm.findViewById(R.id.tv_confirm_msg)).getText().toString());
        confirm.findViewById(R.id.btn_confirm_right).performClick();
        // Poll until the sendMsg request shows up in the journal; a checked exception from journal
        // is rethrown as AssertionError because the lambda cannot throw it.
        AppStart.waitFor(() -> {
            try {
                return server.journal().contains("friendCircle/sendMsg");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        String journal = server.journal();
        // 王芳's ID card number in the request shows the send went out for that row and not for
        // 李华's.
        assertTrue(journal, journal.contains("310106196002020044"));
    }
}
