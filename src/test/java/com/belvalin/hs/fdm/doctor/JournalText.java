package com.belvalin.hs.fdm.doctor;

/** Test helper: whether and how often the stand-in's journal holds a text. */
public final class JournalText {

    private JournalText() {
    }

    /** Whether the stand-in's journal holds the text (for waitFor). */
    public static boolean sent(StandIn server, String text) {
        return journalOf(server).contains(text);
    }

    /** How many times the stand-in's journal holds the text. */
    public static int count(StandIn server, String text) {
        return journalOf(server).split(java.util.regex.Pattern.quote(text), -1).length - 1;
    }

    private static String journalOf(StandIn server) {
        try {
            return server.journal();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
