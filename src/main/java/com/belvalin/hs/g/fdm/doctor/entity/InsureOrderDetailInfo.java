/*
 * A Serializable bean that groups four String summary fields with a list of InsureOrderItemInfo
 * entries; values such as detItemFeeSumamt are held as text, not numbers.
 */
package com.belvalin.hs.g.fdm.doctor.entity;

import java.io.Serializable;
import java.util.List;

public class InsureOrderDetailInfo implements Serializable {

    private String fixmedinsName;
    private String feeOcurTime;
    private String detItemFeeSumamt;
    private String inscpScpAmt;
    /**
     * orders stays null until setOrders is called. getOrders returns that same list, so callers
     * must check for null, and edits to it change this object.
     */
    private List<InsureOrderItemInfo> orders;

    public String getFixmedinsName() {
        return fixmedinsName;
    }

    public String getFeeOcurTime() {
        return feeOcurTime;
    }

    public String getDetItemFeeSumamt() {
        return detItemFeeSumamt;
    }

    public String getInscpScpAmt() {
        return inscpScpAmt;
    }

    public List<InsureOrderItemInfo> getOrders() {
        return orders;
    }

    public void setFixmedinsName(String fixmedinsName) {
        this.fixmedinsName = fixmedinsName;
    }

    public void setFeeOcurTime(String feeOcurTime) {
        this.feeOcurTime = feeOcurTime;
    }

    public void setDetItemFeeSumamt(String detItemFeeSumamt) {
        this.detItemFeeSumamt = detItemFeeSumamt;
    }

    public void setInscpScpAmt(String inscpScpAmt) {
        this.inscpScpAmt = inscpScpAmt;
    }

    public void setOrders(List<InsureOrderItemInfo> orders) {
        this.orders = orders;
    }
}
