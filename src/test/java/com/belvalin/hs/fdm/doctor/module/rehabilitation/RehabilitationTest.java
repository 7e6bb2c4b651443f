package com.belvalin.hs.fdm.doctor.module.rehabilitation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.hs.fdm.doctor.AppStart;
import com.belvalin.hs.fdm.doctor.J19Support;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.fdm.doctor.StandIn;
import com.belvalin.hs.g.fdm.doctor.request.DictionaryManager2;
import com.belvalin.hs.privacy.fdm.doctor.module.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J50 choosing the rehabilitation mode; J51 the therapist workstation: settings, queue, calling, card scan. */
@RunWith(RobolectricTestRunner.class)
public class RehabilitationTest {

    private static final String REHAB = "portal.clinic-service.example/fdapp/api/rehabilitation/v1/";
    private StandIn server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start(null);
        server.addData("{\"accounts\":[{\"mobile\":\"13800000002\",\"password\":\"Therapist1\",\"name\":\"赵康\","
                + "\"hospitalId\":\"H310106001\",\"role\":\"therapists\",\"personcard\":\"310106198502020022\",\"accessToken\":{\"registerId\":\"T1001\"}}],"
                + "\"replies\":{"
                + "\"" + REHAB + "dict/ver\":{\"data\":{\"ver\":\"7\"}},"
                + "\"" + REHAB + "dict/alldict\":{\"data\":[{\"code\":\"101\",\"name\":\"肩部\",\"tcode\":\"17\",\"tflag\":\"1\"}]},"
                + "\"" + REHAB + "user/getUserInfo?account=13800000002\":{\"data\":{\"doctorId\":\"T1001\",\"medicId\":\"M1\",\"medicName\":\"赵康\"}},"
                + "\"" + REHAB + "user/setting\":{\"data\":{\"medicId\":\"M1\",\"medicName\":\"赵康\",\"doctorId\":\"T1001\","
                + "\"deptVos\":[{\"deptCode\":\"K1\",\"deptName\":\"康复科\",\"hospitalid\":\"H310106001\"}]}},"
                + "\"app.example/fdapp/api/rehabilitation/v1/deptZls?deptCode=K1\":{\"data\":[{\"zlDept\":\"R1\",\"zlDname\":\"运动治疗室\"}]},"
                + "\"POST " + REHAB + "treat/inprocess\":{\"data\":[{\"pid\":\"P1\",\"name\":\"李华\",\"cardno\":\"C100\",\"pDlh\":\"3\",\"pJhName\":\"现场\"},"
                + "{\"pid\":\"P2\",\"name\":\"王芳\",\"cardno\":\"C200\",\"pDlh\":\"4\",\"pJhName\":\"现场\"}]},"
                + "\"POST rehab.example/fdapp/api/rehabilitation/v1/abutment/checkOccupied\":{\"data\":[{\"pid\":\"P1\",\"result\":true}]},"
                + "\"POST rehab.example/fdapp/api/rehabilitation/v1/abutment/callOut\":{\"data\":[{\"pid\":\"P1\",\"result\":true,\"msg\":\"已呼叫\"}]},"
                + "\"POST " + REHAB + "user/scanCode\":{\"data\":{\"cardNo\":\"C200\"}}}}");
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void doctorGetsTheWebPageButNotTheWorkstation() throws Exception {
        Activity main = AppStart.startLoggedIn();
        Activity mode = J19Support.openFromHome(main, R.id.iv_ic_hlykf);
        assertEquals(TakeRehabilitationModeActivity.class, mode.getClass());
        mode.findViewById(R.id.ll_mz).performClick();
        assertEquals("暂无相关权限", ShadowToast.getTextOfLatestToast());
        mode.findViewById(R.id.ll_jj).performClick();
        Intent web = shadowOf(mode).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.toUri(0).contains("kftreatH5"));
    }

    @Test
    public void therapistSetsDepartmentAndRoomThenCallsAndScansPatients() throws Exception {
        AppStart.prepareDevice();
        Activity main = AppStart.login(AppStart.launch(), "13800000002", "Therapist1");
        main.onWindowFocusChanged(true);
        AppStart.waitFor(() -> J19Support.sent(server, "dict/alldict"));
        AppStart.waitFor(() -> DictionaryManager2.getInstance().loadCachedDictionary(main) != null);
        assertEquals("肩部1", DictionaryManager2.getInstance().loadCachedDictionary(main).get("17").get("101"));
        Activity mode = J19Support.openFromHome(main, R.id.iv_ic_hlykf);
        mode.findViewById(R.id.ll_mz).performClick();
        AppStart.waitFor(() -> shadowOf(mode).peekNextStartedActivity() != null);
        ActivityController<RehabilitationMainActivity> station = J19Support.followKept(mode);
        RehabilitationMainActivity desk = station.get();
        assertEquals("请设置科室", ShadowToast.getTextOfLatestToast());

        desk.findViewById(R.id.set_ibtn).performClick();
        Activity set = AppStart.follow(desk);
        AppStart.waitFor(() -> "赵康".contentEquals(((TextView) set.findViewById(R.id.name)).getText()));
        set.findViewById(R.id.deparment).performClick();
        J19Support.confirmPicker();
        AppStart.waitFor(() -> "运动治疗室".contentEquals(((TextView) set.findViewById(R.id.deparment_room)).getText()));
        assertEquals("康复科", ((TextView) set.findViewById(R.id.deparment)).getText().toString());

        station.pause().stop().restart().start().resume();
        RecyclerView queue = desk.findViewById(R.id.recyclerview_list);
        AppStart.waitFor(() -> queue.getChildCount() == 2);
        assertEquals("运动治疗室", ((TextView) desk.findViewById(R.id.sports_therapy_room_tv)).getText().toString());

        desk.findViewById(R.id.call_iv).performClick();
        assertEquals("请选择呼叫的患者", ShadowToast.getTextOfLatestToast());
        desk.findViewById(R.id.more_list_iv).performClick();
        J19Support.confirmPicker();
        queue.getChildAt(0).findViewById(R.id.people_item_view).performClick();
        desk.findViewById(R.id.call_iv).performClick();
        AppStart.waitFor(() -> "已呼叫".contentEquals(((TextView) queue.getChildAt(0).findViewById(R.id.queue_type)).getText()));
        String sent = server.journal();
        assertTrue(sent.contains("\\\"CallName\\\":\\\"运动治疗室\\\"") && sent.contains("\\\"QueueCode\\\":\\\"3\\\""));

        desk.findViewById(R.id.scan_ibtn).performClick();
        Intent scan = shadowOf(desk).getNextStartedActivityForResult().intent;
        assertEquals(ScannerActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(desk).receiveResult(scan, 1, new Intent().putExtra("scan_text", "AES-C200"));
        AppStart.waitFor(() -> queue.getChildCount() == 1);
        assertEquals("王芳", ((TextView) queue.getChildAt(0).findViewById(R.id.name)).getText().toString());
    }
}
