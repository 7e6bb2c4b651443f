/*
 * Holds one message string in a package-private field.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation;

public class SickPersonErrorEvent {
    String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
