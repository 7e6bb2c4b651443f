/*
 * Prepares screens that sit behind the login check. start() runs a MockWebServer whose dispatcher
 * answers every request with status 404 and the same JSON body, and points the app at it through
 * the fdm.server property. It then installs a logged-in User in AccountManager and stores a
 * hospital id in MmkvStore. Tests call stop() afterwards to clear the property and shut the server
 * down.
 */
package com.belvalin.hs.fdm.doctor;

import com.belvalin.hs.fdm.doctor.util.MmkvStore;
import com.belvalin.hs.g.fdm.doctor.entity.User;
import com.belvalin.hs.g.fdm.doctor.entity.api.AccessToken;
import com.belvalin.hs.g.fdm.doctor.request.AccountManager;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Test helper for screens behind the login check: a logged-in doctor, and a local server (through
 * fdm.server) that answers every request with a 404 failure and records it.
 */
public final class LoggedInScreens {

    private LoggedInScreens() {
    }

    public static MockWebServer start() throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode(404).setBody("{\"status\":404,\"message\":\"none\"}");
            }
        });
        server.start();
        // The value is the server's root URL from url("/"), so it ends with a slash.
        System.setProperty("fdm.server", server.url("/").toString());
        User user = new User();
        user.personcard = "110101199003071234";
        user.hospitalId = "H1";
        user.caFlag = true;
        user.accessToken = new AccessToken();
        user.accessToken.setRegisterId("42");
        user.accessToken.setToken("t");
        AccountManager.getInstance().setUser(user);
        // Holds the same "H1" as user.hospitalId, so both places the app may read agree.
        MmkvStore.putString("ca_hospital_id", "H1");
        return server;
    }

    public static void stop(MockWebServer server) throws Exception {
        System.clearProperty("fdm.server");
        server.shutdown();
    }
}
