/*
 * Serializable holder of two text fields with plain accessors; nothing parses or checks either
 * value, so any date format or status text passes through unchanged.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import java.io.Serializable;

/**
 * 配送明细的一条记录：时间和配送状态。
 */
public class DeliveryItem implements Serializable {

    private String date;
    private String status;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
