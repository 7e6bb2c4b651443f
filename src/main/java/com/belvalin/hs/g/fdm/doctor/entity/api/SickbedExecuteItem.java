/*
 * Describes how one order is carried out: the order id, way and frequency codes with their display
 * names, a dose, a quantity and an exhortation text, all held behind plain accessors.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import java.io.Serializable;

public class SickbedExecuteItem implements Serializable {
    private String orderId;
    private String orderWay;
    private String orderWayName;
    /**
     * Each code and its name are separate fields, so setting orderFreCode does not update
     * orderFreName; keep both in step whenever either one changes.
     */
    private String orderFreCode;
    private String orderFreName;
    /**
     * singleDose and num are floats, so an unset item reads 0.0 rather than null, and callers
     * cannot tell a missing value from zero. A float also rounds; for example, 0.1f is stored as
     * 0.100000001490116.
     */
    private float singleDose;
    private float num;
    private String exhortation;

    public String getExhortation() {
        return exhortation;
    }

    public void setExhortation(String exhortation) {
        this.exhortation = exhortation;
    }

    public float getNum() {
        return num;
    }

    public void setNum(float num) {
        this.num = num;
    }

    public String getOrderFreCode() {
        return orderFreCode;
    }

    public void setOrderFreCode(String orderFreCode) {
        this.orderFreCode = orderFreCode;
    }

    public String getOrderFreName() {
        return orderFreName;
    }

    public void setOrderFreName(String orderFreName) {
        this.orderFreName = orderFreName;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderWay() {
        return orderWay;
    }

    public void setOrderWay(String orderWay) {
        this.orderWay = orderWay;
    }

    public String getOrderWayName() {
        return orderWayName;
    }

    public void setOrderWayName(String orderWayName) {
        this.orderWayName = orderWayName;
    }

    public float getSingleDose() {
        return singleDose;
    }

    public void setSingleDose(float singleDose) {
        this.singleDose = singleDose;
    }
}
