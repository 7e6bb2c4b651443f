/*
 * Two-field body pairing an id with a remark; it has no logic.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

/**
 * 护理同意实体
 */
public class CareAgreeItem {
    public String id;
    public String remark;
}
