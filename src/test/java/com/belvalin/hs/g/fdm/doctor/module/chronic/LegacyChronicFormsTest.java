/*
 * Runs two follow-up forms and the e-signature screen against replies registered with StandIn,
 * then checks what reached the server through its journal. setUp registers all replies before
 * starting the logged-in app, so requests sent while a screen starts already find them. tearDown
 * closes the server after every test.
 */
package com.belvalin.hs.g.fdm.doctor.module.chronic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.EditText;

import com.belvalin.hs.fdm.doctor.JournalText;
import com.belvalin.hs.fdm.doctor.AppStart;
import com.belvalin.hs.fdm.doctor.FormWalker;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.fdm.doctor.StandIn;
import com.belvalin.hs.g.fdm.doctor.entity.api.ChronicItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The older hypertension form and the patient's e-signature (nothing in the tree opens them). */
@RunWith(RobolectricTestRunner.class)
public class LegacyChronicFormsTest {

    /**
     * Image data returned as fingerImgStr by the signature reply.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    private StandIn server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start(null);
        // Replies are keyed by host, path and query; the pressure/last request for card GXY9 gets
        // the earlier reading.
        server.addData("{\"replies\":{"
                + "\"doctor.health.example/fds/api/chronic/pressure/last?cardId=GXY9\":{\"data\":{\"sg\":\"170\",\"tz\":\"65\"}},"
                // The v1 signature calls read the envelope.
                + "\"portal.health.example/fdapp/api/chronic/v1/sign?personId=P1\":{\"style\":\"env\",\"data\":{\"fingerImgStr\":\"" + PNG + "\"}},"
                + "\"portal.health.example/fdapp/api/chronic/v1/sign/save\":{\"style\":\"env\",\"data\":{}}"
                + "}}");
        AppStart.startLoggedIn();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void theOlderHypertensionFormTakesAReadingAndIsSent() throws Exception {
        BluetoothDevice meter = FormWalker.bondedMeter();
        ChronicItem person = new ChronicItem();
        person.setName("张伟");
        person.setPersoncardNo("310106196001010033");
        person.setChronicType("21");
        person.setPressureCardId("GXY9");
        Activity form = AppStart.start(new Intent(RuntimeEnvironment.getApplication(), HypertensionFollowUpActivity.class)
                .putExtra(HypertensionFollowUpActivity.EXTRA_PERSON_INFO, person));
        // The form fills et_sg with 170 from the pressure/last reply, and waiting for it makes
        // sure loading ended before the reading is taken.
        AppStart.waitFor(() -> "170".contentEquals(((EditText) form.findViewById(R.id.et_sg)).getText()));
        // Takes a reading from the bonded meter; its first value, 142, is expected in et_ssy.
        FormWalker.measure(meter, 142, 91, 75);
        AppStart.waitFor(() -> "142".contentEquals(((EditText) form.findViewById(R.id.et_ssy)).getText()));

        // walk returns the refusal messages met along the way, which are used below only to
        // explain a failure.
        String refused = FormWalker.walk(form);
        AppStart.waitFor(form::isFinishing);
        String journal = server.journal();
        // The save goes to /fds/api/chronic/pressure with an empty query and must carry the new
        // reading 142.
        assertTrue(refused + journal, journal.contains("/fds/api/chronic/pressure\",\"query\":\"\"") && journal.contains("142"));
    }

    @Test
    public void theOlderDiabetesFormIsSent() throws Exception {
        ChronicItem person = new ChronicItem();
        person.setName("张伟");
        person.setPersoncardNo("310106196001010033");
        person.setChronicType("11");
        person.setDiabetesCardId("TNB9");
        Activity form = AppStart.start(new Intent(RuntimeEnvironment.getApplication(), DiabetesFollowUpActivity.class)
                .putExtra("person_info", person));
        // Finding the person's name shows the passed ChronicItem was bound to the form.
        assertNotNull(FormWalker.find(form, "张伟"));
        ((EditText) form.findViewById(R.id.et_ssy)).setText("130");
        ((EditText) form.findViewById(R.id.et_szy)).setText("80");
        ((EditText) form.findViewById(R.id.et_glhdpc)).setText("5");
        String refused = FormWalker.walk(form);
        // Without medicine the form refuses to send, and its last message asks for medication to
        // be added.
        assertTrue(refused, refused.endsWith("请添加服药信息;"));
        FormWalker.find(form, "添加药品").performClick();
        Intent asked = shadowOf(form).getNextStartedActivity();
        Activity add = AppStart.start(asked);
        // The filled add screen holds both a chosen medicine and a typed name, so the first add is
        // refused.
        FormWalker.fill(add.getWindow().getDecorView());
        FormWalker.find(add, "添加").performClick();
        // A medicine picked from the list takes no typed name as well.
        assertEquals("选择药物名称后不可再输入其他药物名称", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_ywmc)).setText("");
        FormWalker.find(add, "添加").performClick();
        assertTrue(add.isFinishing());
        // The add screen's result code and intent are passed back to the form by hand.
        shadowOf(form).receiveResult(asked, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        // Refusals from both walks are kept together for the failure message.
        refused += FormWalker.walk(form);
        AppStart.waitFor(form::isFinishing);
        String journal = server.journal();
        // The journal must show the form posted to /fds/api/chronic/diatebes with an empty query.
        assertTrue(refused + journal, journal.contains("/fds/api/chronic/diatebes\",\"query\":\"\""));
    }

    @Test
    public void theSignatureIsShownAndSavedOnceTheProtocolIsAgreed() throws Exception {
        Activity sign = AppStart.start(new Intent(RuntimeEnvironment.getApplication(), ElectronicSignActivity.class)
                .putExtra("EXTRA_PERSON_ID", "P1").putExtra("EXTRA_DOCTOR_NUMBER", "D1001"));
        // The screen first asks for the signature of person P1; idle then lets that reply, with
        // its image, be applied.
        AppStart.waitFor(() -> JournalText.sent(server, "personId=P1"));
        AppStart.idle();
        FormWalker.find(sign, "保存").performClick();
        // Saving is refused until the protocol checkbox is ticked.
        assertEquals("请先同意协议", ShadowToast.getTextOfLatestToast());
        sign.findViewById(R.id.protocol_checkbox).performClick();
        FormWalker.find(sign, "保存").performClick();
        AppStart.waitFor(sign::isFinishing);
        String journal = server.journal();
        // The save must go to v1/sign/save and carry the doctor number D1001 as meidicNo; the
        // escaped quotes show the body is kept in the journal as a JSON string.
        assertTrue(journal, journal.contains("v1/sign/save") && journal.contains("\\\"meidicNo\\\":\\\"D1001\\\""));
    }
}
