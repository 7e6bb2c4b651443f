package com.belvalin.hs.g.fdm.doctor.component.dsbridge;

import static org.junit.Assert.assertEquals;

import android.webkit.JavascriptInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DWebViewTest {

    public static class Page {
        String seen;

        @JavascriptInterface
        public Object navigateAppPage(Object data) {
            seen = String.valueOf(data);
            return "ok";
        }

        public void hidden(Object data) {
            seen = "hidden";
        }
    }

    @Test
    public void callsReachTheAnnotatedMethodOfTheNamespace() {
        DWebView webView = new DWebView(RuntimeEnvironment.getApplication());
        Page plain = new Page();
        Page named = new Page();
        webView.addJavascriptObject(plain, null);
        webView.addJavascriptObject(named, "app");

        assertEquals("{\"code\":0,\"data\":\"ok\"}",
                webView.call("navigateAppPage", "{\"data\":{\"page\":\"family-bed\"}}"));
        assertEquals("{\"page\":\"family-bed\"}", plain.seen);
        webView.call("app.navigateAppPage", "{\"data\":\"x\"}");
        assertEquals("x", named.seen);

        assertEquals("{\"code\":-1}", webView.call("hidden", "{}"));
        assertEquals("{\"code\":-1}", webView.call("other.navigateAppPage", "{}"));
        assertEquals("{\"page\":\"family-bed\"}", plain.seen);
    }
}
