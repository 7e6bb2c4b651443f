/*
 * Result of a check: a success flag and an accompanying message.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import java.io.Serializable;

public class CheckInformedNotice implements Serializable {
    /**
     * 是否成功
     */
    public boolean success;
    public String msg;
}
