package com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation;

/**
 * Result of a treatment step (execute, finish, cancel): the same success/msg reply as
 * InformedNoticeSave, read through accessors.
 */
public class EffectDoingBean extends InformedNoticeSave {

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
