/*
 * Covers the internet clinic from its home screen, using canned replies on one StandIn server that
 * every test shares and that is reset before each. setUp registers the home counts and a CA check
 * that requires signing. openClinic() reaches the clinic home, and openFromClinic() first swaps in
 * a passing CA check. row(), filledList() and text() read laid-out lists and labels, and
 * clickDialogButton() confirms the latest dialog after checking its message. Each test walks one
 * job and asserts on screens, toasts and the server journal, where request bodies appear as
 * escaped JSON.
 */
package com.belvalin.hs.fdm.doctor.module.networkhospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.media.MediaPlayer;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.hs.fdm.doctor.JournalText;
import com.belvalin.hs.fdm.doctor.UserTaps;
import com.belvalin.hs.fdm.doctor.AppStart;
import com.belvalin.hs.fdm.doctor.FormWalker;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.fdm.doctor.StandIn;
import com.belvalin.hs.fdm.doctor.util.MiscUtils;
import com.belvalin.hs.g.fdm.doctor.module.floatingvideo.FloatingVideoService;
import com.belvalin.hs.g.fdm.doctor.module.networkhospital.continuepre.CheckRefusedActivity;
import com.belvalin.hs.g.fdm.doctor.module.networkhospital.continuepre.ContinuePreRecordActivity;
import com.belvalin.hs.g.fdm.doctor.module.networkhospital.continuepre.ContinuePrescriptionCheckDetailActivity;
import com.belvalin.hs.g.fdm.doctor.module.networkhospital.continuepre.ContinuePrescriptionFinishActivity;
import com.belvalin.hs.g.fdm.doctor.module.networkhospital.continuepre.ContinuePrescriptionListActivity;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudListener;
import com.belvalin.hs.g.fdm.common.view.wheelview.lib.WheelView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/** The clinic home and what it opens (card, hours, queue, video, missed calls, past visits, repeat prescriptions). */
@RunWith(RobolectricTestRunner.class)
public class ClinicJobsTest {

    /**
     * Every clinic endpoint hangs off this base, so each reply key is this base plus a path and
     * query.
     */
    static final String IHOS = "api.health-service.example/fdapp/api/ihos/v1/";
    /**
     * The field is static because one server serves the whole class: it is started once and closed
     * after the last test.
     */
    private static StandIn server;

    @BeforeClass
    public static void startServer() throws Throwable {
        server = StandIn.start(null);
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    @Before
    public void setUp() throws Exception {
        // Sets the fdm.server property to this server's url before any screen starts.
        System.setProperty("fdm.server", server.url);
        // The admin reset clears replies left by an earlier test, so each test starts from the
        // setUp replies plus its own.
        server.call("POST", "/__admin/reset", null);
        // The device plays the app's sounds (wait tone, call music).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The media provider gives every sound a 1000 ms duration and no preparation delay, so
        // players can prepare and play. Of these replies, the home reply feeds the today, month
        // and repeat-prescription counts, and the pending repeat total of 120 feeds the badge. The
        // CA check asks for signing without a certificate.
        server.addData("{\"replies\":{"
                + "\"" + IHOS + "doctor/qualification\":{\"data\":{}},"
                + "\"" + IHOS + "treatment/doctor/home\":{\"data\":{\"dutyName\":\"主治医师\",\"departmentName\":\"全科\","
                + "\"ihosType\":\"1\",\"treatCountsToday\":\"12\",\"treatCountsMonth\":\"230\","
                + "\"repeatPrescriptionToday\":\"2\",\"repeatPrescriptionMonth\":\"9\"}},"
                + "\"" + IHOS + "treatment/doctor/missed/counts\":{\"data\":{\"counts\":3}},"
                + "\"" + IHOS + "doctor/repeat/prescription/treatments?status=1\":"
                + "{\"data\":{\"content\":[],\"more\":false,\"more_params\":{\"total\":\"120\"}}},"
                + "\"" + IHOS + "ca/doctor/check\":{\"data\":{\"needCaSign\":true,\"hasDoctorCert\":false}}}}");
    }

    /** From the start: home icon, qualification passes, the clinic home. */
    static Activity openClinic() throws Exception {
        Activity main = AppStart.startLoggedIn();
        // The first tap asks for consent to information collection: confirm, agree, tap again.
        UserTaps.tap(main.findViewById(R.id.iv_ic_hlwyy));
        AppStart.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Activity clinic = AppStart.follow(main);
        assertEquals(InformationDoctorActivity.class, clinic.getClass());
        // The today count of 12 comes from the home reply, so it appears once that reply has been
        // applied.
        AppStart.waitFor(() -> "12".contentEquals(text(clinic, R.id.tv_num_today)));
        return clinic;
    }

    /** Opens a screen from the clinic home through the CA check, which passes. */
    static Activity openFromClinic(int id) throws Exception {
        // This reply is registered after setUp's failing check for the same key, and the later
        // reply is relied on to replace it.
        server.addData("{\"replies\":{\"" + IHOS + "ca/doctor/check\":{\"data\":{\"needCaSign\":false}}}}");
        Activity clinic = openClinic();
        clinic.findViewById(id).performClick();
        AppStart.waitFor(() -> shadowOf(clinic).peekNextStartedActivity() != null);
        return AppStart.follow(clinic);
    }

    static void clickDialogButton(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Checking the message first makes sure the confirm lands on the expected dialog, not on
        // one left from an earlier step.
        assertNotNull(message, FormWalker.find(dialog.getWindow().getDecorView(), message));
        dialog.findViewById(R.id.btn_confirm_right).performClick();
        AppStart.idle();
    }

    static View row(View list, int position) {
        RecyclerView recycler = (RecyclerView) list;
        // Measuring with unspecified specs and laying out into a fixed 1000 by 4000 box makes the
        // layout manager bind rows. A position not yet bound returns null, so callers poll until
        // it appears.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 4000);
        return recycler.getLayoutManager().findViewByPosition(position);
    }

    /** The first list under root that shows rows (pages of a pager are not in page order). */
    static View filledList(View root) {
        // A list with no adapter or with zero items is passed over, and its children are searched
        // in order.
        if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() != null
                && ((RecyclerView) root).getAdapter().getItemCount() > 0) return root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = filledList(((android.view.ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    static CharSequence text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText();
    }

    @Test
    public void clinicHomeShowsCountsAndCaCheckStopsTheQueue() throws Exception {
        Activity clinic = openClinic();
        // The pending total of 120 is over 99, so the badge reads 99+.
        AppStart.waitFor(() -> "99+".contentEquals(text(clinic, R.id.tv_cp_count)));
        assertEquals("230", text(clinic, R.id.tv_num_month).toString());
        assertEquals("3", text(clinic, R.id.tv_todo).toString());
        assertEquals(View.VISIBLE, clinic.findViewById(R.id.tv_todo).getVisibility());
        assertEquals("9", text(clinic, R.id.tv_cp_num_month).toString());

        clinic.findViewById(R.id.ll_todo).performClick();
        AppStart.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && FormWalker.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "无法获取您的CA签章请前往“云医签“APP申请") != null);
        assertEquals(null, shadowOf(clinic).peekNextStartedActivity());
    }

    @Test
    public void businessCardCarriesTheDoctorsQrLink() throws Exception {
        Activity clinic = openClinic();
        // The tv_mp label opens the business card screen.
        clinic.findViewById(R.id.tv_mp).performClick();
        Activity card = AppStart.follow(clinic);
        assertEquals(BusinessCardActivity.class, card.getClass());
        assertEquals("王明", text(card, R.id.tv_name).toString());
        assertEquals("全科", text(card, R.id.tv_title1).toString());
        // The QR bitmap is read back into pixels and decoded with ZXing's QR reader, so the
        // asserts check the link itself rather than the image.
        Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.iv_qr)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertTrue(link, link.startsWith("https://open.weixin.qq.com/connect/oauth2/authorize?"));
        // The doctor id and the source are URL-encoded inside a query parameter of the link.
        assertTrue(link, link.contains("docId%3DD1001%26sourceFrom%3D4"));
    }

    @Test
    public void consultationHoursShownOnTheCalendarAndSubmitted() throws Exception {
        // Today's date keys the schedule, so the calendar's current day carries the morning hours.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        server.addData("{\"replies\":{\"" + IHOS + "scheduling/month?doctorId=D1001\":{\"data\":[{\"id\":\"S1\","
                + "\"doctorId\":\"D1001\",\"scheduleDate\":\"" + today + "\",\"scheduleMorningStartTime\":\"08:00:00\","
                + "\"scheduleMorningEndTime\":\"11:30:00\"}]},"
                + "\"POST " + IHOS + "scheduling\":{\"data\":{\"id\":\"S1\",\"scheduleDate\":\"" + today + "\","
                + "\"scheduleMorningStartTime\":\"08:00:00\",\"scheduleMorningEndTime\":\"11:30:00\","
                + "\"scheduleAfternoonStartTime\":\"13:00:00\",\"scheduleAfternoonEndTime\":\"17:00:00\"}}}}");
        Activity clinic = openClinic();
        clinic.findViewById(R.id.tv_fw).performClick();
        Activity hours = AppStart.follow(clinic);
        assertEquals(RecentInquiryTimeActivity.class, hours.getClass());
        AppStart.waitFor(() -> "08:00~11:30".contentEquals(text(hours, R.id.tv_show_time_sw)));
        // Only a morning is set, so the afternoon row stays hidden.
        assertEquals(View.GONE, hours.findViewById(R.id.lay_xw).getVisibility());

        // The morning is taken, so adding opens the afternoon; an end before the start is refused.
        hours.findViewById(R.id.btn_add_time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        int[] wheels = {R.id.start_hour, R.id.start_min, R.id.end_hour, R.id.end_min};
        // These wheel items put the end before the start.
        int[] refused = {1, 0, 0, 0};
        for (int i = 0; i < 4; i++) ((WheelView) picker.findViewById(wheels[i])).setCurrentItem(refused[i]);
        picker.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请合理选择时间", ShadowToast.getTextOfLatestToast());
        ((WheelView) picker.findViewById(R.id.end_hour)).setCurrentItem(5);
        // Once the end hour wheel has moved to a later item, the same submit is accepted.
        picker.findViewById(R.id.btnSubmit).performClick();
        AppStart.waitFor(() -> hours.findViewById(R.id.lay_xw).getVisibility() == View.VISIBLE);
        // The afternoon shown comes from the POST reply. The journal shows the same times and the
        // schedule id were sent.
        assertEquals("13:00~17:00", text(hours, R.id.tv_show_time_xw).toString());
        String sent = server.journal();
        assertTrue(sent, sent.contains("\\\"scheduleAfternoonStartTime\\\":\\\"13:00:00\\\""));
        assertTrue(sent, sent.contains("\\\"scheduleAfternoonEndTime\\\":\\\"17:00:00\\\""));
        assertTrue(sent, sent.contains("\\\"id\\\":\\\"S1\\\""));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void goOnlineWorkTheQueueAndGoOffline() throws Exception {
        // The %d is delFlag: 0 puts the patient into the pushed queue, and 1 takes them out.
        String patient = "{\"id\":\"Q2\",\"name\":\"赵兰\",\"age\":\"66\",\"gender\":\"2\",\"queueNum\":\"1\","
                + "\"treatmentNo\":\"T2\",\"sendType\":1,\"delFlag\":%d}";
        server.addData("{\"replies\":{"
                + "\"" + IHOS + "treatment/doctor/online/info?doctorId=D1001\":{\"data\":{\"roomId\":\"1001\",\"onLine\":false}},"
                + "\"" + IHOS + "his/dict/doctor\":{\"data\":{\"doctorWorkId\":\"W1\"}},"
                + "\"" + IHOS + "treatment/room/queue\":{\"data\":[]},"
                + "\"" + IHOS + "treatment/doctor/finished\":{\"data\":[{\"id\":\"F1\",\"name\":\"钱进\",\"queueNum\":\"1\","
                + "\"treatmentNo\":\"T9\",\"patientType\":\"1\"}]},"
                + "\"POST " + IHOS + "treatment/T9/doctor/reconnecting\":{\"data\":{\"roomId\":\"1001\",\"skappid\":\"1400000000\","
                + "\"doctorId\":\"D1001\",\"doctorSig\":\"sig\",\"userId\":\"F1\",\"userSig\":\"usig\",\"treatmentNo\":\"T10\"}},"
                + "\"POST " + IHOS + "treatment/room/1001/connecting\":{\"data\":{\"roomId\":\"1001\","
                + "\"skappid\":\"1400000000\",\"doctorSig\":\"sig\",\"userSig\":\"usig\",\"treatmentNo\":\"T2\"}}}}");
        // A first visit and back: the screen opened again is the one the polling serves.
        server.addData("{\"replies\":{\"" + IHOS + "ca/doctor/check\":{\"data\":{\"needCaSign\":false}}}}");
        Activity clinic = openClinic();
        clinic.findViewById(R.id.tv_kz).performClick();
        AppStart.waitFor(() -> shadowOf(clinic).peekNextStartedActivity() != null);
        // followKept keeps the controller, so this first screen can be torn down through pause,
        // stop and destroy.
        AppStart.followKept(clinic).pause().stop().destroy();
        clinic.findViewById(R.id.tv_kz).performClick();
        AppStart.waitFor(() -> shadowOf(clinic).peekNextStartedActivity() != null);
        InhabitantInquiryActivity inquiry = (InhabitantInquiryActivity) AppStart.follow(clinic);
        // The tag marks the control layout's status as loaded. The done count of 1 is the finished
        // list's single row.
        AppStart.waitFor(() -> "status".equals(inquiry.controlLayout.getTag()));
        assertEquals("开诊", inquiry.inquiryButton.getText().toString());
        AppStart.waitFor(() -> "1".contentEquals(inquiry.doneNumView.getText()));

        // Touching the button takes the doctor online, and the journal shows the online POST.
        UserTaps.touch(inquiry.inquiryButton);
        AppStart.waitFor(() -> "停诊".contentEquals(inquiry.inquiryButton.getText()));
        assertTrue(server.journal().contains("/ihos/v1/treatment/doctor/online\""));
        // From here on the status poll reports online and the queue holds the patient.
        server.addData("{\"replies\":{"
                + "\"" + IHOS + "treatment/doctor/online/info?doctorId=D1001\":{\"data\":{\"roomId\":\"1001\",\"onLine\":true}},"
                + "\"" + IHOS + "treatment/room/queue\":{\"data\":[" + String.format(patient, 0) + "]}}}");

        // The stand-in's socket sends a patient: the list grows and the wait tone rings.
        String[] pushed = {""};
        // A one-element array is used because a lambda may capture only effectively final locals.
        // It keeps the last push reply, so the push is retried until a reply reports it sent, and
        // is not sent again after that.
        AppStart.waitFor(() -> pushed[0].contains("sent") || (pushed[0] = push(String.format(patient, 0))).contains("sent"));
        AppStart.waitFor(() -> "1".contentEquals(inquiry.waitNumView.getText()));
        AppStart.waitFor(() -> MiscUtils.getPlayer() != null && MiscUtils.getPlayer().isPlaying());

        // Ten seconds without a touch: the next tick polls the room status and the queue.
        int queueReads = JournalText.count(server, "/treatment/room/queue");
        // Queue reads are counted first, so the poll is shown by a rise in the count. Moving
        // lastTouchTime back by 10000 ms makes the screen look untouched, and advancing the main
        // looper by 5 seconds lets the timer tick.
        inquiry.lastTouchTime -= 10_000;
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        AppStart.waitFor(() -> JournalText.count(server, "/treatment/room/queue") > queueReads);

        // With a patient waiting, going offline is refused with the quit notice.
        UserTaps.touch(inquiry.inquiryButton);
        // Not the latest toast: the home screen behind may still be toasting its own reply.
        assertTrue(ShadowToast.showedToast(inquiry.getString(R.string.network_h_quit)));

        // The first recycler view found in the pager is the waiting list.
        View waitList = inquiry.findViewById(R.id.vp_container).findViewById(R.id.recycler_view);
        AppStart.waitFor(() -> row(waitList, 0) != null);
        row(waitList, 0).performClick();
        // Confirming the mobile-data question posts the room connection, which carries the patient
        // id Q2.
        clickDialogButton("当前为数据流量, 是否确认连接 ?");
        AppStart.waitFor(() -> shadowOf(inquiry).peekNextStartedActivity() != null);
        Intent call = shadowOf(inquiry).getNextStartedActivity();
        assertEquals(CallVideoActivity.class.getName(), call.getComponent().getClassName());
        assertTrue(server.journal().contains("\\\"userId\\\":\\\"Q2\\\""));

        // A finished patient is invited back into a video call.
        View doneList = inquiry.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof InhabitantInquiryDoneFragment).findFirst().get().getView().findViewById(R.id.recycler_view);
        // The done list is taken from its own fragment instance, not from a position in the pager.
        AppStart.waitFor(() -> row(doneList, 0) != null);
        row(doneList, 0).findViewById(R.id.ll_prescription).performClick();
        // Confirming the notice posts the reconnect for finished treatment T9 and opens a call.
        clickDialogButton(inquiry.getString(R.string.network_h_reverse_notice));
        AppStart.waitFor(() -> shadowOf(inquiry).peekNextStartedActivity() != null);
        assertEquals(CallVideoActivity.class.getName(), shadowOf(inquiry).getNextStartedActivity().getComponent().getClassName());
        assertTrue(server.journal().contains("/treatment/T9/doctor/reconnecting"));

        // The patient leaves the queue, so the doctor may go offline.
        assertTrue(push(String.format(patient, 1)).contains("sent"));
        // The push with delFlag 1 removes the patient, and the wait count drops to 0. After that,
        // going offline is accepted.
        AppStart.waitFor(() -> "0".contentEquals(inquiry.waitNumView.getText()));
        UserTaps.touch(inquiry.inquiryButton);
        AppStart.waitFor(() -> "开诊".contentEquals(inquiry.inquiryButton.getText()));
        assertTrue(server.journal().contains("/treatment/doctor/offline"));
    }

    private static String push(String body) {
        try {
            // Pushes go to the doctor's socket by user id. The IOException is wrapped in an
            // AssertionError so callers, including lambdas, need not handle it.
            return server.call("POST", "/__admin/push?userId=D1001", body);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void videoVisitFloatsWhenStoppedAndFinishesToTheCase() throws Exception {
        // The callback reply opens room 1001 with patient U1. The sign status of 1 and the
        // attention-tag flag feed the call screen's labels.
        server.addData("{\"replies\":{"
                + "\"" + IHOS + "treatment/doctor/missed?timeRange=TODAY\":{\"data\":[{\"id\":\"M1\",\"patientType\":\"1\","
                + "\"user\":{\"name\":\"李华\"}}]},"
                + "\"POST " + IHOS + "treatment/doctor/missed/M1/call-back/process\":{\"data\":{\"roomId\":\"1001\","
                + "\"skappid\":\"1400000000\",\"doctorId\":\"D1001\",\"doctorSig\":\"sig\",\"userId\":\"U1\","
                + "\"userName\":\"李华\",\"treatmentNo\":\"T3\",\"personcardNo\":\"310106195001010022\",\"queueNum\":\"1\"}},"
                + "\"sign.health-service.example/fds/api/sign/region/isCurrentOrgSigned?userId=U1\":{\"data\":\"1\"},"
                + "\"POST " + IHOS + "patient/attentionTag\":{\"data\":{\"two_abn_psn_flag\":\"1\",\"psn_no\":\"P9\"}},"
                + "\"POST " + IHOS + "treatment/room/1001/finish\":{\"data\":{\"treatmentId\":\"T3\"}}}}");
        Activity missed = openFromClinic(R.id.ll_todo);
        View today = missed.findViewById(R.id.vp_container).findViewById(R.id.recycler_view);
        AppStart.waitFor(() -> row(today, 0) != null);
        row(today, 0).findViewById(R.id.llVideo).performClick();
        AppStart.waitFor(() -> shadowOf(missed).peekNextStartedActivity() != null);
        Intent callIntent = shadowOf(missed).getNextStartedActivity();
        // The call screen is built by hand instead of followed, so the test keeps the controller
        // to drive pause, stop, restart and resume.
        ActivityController<CallVideoActivity> controller = Robolectric.buildActivity(CallVideoActivity.class, callIntent).setup().visible();
        CallVideoActivity call = controller.get();
        AppStart.waitFor(() -> "加入房间成功".equals(ShadowToast.getTextOfLatestToast()));
        AppStart.waitFor(() -> call.findViewById(R.id.iv_key_person_tag).getVisibility() == View.VISIBLE);
        AppStart.waitFor(() -> "本机构签约居民".contentEquals(text(call, R.id.tv_sign_status)));
        assertEquals("就诊人姓名: 李华", text(call, R.id.tv_room_id).toString());

        // The patient's video arrives (the stand-in has no remote side, so its listener is told).
        java.lang.reflect.Field field = TRTCCloud.class.getDeclaredField("listener");
        field.setAccessible(true);
        ((TRTCCloudListener) field.get(TRTCCloud.sharedInstance(call))).onUserVideoAvailable("U1", true);
        assertEquals("问诊中", text(call, R.id.tv_status).toString());

        // The call screen stops: its video moves into the floating window of the bound service.
        ShadowSettings.setCanDrawOverlays(true);
        // With overlays allowed and this service's binder registered for bindService, the activity
        // binds to this very service instance.
        FloatingVideoService floating = Robolectric.setupService(FloatingVideoService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(call, FloatingVideoService.class), floating.onBind(null));
        // The video view is captured before stopping, so its parent can be compared afterwards.
        android.view.TextureView video = call.createVideoView().getVideoView();
        controller.pause().stop();
        AppStart.idle();
        assertEquals(floating.getVideoView(), video.getParent());
        // A tap on the floating window, then on its popup, brings the call back.
        View window = floating.getVideoView().getRootView();
        // A down and an up at the same point, with no time between them, read as a tap on the
        // floating window.
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().performClick();
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CallVideoActivity.class.getName(), back.getComponent().getClassName());
        // FLAG_NO_CREATE returns null unless a matching PendingIntent already exists, so a
        // non-null result shows the app registered one for the call.
        assertNotNull(android.app.PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, back,
                android.app.PendingIntent.FLAG_NO_CREATE | android.app.PendingIntent.FLAG_IMMUTABLE));
        controller.restart().resume();
        AppStart.idle();
        // After restart and resume, the same video view is back under the call screen's container.
        assertEquals(call.createVideoView(), video.getParent());

        call.findViewById(R.id.iv_key_person_tag).performClick();
        Intent keyPerson = shadowOf(call).getNextStartedActivity();
        assertEquals(KeyPersonInfoActivity.class.getName(), keyPerson.getComponent().getClassName());

        call.findViewById(R.id.btn_cancel_or_stop).performClick();
        AppStart.waitFor(call::isFinishing);
        Intent record = shadowOf(call).getNextStartedActivity();
        assertEquals(OutPatientCaseActivity.class.getName(), record.getComponent().getClassName());
        String sent = server.journal();
        // The queue number went out as the number 1, although the callback reply gave it as a
        // string.
        assertTrue(sent, sent.contains("\\\"queueNum\\\":1") && sent.contains("/treatment/room/1001/finish"));

        // Called again, the patient does not answer: the doctor passes the number.
        CallVideoActivity unanswered = Robolectric.buildActivity(CallVideoActivity.class, callIntent).setup().get();
        // The same intent starts a fresh call screen, and btn_out passes the number and finishes
        // it.
        unanswered.findViewById(R.id.btn_out).performClick();
        AppStart.waitFor(unanswered::isFinishing);
        assertTrue(server.journal().contains("/treatment/room/1001/number/pass"));
    }

    @Test
    public void missedCallsListedCalledBackAndHandledOtherwise() throws Exception {
        // Today has two missed calls: M1 is patientType 1 with contact details, and M2 is type 2.
        // The month list is empty.
        server.addData("{\"replies\":{"
                + "\"" + IHOS + "treatment/doctor/missed?timeRange=TODAY\":{\"data\":["
                + "{\"id\":\"M1\",\"patientType\":\"1\",\"processingStatus\":\"0\",\"callDateTime\":\"09:10\","
                + "\"user\":{\"name\":\"李华\",\"age\":\"75\",\"gender\":\"2\",\"mobile\":\"13900000002\"}},"
                + "{\"id\":\"M2\",\"patientType\":\"2\",\"processingStatus\":\"0\"}]},"
                + "\"" + IHOS + "treatment/doctor/missed?timeRange=MONTH\":{\"data\":[]},"
                + "\"POST " + IHOS + "treatment/doctor/missed/M1/call-back/process\":{\"data\":{\"roomId\":\"1001\","
                + "\"treatmentNo\":\"T3\",\"personcardNo\":\"310106195001010022\",\"queueNum\":\"1\"}}}}");
        Activity missed = openFromClinic(R.id.ll_todo);
        assertEquals(NotReceptionListActivity.class, missed.getClass());
        View today = missed.findViewById(R.id.vp_container).findViewById(R.id.recycler_view);
        AppStart.waitFor(() -> row(today, 1) != null);
        // The month page is requested too, although it stays empty.
        assertTrue(server.journal().contains("timeRange=MONTH"));
        assertEquals("李华", ((TextView) row(today, 0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("未处理", ((TextView) row(today, 0).findViewById(R.id.tv_deal_status)).getText().toString());

        // Another doctor's patient is not called back.
        row(today, 1).findViewById(R.id.llVideo).performClick();
        clickDialogButton(missed.getString(R.string.network_h_py_notice));

        // The device has a dialer.
        ResolveInfo dialer = new ResolveInfo();
        // A ResolveInfo registered for this exact tel: intent gives the package manager an
        // activity to resolve it to.
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "dialer";
        dialer.activityInfo.name = "dialer.Call";
        shadowOf(missed.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_CALL, Uri.parse("tel:13900000002")), dialer);
        row(today, 0).findViewById(R.id.tv_mobile).performClick();
        // The confirm dialog shows the number before dialing, and the started intent carries it as
        // a tel: URI.
        clickDialogButton("13900000002");
        Intent dial = shadowOf(missed).getNextStartedActivity();
        assertEquals("tel:13900000002", dial.getDataString());

        row(today, 0).findViewById(R.id.llVideo).performClick();
        AppStart.waitFor(() -> shadowOf(missed).peekNextStartedActivity() != null);
        Intent call = shadowOf(missed).getNextStartedActivity();
        assertEquals(CallVideoActivity.class.getName(), call.getComponent().getClassName());
        assertTrue(server.journal().contains("/missed/M1/call-back/process"));

        // Once handled, no missed call is left to list, and none stays on screen.
        server.addData("{\"replies\":{\"" + IHOS + "treatment/doctor/missed?timeRange=TODAY\":{\"data\":[]}}}");
        // The TODAY reply is swapped for an empty one and reads are counted first, so a later rise
        // shows the list was reloaded after the other-way process.
        int listReads = JournalText.count(server, "timeRange=TODAY");
        row(today, 0).findViewById(R.id.llOther).performClick();
        clickDialogButton(missed.getString(R.string.notreception_other));
        AppStart.waitFor(() -> JournalText.count(server, "timeRange=TODAY") > listReads);
        assertTrue(server.journal().contains("/missed/M1/other-way/process"));
        AppStart.waitFor(() -> ((RecyclerView) today).getAdapter().getItemCount() == 0);
    }

    @Test
    public void pastVisitsByPeriodOpenTheirRecordAndPrescriptionWithLogistics() throws Exception {
        // Among the visit lists, only the last 7 days has a reply. T7 has a record, a prescription
        // status of 40 on the v2 path and two logistics entries, and T8 has no record.
        server.addData("{\"replies\":{"
                + "\"" + IHOS + "treatment/doctor/cases?timeRange=LAST7DAYS\":{\"data\":[{\"id\":\"T7\",\"name\":\"周梅\","
                + "\"gender\":\"2\",\"age\":\"58\",\"hasMedicalRecord\":true,\"distributionType\":\"2\","
                + "\"prescriptionPayStatus\":\"已支付\",\"treatmentTime\":\"2026-12-14 10:00\"},"
                + "{\"id\":\"T8\",\"name\":\"吴刚\",\"hasMedicalRecord\":false}]},"
                + "\"" + IHOS.replace("/v1/", "/v2/") + "diagnose/prescription/status?treatmentId=T7\":{\"data\":{\"status\":\"40\"}},"
                + "\"" + IHOS + "logistics?treatmentId=T7\":{\"data\":{\"logistic\":["
                + "{\"status\":\"1\",\"date\":\"2026-12-14 12:00\",\"desc\":\"已揽件\"},"
                + "{\"status\":\"2\",\"date\":\"2026-12-15 09:00\",\"desc\":\"运输中\"}]}}}}");
        Activity clinic = openClinic();
        clinic.findViewById(R.id.ll_num_today).performClick();
        Activity visits = AppStart.follow(clinic);
        assertEquals(TreatmentRecordActivity.class, visits.getClass());
        AppStart.waitFor(() -> filledList(visits.findViewById(R.id.vp_container)) != null);
        // The week page is found by its content rather than by its position in the pager.
        View week = filledList(visits.findViewById(R.id.vp_container));
        assertEquals("周梅", ((TextView) row(week, 0).findViewById(R.id.tv_name)).getText().toString());
        // The today tab is requested as well.
        assertTrue(server.journal().contains("timeRange=TODAY"));
        // A name typed and entered narrows the list by that name.
        android.widget.EditText search = visits.findViewById(R.id.et_search_content);
        search.setText("周梅");
        // Only a key-down for Enter is dispatched, and the search request must carry the typed
        // name as patientName.
        search.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        AppStart.waitFor(() -> JournalText.sent(server, "\"patientName\":\"周梅\""));

        row(week, 1).findViewById(R.id.ll_outpatient_case).performClick();
        assertEquals("暂无病历", ShadowToast.getTextOfLatestToast());
        row(week, 0).findViewById(R.id.ll_outpatient_case).performClick();
        Intent record = shadowOf(visits).getNextStartedActivity();
        assertEquals(OutPatientCaseActivity.class.getName(), record.getComponent().getClassName());
        // The record screen receives the visit id as case_id.
        assertEquals("T7", record.getStringExtra("case_id"));
        row(week, 0).findViewById(R.id.ll_prescription).performClick();
        Activity prescription = AppStart.follow(visits);
        assertEquals(PrescriptionActivity.class, prescription.getClass());

        // The paid, delivered prescription shows its logistics, newest first.
        prescription.findViewById(R.id.ll_logistics).performClick();
        AppStart.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rv_logistics) != null);
        View steps = ShadowDialog.getLatestDialog().findViewById(R.id.rv_logistics);
        AppStart.waitFor(() -> row(steps, 1) != null);
        // The reply lists the older entry first, while the screen's first row shows the later
        // date, so the order is reversed.
        assertEquals("2026-12-15 09:00", ((TextView) row(steps, 0).findViewById(R.id.tv_date)).getText().toString());
    }

    @Test
    public void repeatPrescriptionReviewedAdoptedFinishedRefusedAndRecorded() throws Exception {
        // Repeat-prescription actions hang off this base.
        String cp = IHOS + "repeat/prescription/";
        // R1 waits in the pending list, and verify/check and sendMessage both succeed. The detail
        // points to old treatment T3, whose medical record prefills the finish form, and
        // verify/time gives status 2 with 300 seconds left.
        server.addData("{\"replies\":{"
                + "\"" + IHOS + "ca/doctor/check\":{\"data\":{\"needCaSign\":false}},"
                + "\"" + IHOS + "doctor/repeat/prescription/treatments?status=1\":{\"data\":{\"content\":[{\"treatmentId\":\"R1\","
                + "\"repeatPrescriptionStatus\":\"1\",\"patientName\":\"李华\",\"patientAge\":\"75\"}],\"more_params\":{\"total\":\"1\"}}},"
                + "\"" + IHOS + "doctor/repeat/prescription/treatments?status=2\":{\"data\":{\"content\":[],\"more_params\":{\"total\":\"0\"}}},"
                + "\"" + cp + "verify/check?treatmentId=R1\":{\"data\":\"1\"},"
                + "\"POST " + cp + "sendMessage\":{\"data\":\"1\"},"
                + "\"" + IHOS + "doctor/repeat/prescription/detail?treatmentId=R1\":{\"data\":{\"treatmentId\":\"R1\",\"oldTreatmentId\":\"T3\","
                + "\"patientName\":\"李华\",\"patientGender\":\"2\",\"patientAge\":\"75\"}},"
                + "\"" + cp + "verify/time?treatmentId=R1\":{\"data\":{\"status\":\"2\",\"remainSeconds\":\"300\"}},"
                + "\"" + IHOS + "diagnose/medical/record/by/treatment/T3\":{\"data\":{\"zs\":\"头晕三天\",\"xbs\":\"血压偏高\","
                + "\"gms\":\"无\",\"jws\":\"无\",\"tj\":\"血压150/95\",\"memo\":\"复诊\",\"jycs\":\"降压\","
                + "\"medicalRecordDetails\":[{\"diagnoseId\":\"I10\",\"diagnoseName\":\"高血压\"}]}},"
                + "\"" + IHOS + "doctor/repeat/prescription/treatments/finished?timeRange=LAST7DAYS\":{\"data\":{\"content\":["
                + "{\"id\":\"R0\",\"name\":\"钱进\"}]}}}}");
        Activity clinic = openClinic();
        clinic.findViewById(R.id.ll_cp).performClick();
        AppStart.waitFor(() -> shadowOf(clinic).peekNextStartedActivity() != null);
        Activity list = AppStart.follow(clinic);
        assertEquals(ContinuePrescriptionListActivity.class, list.getClass());
        AppStart.waitFor(() -> filledList(list.getWindow().getDecorView()) != null);
        View pending = filledList(list.getWindow().getDecorView());
        assertEquals("李华", ((TextView) row(pending, 0).findViewById(R.id.tv_name)).getText().toString());

        row(pending, 0).findViewById(R.id.ll_notify).performClick();
        // The success toast follows the sendMessage reply.
        AppStart.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));

        // Opening a pending request starts its review.
        row(pending, 0).findViewById(R.id.ll_detail).performClick();
        AppStart.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        // The intent is consumed here and started by hand, so the same review intent can open the
        // detail twice.
        Intent review = shadowOf(list).getNextStartedActivity();
        assertEquals(ContinuePrescriptionCheckDetailActivity.class.getName(), review.getComponent().getClassName());
        assertTrue(server.journal().contains("/repeat/prescription/verify/check"));

        Activity detail = AppStart.start(review);
        // The countdown shows once verify/time has answered.
        AppStart.waitFor(() -> detail.findViewById(R.id.ll_count_down).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.btn_adopt).performClick();
        AppStart.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Activity finish = AppStart.follow(detail);
        assertEquals(ContinuePrescriptionFinishActivity.class, finish.getClass());
        // The finish form is filled from T3's record, so et_zs shows the record reply's zs value.
        AppStart.waitFor(() -> "头晕三天".contentEquals(((android.widget.EditText) finish.findViewById(R.id.et_zs)).getText()));
        finish.findViewById(R.id.btn_finish).performClick();
        AppStart.waitFor(finish::isFinishing);
        // Finishing also closes the review screen behind it.
        AppStart.waitFor(detail::isFinishing);
        String sent = server.journal();
        // Finishing posts an amount change and the finish, both for R1.
        assertTrue(sent, sent.contains("/repeat/prescription/amount/modify") && sent.contains("/repeat/prescription/finish")
                && sent.contains("\\\"treatmentId\\\":\\\"R1\\\""));

        // The same request refused instead: a reason must be chosen.
        Activity again = AppStart.start(review);
        AppStart.waitFor(() -> again.findViewById(R.id.ll_count_down).getVisibility() == View.VISIBLE);
        again.findViewById(R.id.btn_refuse).performClick();
        AppStart.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        Activity refuse = AppStart.follow(again);
        assertEquals(CheckRefusedActivity.class, refuse.getClass());
        refuse.findViewById(R.id.btn_submit).performClick();
        // Submitting without a chosen reason is refused with a toast.
        assertEquals("请选择审核不通过原因", ShadowToast.getTextOfLatestToast());
        refuse.findViewById(R.id.rb_reason_0).performClick();
        refuse.findViewById(R.id.btn_submit).performClick();
        AppStart.waitFor(refuse::isFinishing);
        String reason = ((TextView) refuse.findViewById(R.id.rb_reason_0)).getText().toString();
        // The refuse reason sent is the chosen radio button's own text.
        assertTrue(server.journal().contains("\\\"refuseReason\\\":\\\"" + reason + "\\\""));

        // The records of finished requests.
        clinic.findViewById(R.id.ll_cp_num_today).performClick();
        // The clinic home is still alive behind the other screens, and its today repeat-count row
        // opens the finished records.
        Activity records = AppStart.follow(clinic);
        assertEquals(ContinuePreRecordActivity.class, records.getClass());
        AppStart.waitFor(() -> filledList(records.getWindow().getDecorView()) != null);
        assertEquals("钱进", ((TextView) row(filledList(records.getWindow().getDecorView()), 0)
                .findViewById(R.id.tv_name)).getText().toString());
    }
}
