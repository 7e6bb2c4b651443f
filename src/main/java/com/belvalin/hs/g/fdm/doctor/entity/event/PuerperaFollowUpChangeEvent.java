package com.belvalin.hs.g.fdm.doctor.entity.event;

/**
 * A puerpera's follow-up was saved; id is the puerpera item whose list row must refresh.
 */
public class PuerperaFollowUpChangeEvent {

    private String id;

    public PuerperaFollowUpChangeEvent(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
