/*
 * Checks StompedFrame in both directions: parsing a raw frame that has a leading newline, CRLF
 * line ends, escaped header values, a repeated header and text after the NUL; parsing a lone
 * heart-beat newline to null; and compiling a frame, then parsing it back.
 */
package com.belvalin.hs.g.fdm.doctor.module.networkhospital.stomp.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belvalin.hs.g.fdm.doctor.module.networkhospital.stomp.component.StompedFrame;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;

public class StompedClientTest {

    @Test
    public void framesParseWithEscapesLineEndsAndHeartBeats() {
        StompedFrame frame = StompedFrame.parse("\nMESSAGE\r\ndestination:/user/queue/member.room\r\n"
                + "subscription:sub-0\r\nnote:a\\cb\\nc\r\nsubscription:other\r\n\r\n {\"id\":\"7\"}\n\0trailing");
        assertEquals("MESSAGE", frame.getCommand());
        // Of the two subscription headers the first one wins, so the value is sub-0 and not other.
        assertEquals("sub-0", frame.getHeader("subscription"));
        assertEquals("a:b\nc", frame.getHeader("note"));
        // The body's leading space and the newline before the NUL are dropped, and nothing after
        // the NUL is kept.
        assertEquals("{\"id\":\"7\"}", frame.getFormatStompBody());
        assertNull(StompedFrame.parse("\n"));

        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("id", "x:y\\z");
        // The header value holds a colon and a backslash, so compile must escape both for the
        // parse to give back the same text.
        StompedFrame again = StompedFrame.parse(new StompedFrame("SUBSCRIBE", headers, "body").compile());
        assertEquals("x:y\\z", again.getHeader("id"));
        assertEquals("body", again.getFormatStompBody());
    }
}
