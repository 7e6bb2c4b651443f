/*
 * Holds the result of a doctor-order query for an in-hospital patient: an order date string plus a
 * list of order rows, each row a nested BedCheckItem. Neither class runs any logic. Each accessor
 * only reads or writes its own field. Because both the outer class and the row class implement
 * Serializable, a whole result can go through Java serialization, as long as the list instance put
 * into orders is serializable too.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import java.io.Serializable;
import java.util.List;

/**
 * 在院患者的医嘱查询接口
 */
public class HisDocAdviceItem implements Serializable {

    /**
     * Kept as raw text and never parsed here, so any date format the caller stores passes through
     * unchanged.
     */
    private String orderDate;
    //医嘱列表
    private List<BedCheckItem> orders ;

    /**
     * Returns the stored list itself rather than a copy. It is null until setOrders is called, so
     * callers must check for null before iterating.
     */
    public String getOrderDate() {
        return orderDate;
    }

    public List<BedCheckItem> getOrders() {
        return orders;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    /**
     * Stores the caller's list by reference, so later changes made through that list are visible
     * through getOrders.
     */
    public void setOrders(List<BedCheckItem> orders) {
        this.orders = orders;
    }

    /**
     * One order row. The fields are public and also have getters and setters, and both routes read
     * and write the same storage.
     */
    public static class BedCheckItem implements Serializable{

        /**
         * Every String field in this row stays null until it is assigned.
         */
        public String bedRegId;
        public String chargeCode;
        public String exhortation;
        /**
         * num, price and singleDose are primitive doubles, so a missing value reads as 0.0 and
         * can't be told apart from a real zero.
         */
        public double num;
        public String orderFreCode;
        public String orderFreName;
        public String orderId;
        public String orderName;
        /**
         * The field name and its accessors share the same spelling, so the getter and setter pair
         * on that exact name.
         */
        public String orderSatrDate;
        public String orderType;
        public String orderWay;
        public String orderWayName;
        public double price;
        public double singleDose;
        public String singleDoseUnit;
        public String spec;
        /**
         * The stock value is held as text, not as a number, so it must be parsed before any
         * arithmetic.
         */
        public String stock;

        public String getBedRegId() {
            return bedRegId;
        }

        public String getChargeCode() {
            return chargeCode;
        }

        public String getExhortation() {
            return exhortation;
        }

        public double getNum() {
            return num;
        }

        public String getOrderFreCode() {
            return orderFreCode;
        }

        public String getOrderFreName() {
            return orderFreName;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getOrderName() {
            return orderName;
        }

        public String getOrderSatrDate() {
            return orderSatrDate;
        }

        public String getOrderType() {
            return orderType;
        }

        public String getOrderWay() {
            return orderWay;
        }

        public String getOrderWayName() {
            return orderWayName;
        }

        public double getPrice() {
            return price;
        }

        public double getSingleDose() {
            return singleDose;
        }

        public String getSingleDoseUnit() {
            return singleDoseUnit;
        }

        public String getSpec() {
            return spec;
        }

        public String getStock() {
            return stock;
        }

        public void setBedRegId(String bedRegId) {
            this.bedRegId = bedRegId;
        }

        public void setChargeCode(String chargeCode) {
            this.chargeCode = chargeCode;
        }

        public void setExhortation(String exhortation) {
            this.exhortation = exhortation;
        }

        public void setNum(double num) {
            this.num = num;
        }

        public void setOrderFreCode(String orderFreCode) {
            this.orderFreCode = orderFreCode;
        }

        public void setOrderFreName(String orderFreName) {
            this.orderFreName = orderFreName;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setOrderName(String orderName) {
            this.orderName = orderName;
        }

        public void setOrderSatrDate(String orderSatrDate) {
            this.orderSatrDate = orderSatrDate;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }

        public void setOrderWay(String orderWay) {
            this.orderWay = orderWay;
        }

        public void setOrderWayName(String orderWayName) {
            this.orderWayName = orderWayName;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setSingleDose(double singleDose) {
            this.singleDose = singleDose;
        }

        public void setSingleDoseUnit(String singleDoseUnit) {
            this.singleDoseUnit = singleDoseUnit;
        }

        public void setSpec(String spec) {
            this.spec = spec;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }
    }

}
