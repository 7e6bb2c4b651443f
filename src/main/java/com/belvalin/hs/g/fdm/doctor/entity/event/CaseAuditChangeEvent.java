/*
 * Empty marker type: its class alone is the signal; it holds no data.
 */
package com.belvalin.hs.g.fdm.doctor.entity.event;

public class CaseAuditChangeEvent {
    //会诊审核状态被改变
}
