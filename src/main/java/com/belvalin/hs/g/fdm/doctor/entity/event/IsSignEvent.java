/*
 * Carries a boxed Boolean flag, so isSign may be true, false or null.
 */
package com.belvalin.hs.g.fdm.doctor.entity.event;

public class IsSignEvent {
    public IsSignEvent(Boolean isSign) {
        this.isSign = isSign;
    }

    public Boolean isSign;
}
