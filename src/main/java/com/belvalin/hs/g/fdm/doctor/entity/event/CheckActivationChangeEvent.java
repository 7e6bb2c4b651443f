package com.belvalin.hs.g.fdm.doctor.entity.event;

/**
 * Has no fields; posting any new instance gives the same notice.
 */
public class CheckActivationChangeEvent {
    //CA检查激活状态被更改
    /** 仅作为通知 不需要带任何信息 */
}
