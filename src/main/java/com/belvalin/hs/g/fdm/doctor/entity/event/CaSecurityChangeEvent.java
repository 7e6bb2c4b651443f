package com.belvalin.hs.g.fdm.doctor.entity.event;

/**
 * Has no fields, so every instance looks the same to receivers.
 */
public class CaSecurityChangeEvent {
    //签章状态被更改
    /**仅作为通知 不需要带任何信息*/
}
