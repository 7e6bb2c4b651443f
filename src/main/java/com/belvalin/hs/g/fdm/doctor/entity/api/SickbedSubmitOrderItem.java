/*
 * Serializable record of one order to be submitted: mostly text fields, two doubles and an int
 * behind plain accessors, plus three public text fields assigned directly. No method validates or
 * converts anything, so codes, dates and quantities go out as whatever was stored.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import java.io.Serializable;

/**
 * 待提交的医嘱。orderType "0" 长期，"1" 临时；num 是数量文本。
 * 整个列表作为 JSON 提交，isBooking/isDelivery 由提交按钮统一设置。
 */
public class SickbedSubmitOrderItem implements Serializable {

    /**
     * Stored per item; nothing here requires all items in one list to share the same bed id.
     */
    private String bedRegId;
    private String orderType;
    private String orderName;
    /**
     * Text, so a quantity such as "2" or "2.5" is neither parsed nor range-checked here.
     */
    private String num;
    private String chargeCode;
    private String chargeType;
    private String classifyType;
    /**
     * Start date held as plain text; no format is enforced when it is set.
     */
    private String orderSatrDate;
    /**
     * The frequency code and its name are stored separately; setting one never updates the other.
     */
    private String orderFreCode;
    private String orderFreName;
    private String orderWayName;
    private String singleDoseUnit;
    private String exhortation;
    private String performDeptID;
    /**
     * Both doubles read as 0.0 when never set, so an unset price or dose cannot be told apart from
     * a real zero.
     */
    private double price;
    private double singleDose;
    /**
     * An int, unlike the text orderType, so an unset way reads as 0; orderWayName is separate text
     * and nothing keeps the two in step.
     */
    private int orderWay;
    /**
     * These three are public fields with no accessors: they are set by direct assignment and stay
     * null until assigned.
     */
    public String isBooking;
    public String isDelivery;
    public String drugStoreCode;

    public String getBedRegId() {
        return bedRegId;
    }

    public void setBedRegId(String bedRegId) {
        this.bedRegId = bedRegId;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getChargeCode() {
        return chargeCode;
    }

    public void setChargeCode(String chargeCode) {
        this.chargeCode = chargeCode;
    }

    public String getChargeType() {
        return chargeType;
    }

    public void setChargeType(String chargeType) {
        this.chargeType = chargeType;
    }

    public String getClassifyType() {
        return classifyType;
    }

    public void setClassifyType(String classifyType) {
        this.classifyType = classifyType;
    }

    public String getOrderSatrDate() {
        return orderSatrDate;
    }

    public void setOrderSatrDate(String orderSatrDate) {
        this.orderSatrDate = orderSatrDate;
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

    public String getOrderWayName() {
        return orderWayName;
    }

    public void setOrderWayName(String orderWayName) {
        this.orderWayName = orderWayName;
    }

    public String getSingleDoseUnit() {
        return singleDoseUnit;
    }

    public void setSingleDoseUnit(String singleDoseUnit) {
        this.singleDoseUnit = singleDoseUnit;
    }

    public String getExhortation() {
        return exhortation;
    }

    public void setExhortation(String exhortation) {
        this.exhortation = exhortation;
    }

    public String getPerformDeptID() {
        return performDeptID;
    }

    public void setPerformDeptID(String performDeptID) {
        this.performDeptID = performDeptID;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getSingleDose() {
        return singleDose;
    }

    public void setSingleDose(double singleDose) {
        this.singleDose = singleDose;
    }

    public int getOrderWay() {
        return orderWay;
    }

    public void setOrderWay(int orderWay) {
        this.orderWay = orderWay;
    }
}
