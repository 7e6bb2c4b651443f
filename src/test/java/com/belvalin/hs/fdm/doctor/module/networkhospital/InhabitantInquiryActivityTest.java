/*
 * Checks that a lost queue socket on InhabitantInquiryActivity is retried on a 15-second schedule
 * and then gives up. Each test logs in against a MockWebServer that LoggedInScreens starts before
 * the test and stops after it. Timers are driven by advancing Robolectric's paused main looper,
 * not by real waiting. The exit from the queue is then confirmed by scanning the requests the
 * server recorded.
 */
package com.belvalin.hs.fdm.doctor.module.networkhospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belvalin.hs.fdm.doctor.LoggedInScreens;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InhabitantInquiryActivityTest {

    private MockWebServer server;

    @Before
    public void login() throws Exception {
        // The server returned here is kept so the test can read its recorded requests and so the
        // teardown can stop the same instance.
        server = LoggedInScreens.start();
    }

    @After
    public void stop() throws Exception {
        LoggedInScreens.stop(server);
    }

    // A lost queue socket is retried every 15 s; after maxReconnectCount tries the doctor leaves
    // the queue, and the try counter starts over for the next loss. The screen was visited before.
    @Test
    public void aLostSocketIsRetriedThenTheQueueIsLeft() throws Exception {
        // A first instance goes through a full create-to-destroy lifecycle before the instance
        // under test is built, so any state a destroyed instance leaves behind is in place.
        Robolectric.buildActivity(InhabitantInquiryActivity.class).setup().pause().stop().destroy();
        InhabitantInquiryActivity activity = Robolectric.buildActivity(InhabitantInquiryActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The failure is fed in directly instead of breaking a real socket; the idle that follows
        // runs whatever it posted to the main thread.
        activity.handleSocketFailure();
        shadowOf(Looper.getMainLooper()).idle();
        // sequenceCounter is static, so it counts reconnect tries across every instance of the
        // activity; one failure leaves it at 1 while the doctor is still queueing.
        assertEquals(1, InhabitantInquiryActivity.sequenceCounter.get());
        assertTrue(activity.isQueueing());
        // Each idleFor moves the looper clock forward 15 s and runs the retry due in that window,
        // so maxReconnectCount steps use up every allowed try.
        for (int i = 0; i < activity.maxReconnectCount; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        }

        assertEquals("长连接超时", ShadowToast.getTextOfLatestToast());
        // Back at 0, the counter is ready for the next loss.
        assertEquals(0, InhabitantInquiryActivity.sequenceCounter.get());
        assertEquals(false, activity.isQueueing());
        boolean leftQueue = false;
        // takeRequest returns null after 5 s with nothing left. The loop therefore stops at the
        // first offline call, or when the recorded requests run out, skipping login and other
        // earlier traffic.
        for (RecordedRequest r; !leftQueue && (r = server.takeRequest(5, TimeUnit.SECONDS)) != null; ) {
            leftQueue = r.getPath().endsWith("/treatment/doctor/offline");
        }
        assertTrue(leftQueue);
    }
}
