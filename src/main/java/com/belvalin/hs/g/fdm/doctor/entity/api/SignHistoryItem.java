/*
 * Row holding a date range and five text names, each behind a plain getter and setter; unlike the
 * text-only items, its two dates are java.util.Date objects.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import java.util.Date;

/**
 * 签约历史的一条：起止日期，签约医生、团队，以及一、二、三级机构名称。
 */
public class SignHistoryItem {

    /**
     * Date is mutable and the getter returns the stored object itself, so a caller that changes it
     * changes this item too.
     */
    private Date fromDate;
    /**
     * Nothing checks that toDate falls after fromDate; either may be null.
     */
    private Date toDate;
    private String gpMc;
    private String qytd;
    private String sqjgmc;
    private String qjjgmc;
    private String sjjgmc;

    public Date getFromDate() {
        return fromDate;
    }

    public void setFromDate(Date fromDate) {
        this.fromDate = fromDate;
    }

    public Date getToDate() {
        return toDate;
    }

    public void setToDate(Date toDate) {
        this.toDate = toDate;
    }

    public String getGpMc() {
        return gpMc;
    }

    public void setGpMc(String gpMc) {
        this.gpMc = gpMc;
    }

    public String getQytd() {
        return qytd;
    }

    public void setQytd(String qytd) {
        this.qytd = qytd;
    }

    public String getSqjgmc() {
        return sqjgmc;
    }

    public void setSqjgmc(String sqjgmc) {
        this.sqjgmc = sqjgmc;
    }

    public String getQjjgmc() {
        return qjjgmc;
    }

    public void setQjjgmc(String qjjgmc) {
        this.qjjgmc = qjjgmc;
    }

    public String getSjjgmc() {
        return sjjgmc;
    }

    public void setSjjgmc(String sjjgmc) {
        this.sjjgmc = sjjgmc;
    }
}
