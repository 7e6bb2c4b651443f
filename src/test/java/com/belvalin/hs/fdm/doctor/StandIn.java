/*
 * Starts StandInServer.java as a child java process on a free loopback port, waits until it
 * accepts connections, and then sets fdm.server to its URL. Calls to journal(), addData() and
 * call() go to the server's /__admin paths over HttpURLConnection while it runs. close() clears
 * the property and destroys the process, so use it in try-with-resources or an @After.
 */
package com.belvalin.hs.fdm.doctor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Test helper: runs the stand-in server (stubs/server/StandInServer.java) as a child process on a
 * free loopback port with a data file, and points the app at it through the fdm.server setting.
 */
public final class StandIn implements AutoCloseable {

    public final String url;
    private final Process process;

    private StandIn(String url, Process process) {
        this.url = url;
        this.process = process;
    }

    /** Starts it with stubs/server/example-data.json, or with the given data file. */
    public static StandIn start(String dataFile) throws Exception {
        int port;
        // Binding port 0 gets a free port from the OS; the socket closes before the child binds
        // that port.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process p = new ProcessBuilder(java, "stubs/server/StandInServer.java", "--port", String.valueOf(port),
                "--data", dataFile == null ? "stubs/server/example-data.json" : dataFile)
                .redirectErrorStream(true).redirectOutput(new File("target/stand-in-server.log")).start();
        // Polls every 100 ms for up to 60 s. It fails at once if the child has already exited,
        // destroying it and throwing.
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                break;
            } catch (IOException e) {
                if (!p.isAlive() || System.currentTimeMillis() > end) {
                    p.destroy();
                    throw new IllegalStateException("stand-in server did not start: target/stand-in-server.log");
                }
                Thread.sleep(100);
            }
        }
        StandIn standIn = new StandIn("http://127.0.0.1:" + port, p);
        // Set only after a connection succeeds, so the app never gets a URL nobody is listening
        // on.
        System.setProperty("fdm.server", standIn.url);
        return standIn;
    }

    /** The journal of what the app sent, as the server's JSON array. */
    public String journal() throws IOException {
        return call("GET", "/__admin/requests", null);
    }

    /** Adds accounts and replies in the data-file form. */
    public void addData(String json) throws IOException {
        call("POST", "/__admin/data", json);
    }

    public String call(String verb, String path, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url + path).openConnection();
        c.setRequestMethod(verb);
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream os = c.getOutputStream()) {
                os.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // For status 400 and above the body comes from the error stream. That stream can be null,
        // in which case an empty string is returned.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buf = new byte[8192];
            // read returns -1 at end of stream, which ends the loop.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            in.close();
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    @Override
    public void close() {
        System.clearProperty("fdm.server");
        process.destroy();
    }
}
