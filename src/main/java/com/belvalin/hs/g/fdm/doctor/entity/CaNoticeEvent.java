/*
 * An event object wrapping one CaAuthItem, which is given at construction and exposed as a public
 * field.
 */
package com.belvalin.hs.g.fdm.doctor.entity;

import com.belvalin.hs.g.fdm.doctor.entity.api.CaAuthItem;

public class CaNoticeEvent {

    public CaAuthItem caAuthItem;

    public CaNoticeEvent(CaAuthItem caAuthItem) {
        this.caAuthItem = caAuthItem;
    }
}
