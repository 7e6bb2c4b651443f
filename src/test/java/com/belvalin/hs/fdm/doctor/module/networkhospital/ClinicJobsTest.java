package com.belvalin.hs.fdm.doctor.module.networkhospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvalin.hs.fdm.doctor.AppStart;
import com.belvalin.hs.fdm.doctor.LoggedInScreens;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.fdm.doctor.StandIn;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** J36–J38: the clinic gate and home, the business card, the consultation hours. */
@RunWith(RobolectricTestRunner.class)
public class ClinicJobsTest {

    static final String IHOS = "api.health-service.example/fdapp/api/ihos/v1/";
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
        server.call("POST", "/__admin/reset", null);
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
        main.findViewById(R.id.iv_ic_hlwyy).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_right).performClick();
        AppStart.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_right).performClick();
        main.findViewById(R.id.iv_ic_hlwyy).performClick();
        AppStart.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Activity clinic = AppStart.follow(main);
        assertEquals(InformationDoctorActivity.class, clinic.getClass());
        AppStart.waitFor(() -> "12".contentEquals(text(clinic, R.id.tv_num_today)));
        return clinic;
    }

    static CharSequence text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText();
    }

    @Test
    public void j36_clinicHomeShowsCountsAndCaCheckStopsTheQueue() throws Exception {
        Activity clinic = openClinic();
        AppStart.waitFor(() -> "99+".contentEquals(text(clinic, R.id.tv_cp_count)));
        assertEquals("230", text(clinic, R.id.tv_num_month).toString());
        assertEquals("3", text(clinic, R.id.tv_todo).toString());
        assertEquals(View.VISIBLE, clinic.findViewById(R.id.tv_todo).getVisibility());
        assertEquals("9", text(clinic, R.id.tv_cp_num_month).toString());

        clinic.findViewById(R.id.ll_todo).performClick();
        AppStart.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && LoggedInScreens.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "无法获取您的CA签章请前往“云医签“APP申请") != null);
        assertEquals(null, shadowOf(clinic).peekNextStartedActivity());
    }

    @Test
    public void j37_businessCardCarriesTheDoctorsQrLink() throws Exception {
        Activity clinic = openClinic();
        clinic.findViewById(R.id.tv_mp).performClick();
        Activity card = AppStart.follow(clinic);
        assertEquals(BusinessCardActivity.class, card.getClass());
        assertEquals("王明", text(card, R.id.tv_name).toString());
        assertEquals("全科", text(card, R.id.tv_title1).toString());
        Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.iv_qr)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertTrue(link, link.startsWith("https://open.weixin.qq.com/connect/oauth2/authorize?"));
        assertTrue(link, link.contains("docId%3DD1001%26sourceFrom%3D4"));
    }

    @Test
    public void j38_consultationHoursShownOnTheCalendarAndSubmitted() throws Exception {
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
        assertEquals(View.GONE, hours.findViewById(R.id.lay_xw).getVisibility());

        // The morning is taken, so adding opens the afternoon; an end before the start is refused.
        hours.findViewById(R.id.btn_add_time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        int[] wheels = {R.id.start_hour, R.id.start_min, R.id.end_hour, R.id.end_min};
        int[] refused = {1, 0, 0, 0};
        for (int i = 0; i < 4; i++) ((WheelView) picker.findViewById(wheels[i])).setCurrentItem(refused[i]);
        picker.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请合理选择时间", ShadowToast.getTextOfLatestToast());
        ((WheelView) picker.findViewById(R.id.end_hour)).setCurrentItem(5);
        picker.findViewById(R.id.btnSubmit).performClick();
        AppStart.waitFor(() -> hours.findViewById(R.id.lay_xw).getVisibility() == View.VISIBLE);
        assertEquals("13:00~17:00", text(hours, R.id.tv_show_time_xw).toString());
        String sent = server.journal();
        assertTrue(sent, sent.contains("\\\"scheduleAfternoonStartTime\\\":\\\"13:00:00\\\""));
        assertTrue(sent, sent.contains("\\\"scheduleAfternoonEndTime\\\":\\\"17:00:00\\\""));
        assertTrue(sent, sent.contains("\\\"id\\\":\\\"S1\\\""));
    }
}
