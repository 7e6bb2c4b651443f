/*
 * Empty marker type: its class alone is the signal; no data travels.
 */
package com.belvalin.hs.g.fdm.doctor.entity.event;

public class UnSignChangeEvent {
    //未签收信息的被改变
}
