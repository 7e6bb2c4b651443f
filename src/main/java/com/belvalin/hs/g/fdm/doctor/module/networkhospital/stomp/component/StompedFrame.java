package com.belvalin.hs.g.fdm.doctor.module.networkhospital.stomp.component;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One STOMP frame: a command line, "name:value" header lines, a blank line and the body, ended by
 * NUL. Header values are escaped as STOMP 1.2 asks (\\, \n, \r and \c for the colon).
 */
public class StompedFrame {

    public static final String CONNECT = "CONNECT";
    public static final String CONNECTED = "CONNECTED";
    public static final String SUBSCRIBE = "SUBSCRIBE";
    public static final String UNSUBSCRIBE = "UNSUBSCRIBE";
    public static final String DISCONNECT = "DISCONNECT";
    public static final String MESSAGE = "MESSAGE";

    private final String command;
    private final Map<String, String> headers;
    private final String body;

    public StompedFrame(String command, Map<String, String> headers, String body) {
        this.command = command;
        this.headers = headers == null ? new LinkedHashMap<String, String>() : headers;
        this.body = body == null ? "" : body;
    }

    /**
     * Reads the frame at the start of text (up to the first NUL, or the end). A heart-beat, which
     * is only end-of-line characters, gives null. Of a repeated header the first one counts.
     */
    public static StompedFrame parse(String text) {
        int end = text.indexOf('\0');
        String frame = (end < 0 ? text : text.substring(0, end)).replace("\r\n", "\n");
        int start = 0;
        while (start < frame.length() && frame.charAt(start) == '\n') {
            start++;
        }
        if (start == frame.length()) {
            return null;
        }
        frame = frame.substring(start);
        int blank = frame.indexOf("\n\n");
        String head = blank < 0 ? frame : frame.substring(0, blank);
        String body = blank < 0 ? "" : frame.substring(blank + 2);
        String[] lines = head.split("\n");
        Map<String, String> headers = new LinkedHashMap<>();
        for (int i = 1; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            if (colon > 0) {
                String name = unescape(lines[i].substring(0, colon));
                if (!headers.containsKey(name)) {
                    headers.put(name, unescape(lines[i].substring(colon + 1)));
                }
            }
        }
        return new StompedFrame(lines[0].trim(), headers, body);
    }

    /** The frame as sent on the socket, NUL included. */
    public String compile() {
        StringBuilder sb = new StringBuilder(command).append('\n');
        for (Map.Entry<String, String> header : headers.entrySet()) {
            sb.append(escape(header.getKey())).append(':').append(escape(header.getValue())).append('\n');
        }
        return sb.append('\n').append(body).append('\0').toString();
    }

    public String getCommand() {
        return command;
    }

    public String getHeader(String name) {
        return headers.get(name);
    }

    /** The body without the whitespace and line ends around it, as the screens read it. */
    public String getFormatStompBody() {
        return body.trim();
    }

    private static String escape(String value) {
        return value.replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "\\r").replace(":", "\\c");
    }

    private static String unescape(String value) {
        if (value.indexOf('\\') < 0) {
            return value;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' && i + 1 < value.length()) {
                char next = value.charAt(++i);
                sb.append(next == 'n' ? '\n' : next == 'r' ? '\r' : next == 'c' ? ':' : next);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return command + headers + (body.isEmpty() ? "" : " " + body);
    }
}
