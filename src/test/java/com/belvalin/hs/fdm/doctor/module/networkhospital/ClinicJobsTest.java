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
}
