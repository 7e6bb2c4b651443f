/*
 * Empty marker type: its class alone is the signal; no data travels.
 */
package com.belvalin.hs.g.fdm.doctor.entity.event;

public class ExamFinishEvent {
    //医生结束接诊状态被改变
}
