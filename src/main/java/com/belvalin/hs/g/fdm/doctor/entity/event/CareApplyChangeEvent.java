/*
 * Empty marker type: receivers react to its class alone, carrying no fields.
 */
package com.belvalin.hs.g.fdm.doctor.entity.event;

public class CareApplyChangeEvent {
    //申请信息改变
}
