/*
 * Carries a consult id, set at construction or later by the setter, so receivers know which
 * consult's details to reload or refresh.
 */
package com.belvalin.hs.g.fdm.doctor.entity.event;

public class ConsultDetailChangeEvent {
    public ConsultDetailChangeEvent(String consultId) {
        this.consultId = consultId;
    }

    private String consultId;

    public String getConsultId() {
        return consultId;
    }

    public void setConsultId(String consultId) {
        this.consultId = consultId;
    }
}
