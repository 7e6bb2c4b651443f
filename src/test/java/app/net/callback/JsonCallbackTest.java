/*
 * Sends real HttpClient GET requests to a MockWebServer; the fdm.server property makes each https
 * URL land on that server, with its host as the first path segment. A Recorder subclass logs the
 * callback calls in order, and awaitFinish runs the main looper until "finish" arrives. The test
 * class itself subscribes on the default EventBus to collect token events. Each test queues a
 * canned reply, issues a request, then checks the recorded calls, values and events.
 */
package app.net.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belvalin.hs.fdm.common.util.HttpClient;
import com.belvalin.hs.g.fdm.common.entity.event.TokenEmptyEvent;
import com.belvalin.hs.g.fdm.common.entity.event.TokenExpiredEvent;
import com.belvalin.hs.g.fdm.doctor.entity.api.RoomMessage;
import com.belvalin.hs.g.fdm.doctor.response.ConsultListResponse;

import net.rentarex.HttpRequestBuilder;
import net.rentarex.RequestException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The reply rules every screen callback rests on, from a local server reached through the
 * fdm.server setting: the /fds/ envelope, the bare /fdapp/ body, token codes, lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // BaseApp is not in the build yet
public class JsonCallbackTest {

    private final MockWebServer server = new MockWebServer();
    private final List<Object> events = new ArrayList<>();

    /** Records the callback's calls in order. */
    private class Recorder<T> extends JsonCallback<T> {
        final List<String> calls = new ArrayList<>();
        /**
         * value, list and error are set only by the callback methods below and stay null when
         * those are not called.
         */
        T value;
        List<T> list;
        Exception error;

        Recorder(boolean wrapped) {
            super(wrapped);
        }

        @Override
        public void onStart() {
            calls.add("start");
        }

        @Override
        public void onSuccess(T content) {
            value = content;
            calls.add("success");
        }

        @Override
        public void onListLoaded(List<T> items) {
            list = items;
            calls.add("list");
        }

        @Override
        public void onFailure(Exception e) {
            error = e;
            calls.add("failure");
        }

        @Override
        public void onFinish() {
            calls.add("finish");
        }
    }

    @Subscribe
    public void onEvent(TokenEmptyEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onEvent(TokenExpiredEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        server.start();
        System.setProperty("fdm.server", server.url("/").toString());
        // The default bus is shared by all tests, so registering here and unregistering in
        // tearDown keeps one test's subscriber from seeing another's events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        System.clearProperty("fdm.server");
        server.shutdown();
    }

    /**
     * The reply must be queued before the call because the server answers in queue order.
     * takeRequest then waits until the request arrives and returns it, so its method and path can
     * be checked.
     */
    private RecordedRequest get(String url, JsonCallback<?> callback, MockResponse reply) throws Exception {
        server.enqueue(reply);
        HttpRequestBuilder builder = new HttpRequestBuilder();
        // Every request made through this helper carries id=7, which the server sees appended
        // after any query already in the URL.
        builder.addQueryParam("id", "7");
        new HttpClient().get(url, builder, callback);
        return server.takeRequest();
    }

    private static void awaitFinish(Recorder<?> callback) throws InterruptedException {
        // The loop runs up to 500 rounds of 10 ms, about 5 seconds, and each round idles the main
        // looper so callbacks posted to it run.
        for (int i = 0; i < 500 && !callback.calls.contains("finish"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(callback.calls.contains("finish"));
    }

    @Test
    public void envelopeSuccessDeliversDataBetweenStartAndFinish() throws Exception {
        // The empty body makes an anonymous subclass, whose generic superclass keeps RoomMessage
        // visible at run time. In these tests a false argument goes with the /fds/ envelope
        // replies, and true with the bare /fdapp/ bodies.
        Recorder<RoomMessage> callback = new Recorder<RoomMessage>(false) {};
        RecordedRequest request = get("https://service.example/fds/api/room?x=1", callback,
                new MockResponse().setBody("{\"code\":0,\"msg\":\"\",\"data\":{\"roomId\":\"R1\",\"onLine\":true}}"));
        awaitFinish(callback);

        assertEquals("GET", request.getMethod());
        assertEquals("/service.example/fds/api/room?x=1&id=7", request.getPath());
        assertEquals("[start, success, finish]", callback.calls.toString());
        assertEquals("R1", callback.value.getRoomId());
        assertTrue(callback.value.getOnLine());
    }

    @Test
    public void envelopeFailureCarriesCodeAndMessage() throws Exception {
        Recorder<RoomMessage> callback = new Recorder<RoomMessage>(false) {};
        get("https://service.example/fds/api/room", callback,
                new MockResponse().setBody("{\"code\":5,\"msg\":\"房间不存在\"}"));
        awaitFinish(callback);

        assertEquals("[start, failure, finish]", callback.calls.toString());
        assertEquals(5, ((RequestException) callback.error).getCode());
        assertEquals("房间不存在", callback.error.getMessage());
        assertTrue(events.isEmpty());
    }

    @Test
    public void tokenCodesRaiseTheirEventsBeforeTheFailure() throws Exception {
        // Each request is awaited before the next, so the events list is in request order. Code 10
        // gives TokenEmptyEvent, code 14 gives TokenExpiredEvent, and an HTTP 403 on a bare-body
        // call also gives TokenExpiredEvent.
        Recorder<RoomMessage> empty = new Recorder<RoomMessage>(false) {};
        get("https://service.example/fds/api/room", empty, new MockResponse().setBody("{\"code\":10,\"msg\":\"no token\"}"));
        awaitFinish(empty);
        Recorder<RoomMessage> expired = new Recorder<RoomMessage>(false) {};
        get("https://service.example/fds/api/room", expired, new MockResponse().setBody("{\"code\":14,\"msg\":\"expired\"}"));
        awaitFinish(expired);
        Recorder<RoomMessage> forbidden = new Recorder<RoomMessage>(true) {};
        get("https://api.health-service.example/fdapp/api/room", forbidden, new MockResponse().setResponseCode(403)
                .setBody("{\"status\":403,\"message\":\"token invalid\"}"));
        awaitFinish(forbidden);

        assertEquals(3, events.size());
        assertTrue(events.get(0) instanceof TokenEmptyEvent);
        assertTrue(events.get(1) instanceof TokenExpiredEvent);
        assertTrue(events.get(2) instanceof TokenExpiredEvent);
        assertEquals(14, ((RequestException) expired.error).getCode());
        assertEquals(403, ((RequestException) forbidden.error).getCode());
        // The bare-body failure carries 403, which the reply gives both as HTTP status and as its
        // status field, and the text of the message field.
        assertEquals("token invalid", forbidden.error.getMessage());
    }

    @Test
    public void listsReachTheirScreens() throws Exception {
        // A top-level JSON array on a callback built with true goes to onListLoaded instead of
        // onSuccess.
        Recorder<RoomMessage> array = new Recorder<RoomMessage>(true) {};
        get("https://api.health-service.example/fdapp/api/queue", array,
                new MockResponse().setBody("[{\"roomId\":\"A\"},{\"roomId\":\"B\"}]"));
        awaitFinish(array);
        // An envelope whose data is a page object arrives through onSuccess. Its content array,
        // more flag and more_params map are read into ConsultListResponse.
        Recorder<ConsultListResponse> page = new Recorder<ConsultListResponse>(false) {};
        get("https://service.example/fds/api/answer/questions", page, new MockResponse().setBody(
                "{\"code\":0,\"data\":{\"content\":[{\"content\":\"头痛\"}],\"more\":true,\"more_params\":{\"flag\":\"9\"}}}"));
        awaitFinish(page);

        assertEquals("[start, list, finish]", array.calls.toString());
        assertEquals("B", array.list.get(1).getRoomId());
        assertEquals("[start, success, finish]", page.calls.toString());
        assertEquals("头痛", page.value.getList().get(0).getContent());
        assertTrue(page.value.more);
        assertEquals("9", page.value.more_params.get("flag"));
    }

    @Test
    public void cancellingByOwnerEndsTheCallWithoutAResult() throws Exception {
        Object owner = new Object();
        Recorder<RoomMessage> callback = new Recorder<RoomMessage>(true) {};
        // The headers are held back one second so the call is still pending when it is cancelled.
        server.enqueue(new MockResponse().setBody("{}").setHeadersDelay(1, java.util.concurrent.TimeUnit.SECONDS));
        HttpRequestBuilder builder = new HttpRequestBuilder();
        // The WeakReference to owner is what cancel(owner) below is expected to match the call by.
        builder.setBodyObject(new WeakReference<>(owner));
        HttpClient client = new HttpClient();
        client.get("https://service.example/fds/api/archive", builder, callback);
        // Waiting for the server to receive the request makes sure the call is in flight before
        // cancel runs.
        server.takeRequest();
        client.cancel(owner);
        awaitFinish(callback);

        // A cancelled call still gets start and finish, but neither a result nor a failure.
        assertEquals("[start, finish]", callback.calls.toString());
        assertNull(callback.value);
        assertFalse(callback.calls.contains("failure"));
    }
}
