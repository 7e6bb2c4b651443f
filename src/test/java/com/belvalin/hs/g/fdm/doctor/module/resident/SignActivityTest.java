/*
 * Starts SignActivity directly with Robolectric and checks the form it builds from its intent
 * extras. A MockWebServer from LoggedInScreens.start runs for each test and is stopped afterwards.
 * One test passes a ResidentItem and an ID card, then reads the filled name and ID fields. The
 * other passes only an ID card, checks the gender shown for it, and changes that gender through
 * the gender picker.
 */
package com.belvalin.hs.g.fdm.doctor.module.resident;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvalin.hs.fdm.doctor.FormWalker;
import com.belvalin.hs.fdm.doctor.LoggedInScreens;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.fdm.doctor.UserTaps;
import com.belvalin.hs.g.fdm.doctor.entity.ResidentItem;
import com.lanrelio.healthcloud.archive.client.entity.PersonInfo;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SignActivityTest {

    private MockWebServer server;

    @Before
    public void login() throws Exception {
        server = LoggedInScreens.start();
    }

    @After
    public void stop() throws Exception {
        LoggedInScreens.stop(server);
    }

    // The resident list, the rehabilitation screen and the activation check send the resident
    // under the keys the sign-up form reads: the form opens filled with that resident.
    @Test
    public void aResidentSentFromTheListFillsTheForm() throws Exception {
        // The ResidentItem carries the ID card in its nested PersonInfo, and the same number also
        // goes under idCardKey.
        PersonInfo info = new PersonInfo();
        info.setPersoncardNo("110101199003071234");
        ResidentItem resident = new ResidentItem();
        resident.setName("李四");
        resident.setPersonInfo(info);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignActivity.class)
                .putExtra(SignActivity.idCardKey, "110101199003071234")
                .putExtra(SignActivity.residentKey, resident);
        // setup() drives the activity through create, start and resume; idling the main looper
        // then runs any posted work before the fields are read.
        SignActivity activity = Robolectric.buildActivity(SignActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // FormWalker.find looks for the 签约信息 text anywhere in the view tree.
        assertNotNull(FormWalker.find(activity.getWindow().getDecorView(), "签约信息"));
        assertEquals("李四", ((EditText) activity.findViewById(R.id.et_name)).getText().toString());
        assertEquals("110101199003071234", ((EditText) activity.findViewById(R.id.et_id_card)).getText().toString());
    }

    // The gender row opens its picker, and the choice replaces the gender taken from the ID card.
    @Test
    public void theGenderRowOpensItsPickerAndTheChoiceIsKept() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignActivity.class)
                .putExtra(SignActivity.idCardKey, "110101199003071224");
        SignActivity activity = Robolectric.buildActivity(SignActivity.class, intent).setup().get();
        // Layout has to come first, because row.getWidth and getHeight below stay zero until the
        // views have been measured.
        FormWalker.layout(activity);
        TextView gender = activity.findViewById(R.id.tv_gender);
        assertEquals("女", gender.getText().toString());

        View row = activity.findViewById(R.id.ll_gender);
        // the form scrolls the row into sight, as a finger would
        row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
        ShadowDialog.reset();
        UserTaps.touch(row);
        // Reset before the touch so the dialog fetched next is the gender picker and not one left
        // over from setup.
        Dialog picker = ShadowDialog.getLatestDialog();
        assertNotNull(picker);
        // Confirming without changing the selection picks 男, which is shown as text and stored as
        // tag "1".
        UserTaps.touch(UserTaps.findText(picker.getWindow().getDecorView(), "确定"));
        assertEquals("男", gender.getText().toString());
        assertEquals("1", gender.getTag());
    }
}
