/*
 * Runs the chronic follow-up from the home icon to its submission, against canned replies: one
 * patient in the list, three dictionaries and one medicine search hit. The wizard is advanced page
 * by page through FormWalker, which fills each page, and a reading from a bonded Bluetooth meter
 * fills the basic page. addMedicine() drives the separate add-medicine screen and hands its result
 * back to the wizard. page() reads the current page through a fragment tag built from currentStep.
 * The journal then shows the follow-up POST with the measured pressure, the chosen medicine code
 * and the patient's management number.
 */
package com.belvalin.hs.fdm.doctor.module.chronic.newchronic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.hs.checkable.fdm.common.view.radiogroup.CodeValueRadioGroup;
import com.belvalin.hs.fdm.doctor.AppStart;
import com.belvalin.hs.fdm.doctor.FormWalker;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.fdm.doctor.StandIn;
import com.belvalin.hs.g.fdm.doctor.module.chronic.ChronicListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The chronic-disease list and the follow-up wizard, from the home icon. */
@RunWith(RobolectricTestRunner.class)
public class ChronicJobsTest {

    /**
     * Dictionary lookups differ only in their type query, so each reply key is this base plus its
     * type.
     */
    private static final String DICT = "portal.health.example/fdapp/api/chronic/dict";

    private StandIn server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start(null);
        server.addData("{\"replies\":{\"portal.health.example/fdapp/api/chronic/list\":{\"data\":{\"more\":false,"
                + "\"content\":[{\"name\":\"张伟\",\"gender\":\"1\",\"age\":\"64\",\"personcardNo\":\"310106196001010033\","
                + "\"personcardType\":\"1\",\"chronicType\":\"21\",\"sflb\":\"1\",\"mbglbh\":\"M1\",\"personId\":\"P1\"}]}},"
                + "\"" + DICT + "?type=ywjldw\":{\"data\":[{\"code\":\"mg\",\"name\":\"毫克\"}]},"
                + "\"" + DICT + "?type=ywsypl\":{\"data\":[{\"code\":\"qd\",\"name\":\"每日一次\"}]},"
                + "\"" + DICT + "?type=ywsytj\":{\"data\":[{\"code\":\"po\",\"name\":\"口服\"}]},"
                + "\"portal.health.example/fdapp/api/chronic/yp?ypmc=硝苯地平\":{\"data\":[{\"ywdm\":\"Y1\",\"ymHxm\":\"硝苯地平缓释片\"}]}"
                + "}}");
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void chronicListOpensTheFollowUpWizard() throws Exception {
        BluetoothDevice meter = FormWalker.bondedMeter();
        Activity list = FormWalker.openFromHome(R.id.iv_ic_manbing);
        assertEquals(ChronicListActivity.class, list.getClass());
        RecyclerView rows = FormWalker.rows(list, R.id.recycler_view);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertNotNull(FormWalker.find(list, "张伟"));
        // The list request must carry the hospital organisation code as a query parameter.
        assertTrue(server.journal().contains("hosOrgCode=H310106001"));

        rows.getChildAt(0).performClick();
        AppStart.idle();
        FormWalker.tapInDialog("确定");
        ChronicFollowUpActivity wizard = (ChronicFollowUpActivity) AppStart.follow(list);
        assertNotNull(FormWalker.find(wizard, "高血压随访"));

        // Basic info: the pressure comes from the Bluetooth meter.
        FormWalker.measure(meter, 136, 88, 72);
        View basic = page(wizard);
        // The meter reading reaches the form asynchronously, so the test waits until the systolic
        // field shows 136 before filling anything.
        AppStart.waitFor(() -> "136".contentEquals(((EditText) basic.findViewById(R.id.et_ssy)).getText()));
        StringBuilder steps = new StringBuilder();
        // Twelve tries bound the walk, so a page that never advances cannot loop forever. steps
        // records each visited index and, for a refused step, the toast in parentheses, for the
        // failure message.
        for (int i = 0; i < 12 && !wizard.isFinishing(); i++) {
            int step = wizard.currentStep;
            steps.append(step).append(' ');
            FormWalker.fill(page(wizard));
            // The + mark limits the medicines to one round, even if the medication page is visited
            // twice.
            if (FormWalker.find(wizard, "添加药品") != null && !steps.toString().contains("+")) {
                addMedicine(wizard);
                FormWalker.layout(wizard);
                addMedicine(wizard);
                // The list is scrolled down to the button that goes on.
                FormWalker.layout(wizard);
                ((RecyclerView) page(wizard).findViewById(R.id.rv_drug)).scrollBy(0, 2000);
                steps.append("+ ");
            }
            // The toasts are cleared first, so a refusal toast read afterwards belongs to this
            // click.
            ShadowToast.reset();
            FormWalker.findNext(page(wizard)).performClick();
            AppStart.idle();
            FormWalker.goOn();
            if (wizard.currentStep == step) steps.append('(').append(ShadowToast.getTextOfLatestToast()).append(") ");
        }
        // Hypertension alone: eight steps, two medicines added on the medication step, then the submit.
        assertTrue(steps.toString(), steps.toString().startsWith("0 1 2 3 4 + 5 6 7 "));
        AppStart.waitFor(wizard::isFinishing);
        String journal = server.journal();
        // The journal holds request bodies as escaped JSON strings, hence the backslashed quotes.
        // Y1 is the medicine code from the search reply, and M1 is the management number from the
        // list reply.
        assertTrue(journal, journal.contains("/fdapp/api/chronic/follow") && journal.contains("\\\"ssy1\\\":\\\"136\\\"")
                && journal.contains("Y1") && journal.contains("M1"));
    }

    /** Adds a medicine found by name, with its dose, unit, frequency and route. */
    private static void addMedicine(ChronicFollowUpActivity wizard) throws Exception {
        FormWalker.find(wizard, "添加药品").performClick();
        // getNextStartedActivity consumes the intent, which is kept so the result can be routed
        // back to the wizard later.
        Intent asked = shadowOf(wizard).getNextStartedActivity();
        Activity add = AppStart.start(asked);
        ((EditText) add.findViewById(R.id.et_ywmc)).setText("硝苯地平");
        // Each chooser opened here and below is confirmed through tapWhenShown. The three
        // dictionary replies hold one entry each, so there is only one choice to confirm.
        add.findViewById(R.id.ll_ywcd).performClick();
        FormWalker.tapWhenShown("确定");
        ((EditText) add.findViewById(R.id.et_ywjl)).setText("10");
        for (int id : new int[]{R.id.tv_jldw, R.id.ll_ywpl, R.id.ll_ywtj}) {
            add.findViewById(id).performClick();
            FormWalker.tapWhenShown("确定");
        }
        FormWalker.find(add, "添加").performClick();
        // The latest toast is the failure message, so a refused add shows its reason.
        assertTrue(ShadowToast.getTextOfLatestToast(), add.isFinishing());
        // Robolectric does not deliver a started activity's result on its own, so the result code
        // and intent are passed to the wizard by hand.
        shadowOf(wizard).receiveResult(asked, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        AppStart.idle();
    }

    private static View page(ChronicFollowUpActivity wizard) {
        // Tags are the activity's simple name plus currentStep. With no such fragment, getView
        // throws.
        return wizard.getSupportFragmentManager().findFragmentByTag("ChronicFollowUpActivity" + wizard.currentStep).getView();
    }
}
