/*
 * Two-field body pairing an id with a refusal reason; it has no logic.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

/**
 *  护理拒绝实体
 */
public class CareRefuseItem {
    public String id;
    public String refuseReason;
}
