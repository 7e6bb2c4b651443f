/*
 * Carries a public nursing id; the no-arg constructor leaves nursingId null until assigned.
 */
package com.belvalin.hs.g.fdm.doctor.entity.event;

public class NursingDoneEvent {
    public NursingDoneEvent(){

    }

    public String nursingId;

    public NursingDoneEvent(String nursingId) {
        this.nursingId = nursingId;
    }
}
