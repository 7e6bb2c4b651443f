/*
 * Robolectric test that opens MoreAdviceActivity with a history type and a bed id in its intent,
 * then checks that the screen shows the bed-check history title and that a request carrying that
 * bed id reaches the MockWebServer. LoggedInScreens.start supplies a fresh server before each test
 * and LoggedInScreens.stop shuts it afterwards, so each test works against its own server.
 */
package com.belvalin.hs.fdm.doctor.module.sickbed;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.belvalin.hs.fdm.doctor.FormWalker;
import com.belvalin.hs.fdm.doctor.LoggedInScreens;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoreAdviceActivityTest {

    private MockWebServer server;

    @Before
    public void login() throws Exception {
        server = LoggedInScreens.start();
    }

    @After
    public void stop() throws Exception {
        LoggedInScreens.stop(server);
    }

    // Opening the history screen titles it by its type and loads that bed's history.
    @Test
    public void bedCheckHistoryIsTitledAndLoadedForItsBed() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreAdviceActivity.class)
                .putExtra(MoreAdviceActivity.HISTORY_TYPE_KEY, MoreAdviceActivity.TYPE_CHECK_LIST)
                .putExtra("bedRegId", "B7");
        MoreAdviceActivity activity = Robolectric.buildActivity(MoreAdviceActivity.class, intent).setup().get();
        // Running the main looper until it is idle lets work posted during setup finish before the
        // view tree is searched for the title.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(FormWalker.find(activity.getWindow().getDecorView(), "历史查床"));

        boolean asked = false;
        // Drains recorded requests until one has the bed id in its path. takeRequest returns null
        // after five seconds with nothing queued, which ends the loop with asked still false, so
        // the assert fails instead of the test hanging.
        for (RecordedRequest r; !asked && (r = server.takeRequest(5, TimeUnit.SECONDS)) != null; ) {
            asked = r.getPath().contains("bedRegId=B7");
        }
        assertTrue(asked);
    }
}
