package com.belvalin.hs.g.fdm.doctor.module.chronic;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.belvalin.hs.fdm.doctor.LoggedInScreens;
import com.belvalin.hs.g.fdm.doctor.entity.api.ChronicItem;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DiabetesFollowUpActivityTest {

    private MockWebServer server;

    @Before
    public void login() throws Exception {
        server = LoggedInScreens.start();
    }

    @After
    public void stop() throws Exception {
        LoggedInScreens.stop(server);
    }

    // The follow-up form is titled and its header shows the person the chronic list sent.
    @Test
    public void theFormShowsThePersonItWasOpenedFor() throws Exception {
        ChronicItem person = new ChronicItem();
        person.setName("王五");
        person.setAge("63");
        person.setGender("1");
        person.setDiabetesCardId("C9");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiabetesFollowUpActivity.class)
                .putExtra(DiabetesFollowUpActivity.personInfoKey, person);
        DiabetesFollowUpActivity activity =
                Robolectric.buildActivity(DiabetesFollowUpActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        assertNotNull(LoggedInScreens.findText(root, "糖尿病随访"));
        assertNotNull(LoggedInScreens.findText(root, "王五"));
        assertNotNull(LoggedInScreens.findText(root, "男"));
    }
}
