package net.rentarex;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The fdm.server setting, where REST URLs become requests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // BaseApp is not in the build yet
public class FdmServerTest {

    @After
    public void clearSetting() {
        System.clearProperty("fdm.server");
    }

    private static String requestUrl(String url) {
        HttpRequestBuilder b = new HttpRequestBuilder();
        b.setUrl(url);
        b.setMethod("GET");
        b.addPathParam("id", "7");
        b.addQueryParam("q", "a b");
        return b.buildRequest().url().toString();
    }

    @Test
    public void everyHostBecomesAPathOnTheServer() {
        System.setProperty("fdm.server", "http://127.0.0.1:18080");
        assertEquals("http://127.0.0.1:18080/api.health-service.example/fdapp/api/room/7?x=1&q=a%20b",
                requestUrl("https://api.health-service.example/fdapp/api/room/{id}?x=1"));
        assertEquals("http://127.0.0.1:18080/203.0.113.1:18285/sdk/v1/7?q=a%20b",
                requestUrl("http://203.0.113.1:18285/sdk/v1/{id}"));
        // Local pages stay local.
        assertEquals("file:///android_asset/sign_protocol.html", ServerUrl.rewrite("file:///android_asset/sign_protocol.html"));
    }

    @Test
    public void unsetLeavesTheUrlAsWritten() {
        assertEquals("https://service.example/fds/api/archive/7?q=a%20b",
                requestUrl("https://service.example/fds/api/archive/{id}"));
    }
}
