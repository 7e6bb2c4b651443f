/*
 * Wraps one okhttp WebSocket in STOMP framing; the client object's lock guards the subscription
 * map, the id counter and the connected flag, which caller threads and the socket thread share.
 * Subscriptions are always stored and are sent either at once or when onConnected replays the
 * whole map, so callers may subscribe before the connection is up. Incoming text is split into
 * frames: CONNECTED may start a daemon heart-beat thread, and MESSAGE is routed by subscription id
 * with destination as the fallback. A close or failure from the socket stops the beats and clears
 * connected, after which subscribe and unsubscribe only change the local map.
 */
package com.belvalin.hs.g.fdm.doctor.module.networkhospital.stomp.client;

import com.belvalin.hs.g.fdm.doctor.module.networkhospital.stomp.component.StompedFrame;
import com.belvalin.hs.g.fdm.doctor.module.networkhospital.stomp.listener.StompedLifeListener;
import com.belvalin.hs.g.fdm.doctor.module.networkhospital.stomp.listener.StompedListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * STOMP client over an okhttp WebSocket. build() opens the socket; once it is open a CONNECT
 * with the heart-beat goes out, and after the server's CONNECTED every subscription is sent.
 * MESSAGE frames reach the StompedListener whose subscription id (or destination) they name.
 * Callbacks run on okhttp's socket thread.
 */
public class StompedClient {

    /**
     * One OkHttpClient shared by every instance, so all clients share its connection pool and
     * dispatcher threads.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();

    private final String url;
    private final int heartBeat;
    private WebSocket webSocket;
    private StompedLifeListener lifeListener;
    /** Subscription id to listener, in the order they were made. */
    private final Map<String, StompedListener> subscriptions = new LinkedHashMap<>();
    /**
     * Only ever grows, so ids stay unique for this client even after unsubscribing; three
     * subscribe calls give sub-0, sub-1 and sub-2.
     */
    private int nextId;
    /**
     * Set only by onConnected and cleared by disconnect or any close or failure callback; it
     * decides whether frames go out now or wait for CONNECTED.
     */
    private boolean connected;
    /**
     * Null unless a heart-beat was agreed; stopBeats shuts it down and sets it back to null.
     */
    private ScheduledExecutorService beats;

    private StompedClient(String url, int heartBeat) {
        this.url = url;
        this.heartBeat = heartBeat;
    }

    private void connect() {
        Request request = new Request.Builder().url(url).build();
        // newWebSocket returns at once and connects in the background; the SocketListener
        // callbacks drive everything after this.
        webSocket = HTTP.newWebSocket(request, new SocketListener());
    }

    public void setLifeListener(StompedLifeListener lifeListener) {
        this.lifeListener = lifeListener;
    }

    /** Subscribes now if connected, else as soon as CONNECTED arrives. */
    public synchronized void subscribe(String destination, StompedListener listener) {
        // Post-increment: the id takes the current counter value, then the counter moves on.
        String id = "sub-" + nextId++;
        // The listener is stamped with its destination and id, which deliver and unsubscribe read
        // back later.
        listener.setDestination(destination);
        listener.setDestinationID(id);
        subscriptions.put(id, listener);
        // While not connected, nothing is sent; onConnected later sends every stored subscription,
        // this one included.
        if (connected) {
            sendSubscribe(id, destination);
        }
    }

    /** Drops every subscription to the destination, telling the server while connected. */
    public synchronized void unsubscribe(String destination) {
        // An explicit iterator lets entries be removed during the walk; several listeners on one
        // destination are each removed and each gets its own UNSUBSCRIBE with its id.
        Iterator<Map.Entry<String, StompedListener>> it = subscriptions.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, StompedListener> entry = it.next();
            if (destination.equals(entry.getValue().getDestination())) {
                it.remove();
                if (connected) {
                    Map<String, String> headers = new LinkedHashMap<>();
                    headers.put("id", entry.getKey());
                    send(new StompedFrame(StompedFrame.UNSUBSCRIBE, headers, null));
                }
            }
        }
    }

    public synchronized void disconnect() {
        // Beats stop first, so the scheduled thread does not keep writing to a socket that is
        // being closed.
        stopBeats();
        if (connected) {
            // DISCONNECT goes out only after CONNECTED was received; the subscription map is left
            // as it is.
            send(new StompedFrame(StompedFrame.DISCONNECT, null, null));
            connected = false;
        }
        if (webSocket != null) {
            // 1000 is the WebSocket normal-closure code; the close callbacks that follow also run
            // closed().
            webSocket.close(1000, "disconnect");
        }
    }

    private void sendSubscribe(String id, String destination) {
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("id", id);
        headers.put("destination", destination);
        // With auto ack, the server expects no ACK frames from this client.
        headers.put("ack", "auto");
        send(new StompedFrame(StompedFrame.SUBSCRIBE, headers, null));
    }

    private void send(StompedFrame frame) {
        webSocket.send(frame.compile());
    }

    private synchronized void onConnected(StompedFrame frame) {
        connected = true;
        // heart-beat "sx,sy": the server wants one from us at least every sy ms (0 = never).
        String[] serverBeat = (frame.getHeader("heart-beat") == null ? "0,0" : frame.getHeader("heart-beat")).split(",");
        // A server heart-beat of "10000,20000" gives wanted 20000; with heartBeat 5000 the client
        // beats every max(5000, 20000) = 20000 ms. A missing header reads as "0,0", so no beats
        // start, and a non-numeric value throws NumberFormatException out of this method on the
        // socket thread.
        int wanted = serverBeat.length > 1 ? Integer.parseInt(serverBeat[1].trim()) : 0;
        if (heartBeat > 0 && wanted > 0) {
            long every = Math.max(heartBeat, wanted);
            // Captured in a final local so the scheduled task keeps the socket that was current
            // when the beats started.
            final WebSocket socket = webSocket;
            beats = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "stomp-heart-beat");
                    // A daemon thread never keeps the JVM alive on its own.
                    thread.setDaemon(true);
                    return thread;
                }
            });
            beats.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    // A lone newline is a STOMP heart-beat; the first one goes out after one full
                    // interval, not at once.
                    socket.send("\n");
                }
            }, every, every, TimeUnit.MILLISECONDS);
        }
        // Replays every stored subscription in insertion order, covering those made before
        // CONNECTED arrived.
        for (Map.Entry<String, StompedListener> entry : subscriptions.entrySet()) {
            sendSubscribe(entry.getKey(), entry.getValue().getDestination());
        }
    }

    private void deliver(StompedFrame frame) {
        // Targets are gathered under the lock and notified after it is released, so a listener may
        // call subscribe or unsubscribe from onNotify, and the map is never iterated while it
        // changes.
        List<StompedListener> targets = new ArrayList<>();
        synchronized (this) {
            // Routing prefers the subscription header; only when it names no stored id are
            // listeners matched by destination, which may select several or none, and with none
            // the frame is dropped.
            StompedListener byId = subscriptions.get(frame.getHeader("subscription"));
            if (byId != null) {
                targets.add(byId);
            } else {
                for (StompedListener listener : subscriptions.values()) {
                    if (listener.getDestination().equals(frame.getHeader("destination"))) {
                        targets.add(listener);
                    }
                }
            }
        }
        for (StompedListener listener : targets) {
            listener.onNotify(frame);
        }
    }

    private synchronized void stopBeats() {
        if (beats != null) {
            // shutdownNow interrupts a running beat; setting the field to null lets a later
            // CONNECTED start a fresh executor.
            beats.shutdownNow();
            beats = null;
        }
    }

    private class SocketListener extends WebSocketListener {

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            Map<String, String> headers = new LinkedHashMap<>();
            headers.put("accept-version", "1.1,1.2");
            // The same interval is offered in both directions; with the builder's default of 0
            // this is "0,0", meaning no beats.
            headers.put("heart-beat", heartBeat + "," + heartBeat);
            StompedFrame connect = new StompedFrame(StompedFrame.CONNECT, headers, null);
            // CONNECT is the first frame on the socket; subscriptions wait until the server
            // answers it.
            webSocket.send(connect.compile());
            // Read once into a local, so a concurrent setLifeListener(null) cannot clear it
            // between the check and the call.
            StompedLifeListener listener = lifeListener;
            if (listener != null) {
                listener.onOpen(webSocket, response, connect);
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            // One message may hold several frames, each ended by NUL; heart-beats are skipped.
            for (String part : text.split("\0")) {
                // A null from parse is skipped, so it reaches neither routing nor the life
                // listener.
                StompedFrame frame = StompedFrame.parse(part);
                if (frame == null) {
                    continue;
                }
                if (StompedFrame.CONNECTED.equals(frame.getCommand())) {
                    onConnected(frame);
                } else if (StompedFrame.MESSAGE.equals(frame.getCommand())) {
                    deliver(frame);
                }
                StompedLifeListener listener = lifeListener;
                if (listener != null) {
                    // The life listener gets the whole message text with each frame, so a message
                    // holding two frames calls it twice with the same text.
                    listener.onMessage(webSocket, text, frame);
                }
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            StompedLifeListener listener = lifeListener;
            if (listener != null) {
                listener.onMessage(webSocket, bytes);
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            // Connected is cleared before the life listener hears of the close, so subscribe calls
            // made from that callback only store the listener.
            closed();
            // Answers the peer's close handshake with the same code and reason.
            webSocket.close(code, reason);
            StompedLifeListener listener = lifeListener;
            if (listener != null) {
                listener.onClosing(webSocket, code, reason);
            }
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            closed();
            StompedLifeListener listener = lifeListener;
            if (listener != null) {
                listener.onClosed(webSocket, code, reason);
            }
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            // okhttp sends no further callbacks after a failure, so this is the last cleanup;
            // stored subscriptions remain in the map.
            closed();
            StompedLifeListener listener = lifeListener;
            if (listener != null) {
                listener.onFailure(webSocket, t, response);
            }
        }

        private void closed() {
            // stopBeats is called outside the block, but it takes the same lock itself.
            stopBeats();
            synchronized (StompedClient.this) {
                connected = false;
            }
        }
    }

    public static class StompedClientBuilder {

        /**
         * Defaults to 0, so a builder without setHeartBeat offers "0,0" and never starts beats.
         */
        private int heartBeat;

        /** Milliseconds between heart-beats offered to the server; 0 sends none. */
        public StompedClientBuilder setHeartBeat(int heartBeat) {
            this.heartBeat = heartBeat;
            return this;
        }

        /** Makes the client and starts connecting to the socket URL. */
        public StompedClient build(String url) {
            StompedClient client = new StompedClient(url, heartBeat);
            // The socket starts opening before the caller gets the client back, so callbacks such
            // as onOpen may run before a life listener is set.
            client.connect();
            return client;
        }
    }
}
