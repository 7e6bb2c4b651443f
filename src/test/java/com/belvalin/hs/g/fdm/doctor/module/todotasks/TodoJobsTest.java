package com.belvalin.hs.g.fdm.doctor.module.todotasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvalin.hs.fdm.doctor.AppStart;
import com.belvalin.hs.fdm.doctor.ViewsAndJournal;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.fdm.doctor.StandIn;
import com.belvalin.hs.g.fdm.doctor.module.chronic.CheckActivationActivity;
import com.belvalin.hs.g.fdm.doctor.module.todotasks.badge.BadgeIntentService;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** To-do list, archive transfer-in, activation check: from the start, through tab 1. */
@RunWith(RobolectricTestRunner.class)
public class TodoJobsTest {

    /**
     * chronicType 3 row; its acitveId and personcardNo come back in the activation request.
     */
    private static final String CHECK = "{\"chronicType\":\"3\",\"acitveId\":\"A1\",\"name\":\"李华\",\"personcardNo\":\"310106195001010022\"}";
    /**
     * chronicType 4 row; its applyId keys the transfer detail reply and the agree request.
     */
    private static final String TRANSFER = "{\"chronicType\":\"4\",\"applyId\":\"P9\",\"name\":\"张强\",\"age\":\"66\",\"gender\":\"1\",\"personcardNo\":\"310106195801010033\"}";
    /**
     * Static because it is started once in BeforeClass; setUp resets it instead of restarting it.
     */
    private static StandIn server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.start(null);
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    @Before
    public void setUp() throws Exception {
        System.setProperty("fdm.server", server.url);
        // Reset before re-adding the list replies, so each test starts from them plus its own
        // additions.
        server.call("POST", "/__admin/reset", null);
        // The filter=4 key matches only a request carrying that query, which is how the filtered
        // list shrinks to one row.
        server.addData("{\"replies\":{"
                + "\"service.example/fds/api/todo/list\":{\"data\":{\"content\":[" + CHECK + "," + TRANSFER + "],\"more\":false}},"
                + "\"service.example/fds/api/todo/list?filter=4\":{\"data\":{\"content\":[" + TRANSFER + "],\"more\":false}}}}");
    }

    /**
     * Clicks tab 1 and returns the list once it holds the given number of rows.
     */
    private RecyclerView openTodoTab(Activity main, int rows) throws Exception {
        main.findViewById(R.id.container_tab_home_1).performClick();
        return ViewsAndJournal.waitForRows(() -> todoList(main), rows);
    }

    /**
     * Looked up on every call, so a wait condition reads whatever RecyclerView the fragment holds
     * at that moment.
     */
    private static RecyclerView todoList(Activity main) {
        return (RecyclerView) ViewsAndJournal.findInTab(main, TodoTasksFragment.class, R.id.recycler_view);
    }

    /**
     * Row 0 is the activation check and row 1 the transfer-in, in the full list's order; the
     * returned screen is the one the row tap starts.
     */
    private Activity openRow(Activity main, int row) throws Exception {
        ViewsAndJournal.tapRow(openTodoTab(main, 2), row);
        AppStart.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return AppStart.follow(main);
    }

    @Test
    public void todoListShowsRowsFiltersSearchesAndBadgesTheLauncher() throws Exception {
        // Registers a resolvable launcher for the home intent before the app starts, since the
        // badge is sent when the list loads.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.miui.home";
        launcher.activityInfo.name = "com.miui.home.launcher.Launcher";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), launcher);
        Activity main = ViewsAndJournal.startAndConsent();
        openTodoTab(main, 2);
        Intent badge = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BadgeIntentService.class.getName(), badge.getComponent().getClassName());
        // badgeCount equals the two rows of the full list.
        assertEquals(2, badge.getIntExtra("badgeCount", -1));

        ViewsAndJournal.findInTab(main, TodoTasksFragment.class, R.id.ll_filter).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        // Choosing the transfer-in option and the dialog's right button refetches the list with
        // filter 4.
        ViewsAndJournal.findText(filter, "迁入").performClick();
        filter.findViewById(R.id.btn_right).performClick();
        AppStart.waitFor(() -> todoList(main).getAdapter().getItemCount() == 1);
        JSONArray lists = ViewsAndJournal.sent(server, "/fds/api/todo/list");
        // The last recorded list request carries filter "4".
        assertEquals("4", lists.getJSONObject(lists.size() - 1).getJSONObject("params").getString("filter"));

        EditText search = (EditText) ViewsAndJournal.findInTab(main, TodoTasksFragment.class, R.id.et_search_content);
        // The name is padded with spaces; the query sent must be trimmed and keep filter 4.
        search.setText(" 张强 ");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        AppStart.waitFor(() -> ViewsAndJournal.sent(server, "/fds/api/todo/list").size() > lists.size());
        // lists is a snapshot, so index lists.size() is the first list request after the filter,
        // the one the search sent.
        JSONObject searched = ViewsAndJournal.sent(server, "/fds/api/todo/list").getJSONObject(lists.size()).getJSONObject("params");
        assertEquals("张强", searched.getString("query"));
        assertEquals("4", searched.getString("filter"));
    }

    @Test
    public void transferInIsApproved() throws Exception {
        server.addData("{\"replies\":{\"service.example/fds/api/personapply?applyId=P9\":"
                + "{\"data\":{\"mobile\":\"13900000003\",\"fromOrg\":\"静安区甲社区\",\"toOrg\":\"静安区乙社区\"}}}}");
        Activity main = ViewsAndJournal.startAndConsent();
        Activity screen = openRow(main, 1);
        assertEquals(ArchivesImmigrationActivity.class, screen.getClass());
        // Waiting on the phone field shows the detail reply has been applied before the
        // organisation field is read.
        AppStart.waitFor(() -> "13900000003".contentEquals(((TextView) screen.findViewById(R.id.tv_phone)).getText()));
        // The organisation field shows a shortened form of fromOrg, not the whole value.
        assertEquals("甲社区", ((TextView) screen.findViewById(R.id.tv_sqjg)).getText().toString());
        // Count of list requests before approval; a larger count later proves the list reloaded.
        int listed = ViewsAndJournal.sent(server, "/fds/api/todo/list").size();

        screen.findViewById(R.id.btn_agree).performClick();
        AppStart.waitFor(screen::isFinishing);
        JSONObject agree = (JSONObject) ViewsAndJournal.sent(server, "/fds/api/personapply/agree").get(0);
        assertEquals("POST", agree.getString("verb"));
        // The body is kept as a JSON string in the recorded request and is parsed again to read
        // applyId.
        assertEquals("P9", JSONObject.parseObject(agree.getString("body")).getString("applyId"));
        // the list reloads after the change
        AppStart.waitFor(() -> ViewsAndJournal.sent(server, "/fds/api/todo/list").size() > listed);
    }

    @Test
    public void activationIsConfirmed() throws Exception {
        server.addData("{\"replies\":{\"service.example/fds/api/archive/info?personcardNo=310106195001010022\":{\"data\":"
                + "{\"name\":\"李华\",\"gender\":\"2\",\"age\":\"75\",\"mobile\":\"13900000002\",\"code\":\"3\",\"signStatus\":\"1\","
                + "\"personInfo\":{\"personcardNo\":\"310106195001010022\"}}}}}");
        Activity main = ViewsAndJournal.startAndConsent();
        Activity screen = openRow(main, 0);
        assertEquals(CheckActivationActivity.class, screen.getClass());
        // Gender code "2" from the archive reply is shown as 女.
        assertEquals("女", ((TextView) screen.findViewById(R.id.tv_gender)).getText().toString());

        screen.findViewById(R.id.btn_next_hdjh).performClick();
        AppStart.waitFor(screen::isFinishing);
        // Success is reported with the toast 核对激活成功 as the screen closes.
        assertEquals("核对激活成功", ShadowToast.getTextOfLatestToast());
        JSONObject active = JSONObject.parseObject(((JSONObject) ViewsAndJournal.sent(server, "/fds/api/portal/active").get(0)).getString("body"));
        // id comes from the row's acitveId and personcard from its personcardNo.
        assertEquals("A1", active.getString("id"));
        assertEquals("310106195001010022", active.getString("personcard"));
    }
}
