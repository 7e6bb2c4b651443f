/*
 * Holds the three strings used when saving a prescription: rxContent, rxName and suitCrowds. Each
 * one has only a plain getter and setter.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import java.io.Serializable;

/**
 * 保存处方的参数
 */

public class PrescriptionSaveItem implements Serializable {

    /**
     * No validation is done, so null or empty values are passed on exactly as stored.
     */
    private String rxContent;
    private String rxName;
    private String suitCrowds;

    public String getRxContent() {
        return rxContent;
    }

    public String getRxName() {
        return rxName;
    }

    public String getSuitCrowds() {
        return suitCrowds;
    }

    public void setRxContent(String rxContent) {
        this.rxContent = rxContent;
    }

    public void setRxName(String rxName) {
        this.rxName = rxName;
    }

    public void setSuitCrowds(String suitCrowds) {
        this.suitCrowds = suitCrowds;
    }
}
