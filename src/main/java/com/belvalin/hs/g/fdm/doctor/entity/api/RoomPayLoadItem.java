/*
 * Minimal pair of public room and user ID strings with no behavior.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

public class RoomPayLoadItem {
    public String roomId;
    public String userId;
}
