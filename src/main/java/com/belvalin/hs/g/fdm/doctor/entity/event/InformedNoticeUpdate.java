/*
 * Empty marker type: its class alone is the signal; no data travels.
 */
package com.belvalin.hs.g.fdm.doctor.entity.event;

public class InformedNoticeUpdate {
    //通知告知书被修改
}
