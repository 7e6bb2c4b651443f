/*
 * Serializable row of nine string fields, each with one getter and one setter and no other logic.
 * ReportGxySfk and ReportTnbSfk hold lists of it as arg1. Every value is stored exactly as given,
 * so null and empty strings pass through unchanged.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import java.io.Serializable;

public class SfkServiceFyModel implements Serializable {
    private String ywcd;
    private String ywjl;
    private String ywjldw;
    private String ywmc;
    /**
     * Set on its own, separately from ywmc. No setter here keeps the two in step, so one can be
     * set while the other stays null.
     */
    private String ywmcDisplay;
    private String ywpl;
    private String ywtj;
    /**
     * Like ywmcDisplay, this is filled only by its own setter and is never computed from ywtj.
     */
    private String ywtjDisplay;
    private String ywzl;

    public String getYwcd() {
        return ywcd;
    }

    public String getYwjl() {
        return ywjl;
    }

    public String getYwjldw() {
        return ywjldw;
    }

    public String getYwmc() {
        return ywmc;
    }

    public String getYwmcDisplay() {
        return ywmcDisplay;
    }

    public String getYwpl() {
        return ywpl;
    }

    public String getYwtj() {
        return ywtj;
    }

    public String getYwtjDisplay() {
        return ywtjDisplay;
    }

    public String getYwzl() {
        return ywzl;
    }

    public void setYwcd(String ywcd) {
        this.ywcd = ywcd;
    }

    public void setYwjl(String ywjl) {
        this.ywjl = ywjl;
    }

    public void setYwjldw(String ywjldw) {
        this.ywjldw = ywjldw;
    }

    public void setYwmc(String ywmc) {
        this.ywmc = ywmc;
    }

    public void setYwmcDisplay(String ywmcDisplay) {
        this.ywmcDisplay = ywmcDisplay;
    }

    public void setYwpl(String ywpl) {
        this.ywpl = ywpl;
    }

    public void setYwtj(String ywtj) {
        this.ywtj = ywtj;
    }

    public void setYwtjDisplay(String ywtjDisplay) {
        this.ywtjDisplay = ywtjDisplay;
    }

    public void setYwzl(String ywzl) {
        this.ywzl = ywzl;
    }
}
