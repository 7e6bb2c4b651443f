/*
 * Event object whose only state is an untyped payload set at construction.
 */
package com.belvalin.hs.g.fdm.common.entity.event;

public class TokenEmptyEvent {

    public Object data;

    public TokenEmptyEvent(Object data) {
        this.data = data;
    }
}
