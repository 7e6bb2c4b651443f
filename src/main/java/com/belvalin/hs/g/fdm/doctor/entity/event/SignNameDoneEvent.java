/*
 * Carries a public path string; the no-arg constructor leaves path null.
 */
package com.belvalin.hs.g.fdm.doctor.entity.event;

public class SignNameDoneEvent {
    public SignNameDoneEvent(){

    }

    public String path;

    public SignNameDoneEvent(String path) {
        this.path = path;
    }
}
