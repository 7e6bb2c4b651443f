/*
 * Event object with one untyped payload, shaped like TokenEmptyEvent but a separate type.
 */
package com.belvalin.hs.g.fdm.common.entity.event;

public class TokenExpiredEvent {

    public Object data;

    public TokenExpiredEvent(Object data) {
        this.data = data;
    }
}
