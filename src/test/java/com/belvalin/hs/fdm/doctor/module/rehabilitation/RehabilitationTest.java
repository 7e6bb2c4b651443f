/*
 * Covers the rehabilitation module under Robolectric: the mode choice for a plain login, and for a
 * therapist the workstation reached through openDesk. openDesk logs in, waits for the dictionary
 * sync, sets the department and room in settings, then restarts the desk so its queue loads. The
 * StandIn replies span several hosts, and some tests add or override replies before or during a
 * run. The desk's ActivityController is kept in a field so tests can recreate it and tearDown can
 * close it. Tests read the screen, toasts and the server journal, and count repeated requests to
 * tell reloads apart.
 */
package com.belvalin.hs.fdm.doctor.module.rehabilitation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.hs.fdm.doctor.UserTaps;
import com.belvalin.hs.fdm.doctor.AppStart;
import com.belvalin.hs.fdm.doctor.JournalText;
import com.belvalin.hs.fdm.doctor.FormWalker;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.fdm.doctor.ViewsAndJournal;
import com.belvalin.hs.fdm.doctor.StandIn;
import com.belvalin.hs.g.fdm.common.view.wheelview.lib.WheelView;
import com.belvalin.hs.g.fdm.doctor.request.DictionaryManager2;
import com.belvalin.hs.privacy.fdm.doctor.module.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Choosing the rehabilitation mode; the therapist workstation: settings, queue, calling, card scan; a session; records, summaries, history. */
@RunWith(RobolectricTestRunner.class)
public class RehabilitationTest {

    /**
     * The same API path is served from several hosts; each reply key names the host a call goes
     * to, e.g. the queue on REHAB and the treat detail, execute and finish posts on WARD.
     */
    private static final String REHAB = "portal.clinic-service.example/fdapp/api/rehabilitation/v1/";
    private static final String WARD = "wechat.hospital.example/fdapp/api/rehabilitation/v1/";
    private StandIn server;
    /** The workstation, closed after each test so its event subscriptions don't outlive it. */
    private ActivityController<RehabilitationMainActivity> station;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start(null);
        // Dictionary entries are grouped by tcode: 101 in group 17 is checked in the cache, s1 in
        // group 70 names the summary type, and group 46 offers 其他 then 好转 (code 10) to the effect
        // picker. P1's pDlh 3 comes back as QueueCode, the callOut msg 已呼叫 shows in the row, and
        // scanCode maps to card C200. patientnote's startTime 09:00 goes into the execution, and
        // conclusion B1 is the summary saved again.
        server.addData("{\"accounts\":[{\"mobile\":\"13800000002\",\"password\":\"Therapist1\",\"name\":\"赵康\","
                + "\"hospitalId\":\"H310106001\",\"role\":\"therapists\",\"personcard\":\"310106198502020022\",\"accessToken\":{\"registerId\":\"T1001\"}}],"
                + "\"replies\":{"
                + "\"" + REHAB + "dict/ver\":{\"data\":{\"ver\":\"7\"}},"
                + "\"" + REHAB + "dict/alldict\":{\"data\":[{\"code\":\"101\",\"name\":\"肩部\",\"tcode\":\"17\",\"tflag\":\"1\"},"
                + "{\"code\":\"s1\",\"name\":\"阶段小结\",\"tcode\":\"70\"},{\"code\":\"9\",\"name\":\"其他\",\"tcode\":\"46\"},"
                + "{\"code\":\"10\",\"name\":\"好转\",\"tcode\":\"46\"}]},"
                + "\"" + REHAB + "user/getUserInfo?account=13800000002\":{\"data\":{\"doctorId\":\"T1001\",\"medicId\":\"M1\",\"medicName\":\"赵康\"}},"
                + "\"" + REHAB + "user/setting\":{\"data\":{\"medicId\":\"M1\",\"medicName\":\"赵康\",\"doctorId\":\"T1001\","
                + "\"deptVos\":[{\"deptCode\":\"K1\",\"deptName\":\"康复科\",\"hospitalid\":\"H310106001\"}]}},"
                + "\"app.example/fdapp/api/rehabilitation/v1/deptZls?deptCode=K1\":{\"data\":[{\"zlDept\":\"R1\",\"zlDname\":\"运动治疗室\"}]},"
                + "\"POST " + REHAB + "treat/inprocess\":{\"data\":[{\"pid\":\"P1\",\"name\":\"李华\",\"cardno\":\"C100\",\"pDlh\":\"3\",\"pJhName\":\"现场\"},"
                + "{\"pid\":\"P2\",\"name\":\"王芳\",\"cardno\":\"C200\",\"pDlh\":\"4\",\"pJhName\":\"现场\"}]},"
                + "\"POST rehab.example/fdapp/api/rehabilitation/v1/abutment/checkOccupied\":{\"data\":[{\"pid\":\"P1\",\"result\":true}]},"
                + "\"POST rehab.example/fdapp/api/rehabilitation/v1/abutment/callOut\":{\"data\":[{\"pid\":\"P1\",\"result\":true,\"msg\":\"已呼叫\"}]},"
                + "\"POST " + REHAB + "user/scanCode\":{\"data\":{\"cardNo\":\"C200\"}},"
                + "\"POST " + WARD + "treat/detail\":{\"data\":{\"treatDetailVo\":[{\"id\":\"D1\",\"treatsid\":\"S1\",\"endflag\":\"0\",\"itemName\":\"运动疗法\","
                + "\"part\":\"肩部\",\"method\":\"m1\",\"dose\":\"d1\",\"itemTime\":\"20\",\"frequency\":\"f1\",\"degree\":10,\"edegree\":1,\"num\":1}]}},"
                + "\"" + REHAB + "treat/patientnote?pid=P1\":{\"data\":[{\"tid\":\"S1\",\"startDate\":\"2026-12-15T12:00:00.000+0800\",\"startTime\":\"09:00\"}]},"
                + "\"POST " + WARD + "abutment/executeTreat\":{\"data\":{\"success\":true}},"
                + "\"POST " + REHAB + "abutment/checkPop\":{\"data\":[]},"
                + "\"POST " + WARD + "abutment/finishTreat\":{\"data\":{\"success\":true}},"
                + "\"health.example/fdapp/api/rehabilitation/v1/treat/notes?pid=P1\":{\"data\":[{\"id\":\"E1\"},{\"id\":\"E2\"}]},"
                + "\"portal.example/fdapp/api/rehabilitation/v1/index?pid=P1\":{\"data\":[{\"id\":\"V1\"}]},"
                + "\"health-portal.example/fdapp/api/rehabilitation/v1/summary/conclusion?pid=P1\":{\"data\":[{\"id\":\"B1\",\"pid\":\"P1\","
                + "\"stype\":\"s1\",\"rdate\":\"2026-12-10 10:00:00\",\"medicName\":\"赵康\",\"medicId\":\"M1\"}]},"
                + "\"" + REHAB + "abutment/emr/index/pageList?pid=P1&cardNo=C100&pageNo=0\":{\"data\":"
                + "{\"content\":[{\"fName\":\"入院记录\",\"createDate\":\"2026-12-01 08:30:00\",\"createName\":\"王医生\"}],\"more\":false,\"more_params\":{\"flag\":\"1\"}}}}}");
    }

    @After
    public void tearDown() {
        // Only tests that opened the desk set station; the mode-choice test leaves it null.
        if (station != null) station.pause().stop().destroy();
        server.close();
    }

    @Test
    public void doctorGetsTheWebPageButNotTheWorkstation() throws Exception {
        Activity main = AppStart.startLoggedIn();
        UserTaps.tap(main.findViewById(R.id.iv_ic_hlykf));
        Activity mode = AppStart.follow(main);
        assertEquals(TakeRehabilitationModeActivity.class, mode.getClass());
        // For the user from startLoggedIn, ll_mz is refused with the no-permission toast, while
        // ll_jj starts WebViewActivity with kftreatH5 in its intent URI.
        mode.findViewById(R.id.ll_mz).performClick();
        assertEquals("暂无相关权限", ShadowToast.getTextOfLatestToast());
        mode.findViewById(R.id.ll_jj).performClick();
        Intent web = shadowOf(mode).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.toUri(0).contains("kftreatH5"));
    }

    /** The therapist's way in: login, dictionary sync, workstation mode, department and room set; the queue shown. */
    private RehabilitationMainActivity openDesk() throws Exception {
        AppStart.prepareDevice();
        Activity main = AppStart.login(AppStart.launch(), "13800000002", "Therapist1");
        main.onWindowFocusChanged(true);
        AppStart.waitFor(() -> JournalText.sent(server, "dict/alldict"));
        AppStart.waitFor(() -> DictionaryManager2.getInstance().loadCachedDictionary(main) != null);
        // The cached dictionary is looked up by tcode and then by code; it must be present before
        // the desk is opened.
        assertEquals("肩部1", DictionaryManager2.getInstance().loadCachedDictionary(main).get("17").get("101"));
        UserTaps.tap(main.findViewById(R.id.iv_ic_hlykf));
        Activity mode = AppStart.follow(main);
        mode.findViewById(R.id.ll_mz).performClick();
        // The mode screen starts the desk later, so the test waits for a started activity;
        // followKept keeps its controller for the lifecycle calls made afterwards.
        AppStart.waitFor(() -> shadowOf(mode).peekNextStartedActivity() != null);
        station = AppStart.followKept(mode);
        RehabilitationMainActivity desk = station.get();
        // With no department saved yet, the desk asks for one by toast.
        assertEquals("请设置科室", ShadowToast.getTextOfLatestToast());

        desk.findViewById(R.id.set_ibtn).performClick();
        Activity set = AppStart.follow(desk);
        AppStart.waitFor(() -> "赵康".contentEquals(((TextView) set.findViewById(R.id.name)).getText()));
        set.findViewById(R.id.deparment).performClick();
        // Confirming the dialog takes K1, after which the room reply for deptCode=K1 fills the
        // room field with 运动治疗室.
        FormWalker.tapInDialog("确定");
        AppStart.waitFor(() -> "运动治疗室".contentEquals(((TextView) set.findViewById(R.id.deparment_room)).getText()));
        assertEquals("康复科", ((TextView) set.findViewById(R.id.deparment)).getText().toString());

        // The desk is taken through stop and restart to return from settings; only then does the
        // queue show both patients from treat/inprocess.
        station.pause().stop().restart().start().resume();
        RecyclerView queue = desk.findViewById(R.id.recyclerview_list);
        AppStart.waitFor(() -> queue.getChildCount() == 2);
        assertEquals("运动治疗室", ((TextView) desk.findViewById(R.id.sports_therapy_room_tv)).getText().toString());
        return desk;
    }

    @Test
    public void therapistSetsDepartmentAndRoomThenCallsAndScansPatients() throws Exception {
        RehabilitationMainActivity desk = openDesk();
        RecyclerView queue = desk.findViewById(R.id.recyclerview_list);
        // Calling with no row selected is refused by toast.
        desk.findViewById(R.id.call_iv).performClick();
        assertEquals("请选择呼叫的患者", ShadowToast.getTextOfLatestToast());
        desk.findViewById(R.id.more_list_iv).performClick();
        FormWalker.tapInDialog("确定");
        queue.getChildAt(0).findViewById(R.id.people_item_view).performClick();
        desk.findViewById(R.id.call_iv).performClick();
        // P1's row shows 已呼叫 from the callOut reply, and the sent body carries the room name as
        // CallName and P1's pDlh 3 as QueueCode.
        AppStart.waitFor(() -> "已呼叫".contentEquals(((TextView) queue.getChildAt(0).findViewById(R.id.queue_type)).getText()));
        String sent = server.journal();
        assertTrue(sent.contains("\\\"CallName\\\":\\\"运动治疗室\\\"") && sent.contains("\\\"QueueCode\\\":\\\"3\\\""));

        desk.findViewById(R.id.scan_ibtn).performClick();
        Intent scan = shadowOf(desk).getNextStartedActivityForResult().intent;
        assertEquals(ScannerActivity.class.getName(), scan.getComponent().getClassName());
        // The scanner result (code 1, text AES-C200) is answered by scanCode with card C200, which
        // narrows the queue to one row, 王芳.
        shadowOf(desk).receiveResult(scan, 1, new Intent().putExtra("scan_text", "AES-C200"));
        AppStart.waitFor(() -> queue.getChildCount() == 1);
        assertEquals("王芳", ((TextView) queue.getChildAt(0).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void therapySessionIsCarriedOutAndFinished() throws Exception {
        RehabilitationMainActivity desk = openDesk();
        RecyclerView queue = desk.findViewById(R.id.recyclerview_list);
        queue.getChildAt(0).findViewById(R.id.people_item_view).performClick();
        AppStart.waitFor(() -> JournalText.sent(server, "patientnote"));
        RecyclerView items = desk.findViewById(R.id.spt_recyelerview);
        // Selecting P1 loads the notes and the treat/detail items; the complete button is enabled
        // from the start.
        AppStart.waitFor(() -> items.getAdapter() != null && items.getAdapter().getItemCount() > 0);
        assertTrue(desk.findViewById(R.id.effect_complete_btn).isEnabled());

        // The wait lets the one-second tap throttle pass before the next button is pressed.
        Thread.sleep(1100);
        desk.findViewById(R.id.effect_doing_btn).performClick();
        // The 继续 confirmation must be accepted before the execution is sent; its body carries the
        // startTime 09:00 taken from patientnote.
        FormWalker.find(desk.getWindow().getDecorView(), "继续").performClick();
        AppStart.waitFor(() -> JournalText.sent(server, "checkPop"));
        assertTrue(JournalText.sent(server, "\\\"startTime\\\":\\\"09:00"));
        // The session reloads once the execution is done; its notes reply marks the items chosen again.
        AppStart.waitFor(() -> JournalText.count(server, "treat/patientnote") == 2);
        Thread.sleep(1100);
        AppStart.idle();
        desk.findViewById(R.id.effect_complete_btn).performClick();
        // Finishing sends finishTreat, and the desk then shows the 成功 toast.
        AppStart.waitFor(() -> JournalText.sent(server, "finishTreat"));
        AppStart.waitFor(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void recordsAssessmentsASavedSummaryAndTheMedicalHistory() throws Exception {
        RehabilitationMainActivity desk = openDesk();
        RecyclerView queue = desk.findViewById(R.id.recyclerview_list);
        queue.getChildAt(0).findViewById(R.id.people_item_view).performClick();
        AppStart.waitFor(() -> JournalText.sent(server, "patientnote"));
        com.google.android.material.tabs.TabLayout tabs = desk.findViewById(R.id.tablaout_record);

        // Tab 0 lists the two notes E1 and E2, and tab 1 the single index entry V1; both lists
        // appear only once their fragments have loaded, hence the null checks.
        tabs.getTabAt(0).select();
        AppStart.waitFor(() -> JournalText.sent(server, "treat/notes"));
        AppStart.waitFor(() -> desk.findViewById(R.id.er_recyelerview) != null
                && ((RecyclerView) desk.findViewById(R.id.er_recyelerview)).getAdapter().getItemCount() == 2);
        tabs.getTabAt(1).select();
        AppStart.waitFor(() -> desk.findViewById(R.id.ar_recyelerview) != null
                && ((RecyclerView) desk.findViewById(R.id.ar_recyelerview)).getAdapter().getItemCount() == 1);

        tabs.getTabAt(2).select();
        AppStart.waitFor(() -> desk.findViewById(R.id.eb_recyelerview) != null
                && ((RecyclerView) desk.findViewById(R.id.eb_recyelerview)).getChildCount() == 1);
        RecyclerView briefs = desk.findViewById(R.id.eb_recyelerview);
        // Saving a summary before a type is chosen is refused by toast.
        desk.findViewById(R.id.save).performClick();
        assertEquals("请选择小结类型", ShadowToast.getTextOfLatestToast());
        // Choosing the saved row sets the type from its stype s1, shown through the dictionary as
        // 阶段小结; the save then sends stype s1 together with the existing id B1.
        briefs.getChildAt(0).findViewById(R.id.select).performClick();
        assertEquals("阶段小结", ((TextView) desk.findViewById(R.id.assess_type)).getText().toString());
        // The form lives in the fragment in frame_layout, and editIn is used because list rows
        // share the content id.
        View brief = desk.getSupportFragmentManager().findFragmentById(R.id.frame_layout).getView();
        editIn(brief).setText("肩关节活动度改善");
        brief.findViewById(R.id.save).performClick();
        AppStart.waitFor(() -> JournalText.sent(server, "肩关节活动度改善"));
        String sent = server.journal();
        assertTrue(sent.contains("\\\"stype\\\":\\\"s1\\\"") && sent.contains("\\\"id\\\":\\\"B1\\\""));

        // An effect assessment of the type 其他 carries its text as the remark.
        tabs.getTabAt(3).select();
        AppStart.waitFor(() -> desk.findViewById(R.id.assess_content) != null);
        View effect = desk.getSupportFragmentManager().findFragmentById(R.id.frame_layout).getView();
        // With the picker left on its first row, 确定 picks 其他; tapWhenShown waits for the dialog
        // before tapping.
        effect.findViewById(R.id.assess).performClick();
        FormWalker.tapWhenShown("确定");
        ((TextView) effect.findViewById(R.id.assess_content)).setText("疼痛减轻");
        effect.findViewById(R.id.select_date).performClick();
        FormWalker.tapWhenShown("确定");
        effect.findViewById(R.id.save).performClick();
        AppStart.waitFor(() -> JournalText.sent(server, "疼痛减轻"));
        assertTrue(JournalText.sent(server, "\\\"assessRemark\\\":\\\"疼痛减轻\\\""));
        // Another type (the picker's second row) carries its text too, once the saved form is cleared.
        AppStart.waitFor(() -> ((TextView) effect.findViewById(R.id.assess)).length() == 0);
        effect.findViewById(R.id.assess).performClick();
        ((WheelView) ViewsAndJournal.first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof WheelView)).setCurrentItem(1);
        FormWalker.tapInDialog("确定");
        assertEquals("好转", ((TextView) effect.findViewById(R.id.assess)).getText().toString());
        ((TextView) effect.findViewById(R.id.assess_content)).setText("活动度提高");
        effect.findViewById(R.id.select_date).performClick();
        FormWalker.tapWhenShown("确定");
        effect.findViewById(R.id.save).performClick();
        // The second save is known to be sent when the body carries assess 10.
        AppStart.waitFor(() -> JournalText.sent(server, "\\\"assess\\\":\\\"10\\\""));
        assertTrue(JournalText.sent(server, "\\\"assessRemark\\\":\\\"活动度提高\\\""));

        tabs.getTabAt(4).select();
        AppStart.waitFor(() -> desk.findViewById(R.id.medical_name_text_view) != null);
        // Tab 4 is the medical history; the EMR createDate 2026-12-01 08:30:00 is shown as the
        // date alone.
        assertEquals("2026-12-01", ((TextView) desk.findViewById(R.id.create_date_text_view)).getText().toString());
    }

    /** The system re-creates the workstation (a rotation, or the app brought back) while a patient's session or records show. */
    @Test
    public void workstationIsRecreatedWithAPatientOpen() throws Exception {
        RehabilitationMainActivity desk = openDesk();
        ((RecyclerView) desk.findViewById(R.id.recyclerview_list)).getChildAt(0).findViewById(R.id.people_item_view).performClick();
        AppStart.waitFor(() -> JournalText.sent(server, "patientnote"));
        station.recreate();
        // The restored session loads its patient's notes again before the desk starts afresh.
        AppStart.waitFor(() -> JournalText.count(server, "treat/patientnote") == 2);
        RecyclerView queue = station.get().findViewById(R.id.recyclerview_list);
        // The recreated desk has a new view tree, so the queue is looked up again through
        // station.get().
        AppStart.waitFor(() -> queue.getChildCount() == 2);

        Thread.sleep(1100); // taps on the desk's rows are throttled to one a second
        queue.getChildAt(0).findViewById(R.id.people_item_view).performClick();
        // Tapping the row again loads the notes a third time: once at first, once on restore and
        // once now.
        AppStart.waitFor(() -> JournalText.count(server, "treat/patientnote") == 3);
        ((com.google.android.material.tabs.TabLayout) station.get().findViewById(R.id.tablaout_record)).getTabAt(0).select();
        // With the records tab open, each recreate reloads treat/notes, so the count goes from 1
        // to 2.
        AppStart.waitFor(() -> JournalText.count(server, "treat/notes") == 1);
        station.recreate();
        AppStart.waitFor(() -> JournalText.count(server, "treat/notes") == 2);
        RecyclerView again = station.get().findViewById(R.id.recyclerview_list);
        AppStart.waitFor(() -> again.getChildCount() == 2);
    }

    /** The department picked again on the desk itself: first while the room list fails, then with it; the doctor list (not answered here) fails to load. */
    @Test
    public void departmentPickedOnTheDeskThoughItsListsFailToLoad() throws Exception {
        RehabilitationMainActivity desk = openDesk();
        String rooms = "\"app.example/fdapp/api/rehabilitation/v1/deptZls?deptCode=K1\":";
        // The room reply is first replaced by a 500 error and put back at the end of the first
        // pass, so pass 0 runs with the failure and pass 1 with the room list.
        server.addData("{\"replies\":{" + rooms + "{\"status\":500,\"message\":\"服务繁忙\"}}}");
        for (int i = 0; i < 2; i++) {
            // The treat/inprocess count taken before the pick lets the wait notice the queue being
            // loaded again.
            int loads = JournalText.count(server, "treat/inprocess");
            desk.findViewById(R.id.rehabilitation_department_tv).performClick();
            AppStart.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
            View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            // The popup is measured at 600 wide and laid out by hand, so its rows have bounds
            // before the department text is searched for.
            popup.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
            popup.layout(0, 0, 600, popup.getMeasuredHeight());
            ((View) FormWalker.find(popup, "康复科").getParent()).performClick();
            // The room is kept or taken, the doctor list fails, and the desk still starts its queue again.
            AppStart.waitFor(() -> JournalText.count(server, "treat/inprocess") > loads);
            // In both passes the room field still reads 运动治疗室.
            assertEquals("运动治疗室", ((TextView) desk.findViewById(R.id.sports_therapy_room_tv)).getText().toString());
            server.addData("{\"replies\":{" + rooms + "{\"data\":[{\"zlDept\":\"R1\",\"zlDname\":\"运动治疗室\"}]}}}");
        }
    }

    /** Sick-person mode: a pull-up loads the next page; a search after it starts the list afresh; a patient's records there are read-only. */
    @Test
    public void sickPersonListLoadsMoreThenSearchesAfresh() throws Exception {
        String page = "\"" + REHAB + "treat/finish?pageNo=";
        String p1 = "{\"content\":[{\"pid\":\"P1\",\"name\":\"李华\",\"cardno\":\"C100\"}],";
        // Three finish pages are answered: page 0 holds P1 with more true, page 1 holds P2 with
        // more false, and page 0 with searchBox=李华 holds P1 alone. They are added before openDesk,
        // so they are in place when the mode switches.
        server.addData("{\"replies\":{" + page + "0\":{\"data\":" + p1 + "\"more\":true,\"more_params\":{\"flag\":\"1\"}}},"
                + page + "1\":{\"data\":{\"content\":[{\"pid\":\"P2\",\"name\":\"王芳\",\"cardno\":\"C200\"}],\"more\":false,\"more_params\":{\"flag\":\"2\"}}},"
                + page + "0&searchBox=李华\":{\"data\":" + p1 + "\"more\":false,\"more_params\":{\"flag\":\"1\"}}}}}");
        RehabilitationMainActivity desk = openDesk();
        RecyclerView list = desk.findViewById(R.id.recyclerview_list);
        desk.findViewById(R.id.sick_people_list).performClick();
        AppStart.waitFor(() -> list.getAdapter().getItemCount() == 1);
        FormWalker.layout(desk);
        View pull = desk.findViewById(R.id.pullToRefreshView);
        // A touch down at y 600, a drag up to 300 and a release there (x 100 throughout) is the
        // pull-up that fetches page 1, taking the list from 1 item to 2.
        for (int[] at : new int[][]{{MotionEvent.ACTION_DOWN, 600}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 300}}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, at[0], 100, at[1], 0));
        }
        AppStart.waitFor(() -> list.getAdapter().getItemCount() == 2);
        ((TextView) desk.findViewById(R.id.search_text)).setText("李华");
        desk.findViewById(R.id.search_btn).performClick();
        // A search starts again from page 0, so the list drops from 2 to the one matched row
        // instead of growing.
        AppStart.waitFor(() -> list.getAdapter().getItemCount() != 2);
        assertEquals(1, list.getAdapter().getItemCount());

        // Records opened in this mode are only read: no repeal button, though records are listed.
        Thread.sleep(1100); // taps on the desk are throttled to one a second
        FormWalker.layout(desk);
        list.getChildAt(0).findViewById(R.id.people_item_view).performClick();
        AppStart.waitFor(() -> JournalText.sent(server, "patientnote"));
        ((com.google.android.material.tabs.TabLayout) desk.findViewById(R.id.tablaout_record)).getTabAt(0).select();
        AppStart.waitFor(() -> desk.findViewById(R.id.er_recyelerview) != null
                && ((RecyclerView) desk.findViewById(R.id.er_recyelerview)).getAdapter().getItemCount() == 2);
        // In this mode the repeal button is hidden, even though two records are listed.
        assertEquals(View.GONE, desk.findViewById(R.id.effect_repeal_btn).getVisibility());
    }

    /** The summary's text field (list rows use the same id for their text). */
    private static android.widget.EditText editIn(View view) {
        // The search runs depth-first and returns the first EditText with the content id, or null
        // when there is none under view.
        if (view instanceof android.widget.EditText && view.getId() == R.id.content) return (android.widget.EditText) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.widget.EditText found = editIn(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
