/*
 * One-field request whose setter returns this, so building and setting chain in one expression.
 */
package com.belvalin.hs.g.fdm.doctor.entity;

public class PvUvRequest {

    private String businessType;

    public String getBusinessType() {
        return businessType;
    }

    public PvUvRequest setBusinessType(String businessType) {
        this.businessType = businessType;
        return this;
    }
}
