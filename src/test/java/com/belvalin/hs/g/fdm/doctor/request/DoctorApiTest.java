package com.belvalin.hs.g.fdm.doctor.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvalin.hs.g.fdm.doctor.entity.api.DoctorSchedulingItem;
import com.tencent.mmkv.MMKV;

import app.net.callback.ToastCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A request made by an API class reaches a local server through fdm.server, and the reply reaches
 * the screen's callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = app.base.BaseApplication.class) // ApiRequest reads the app context; BaseApp starts SDKs
public class DoctorApiTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        MMKV.initialize(RuntimeEnvironment.getApplication()); // as BaseApp.init does
        server.start();
        System.setProperty("fdm.server", server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("fdm.server");
        server.shutdown();
    }

    @Test
    public void schedulingGoesOutInClearWithItsEmptyFieldsAndTheReplyReachesTheScreen() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"id\":\"S1\",\"doctorId\":\"D1\",\"scheduleDate\":\"2024-05-01\"}"));
        DoctorSchedulingItem item = new DoctorSchedulingItem();
        item.setDoctorId("D1");
        item.setScheduleDate("2024-05-01");
        final DoctorSchedulingItem[] saved = new DoctorSchedulingItem[1];

        new DoctorApi().submitScheduling(item, new ToastCallback<DoctorSchedulingItem>(true) {
            @Override
            public void onSuccess(DoctorSchedulingItem content) {
                super.onSuccess(content);
                saved[0] = content;
            }
        });
        RecordedRequest request = server.takeRequest();
        for (int i = 0; i < 500 && saved[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("POST", request.getMethod());
        assertEquals("/api.health-service.example/fdapp/api/ihos/v1/scheduling", request.getPath());
        // The native key library's stand-in has no key, so the request goes out unencrypted.
        assertNull(request.getHeader("pan"));
        JSONObject body = JSON.parseObject(request.getBody().readUtf8());
        assertEquals("D1", body.getString("doctorId"));
        // Empty fields are sent (addFormParam would drop them); only an empty id is left out.
        assertEquals("", body.getString("scheduleMorningStartTime"));
        assertFalse(body.containsKey("id"));
        assertEquals("S1", saved[0].getId());
        assertEquals("2024-05-01", saved[0].getScheduleDate());
    }
}
