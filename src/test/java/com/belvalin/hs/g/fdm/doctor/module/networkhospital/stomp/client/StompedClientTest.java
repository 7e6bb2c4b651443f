package com.belvalin.hs.g.fdm.doctor.module.networkhospital.stomp.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belvalin.hs.fdm.doctor.StandIn;
import com.belvalin.hs.g.fdm.doctor.module.networkhospital.stomp.component.StompedFrame;
import com.belvalin.hs.g.fdm.doctor.module.networkhospital.stomp.listener.StompedListener;

import org.junit.After;
import org.junit.Test;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class StompedClientTest {

    private StandIn server;
    private StompedClient client;

    @After
    public void tearDown() {
        if (client != null) {
            client.disconnect();
        }
        if (server != null) {
            server.close();
        }
    }

    @Test
    public void framesParseWithEscapesLineEndsAndHeartBeats() {
        StompedFrame frame = StompedFrame.parse("\nMESSAGE\r\ndestination:/user/queue/member.room\r\n"
                + "subscription:sub-0\r\nnote:a\\cb\\nc\r\nsubscription:other\r\n\r\n {\"id\":\"7\"}\n\0trailing");
        assertEquals("MESSAGE", frame.getCommand());
        assertEquals("sub-0", frame.getHeader("subscription"));
        assertEquals("a:b\nc", frame.getHeader("note"));
        assertEquals("{\"id\":\"7\"}", frame.getFormatStompBody());
        assertNull(StompedFrame.parse("\n"));

        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("id", "x:y\\z");
        StompedFrame again = StompedFrame.parse(new StompedFrame("SUBSCRIBE", headers, "body").compile());
        assertEquals("x:y\\z", again.getHeader("id"));
        assertEquals("body", again.getFormatStompBody());
    }

    /** Against the stand-in server: CONNECT, SUBSCRIBE, a pushed MESSAGE, then UNSUBSCRIBE. */
    @Test
    public void subscriptionReceivesPushesUntilUnsubscribed() throws Exception {
        server = StandIn.start(null);

        final BlockingQueue<StompedFrame> received = new LinkedBlockingQueue<>();
        client = new StompedClient.StompedClientBuilder().setHeartBeat(1000)
                .build(server.url + "/ws.clinic.example/websocket/shironeko/websocket?userId=42");
        client.subscribe("/user/queue/member.room", new StompedListener() {
            @Override
            public void onNotify(StompedFrame frame) {
                received.add(frame);
            }
        });

        String push = server.url + "/__admin/push?userId=42";
        assertEquals(200, postUntil(push, "{\"id\":\"7\"}", 200));
        StompedFrame frame = received.poll(10, TimeUnit.SECONDS);
        assertEquals("{\"id\":\"7\"}", frame.getFormatStompBody());
        assertEquals("sub-0", frame.getHeader("subscription"));
        // the socket URL carries the user: another user's push finds no subscriber
        assertEquals(404, postUntil(server.url + "/__admin/push?userId=43", "{}", 404));

        client.unsubscribe("/user/queue/member.room");
        assertEquals(404, postUntil(push, "{\"id\":\"8\"}", 404));
    }

    /** Posts until the answer is the expected status (the socket works in the background). */
    private static int postUntil(String url, String body, int expected) throws Exception {
        int status = 0;
        for (int i = 0; i < 100 && status != expected; i++) {
            if (i > 0) {
                Thread.sleep(100);
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            status = connection.getResponseCode();
            connection.disconnect();
        }
        return status;
    }
}
