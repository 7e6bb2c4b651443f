/*
 * A Serializable bean of eight private fields with plain getters and setters; seven fields are
 * String and one is a java.util.Date.
 */
package com.belvalin.hs.g.fdm.doctor.entity;

import java.io.Serializable;
import java.util.Date;

public class IndexList implements Serializable {


    private String bgdh;
    /**
     * bgrq is the only field typed as Date; getBgrq returns the stored Date object itself, so a
     * caller that mutates it changes this instance too.
     */
    private Date bgrq;
    private String ckz;
    private String jczbmc;
    private String jldw;
    private String jyrq;
    private String ybsfdmyb;
    private String ycts;

    public String getBgdh() {
        return bgdh;
    }

    public Date getBgrq() {
        return bgrq;
    }

    public String getCkz() {
        return ckz;
    }

    public String getJczbmc() {
        return jczbmc;
    }

    public String getJldw() {
        return jldw;
    }

    public String getJyrq() {
        return jyrq;
    }

    public String getYbsfdmyb() {
        return ybsfdmyb;
    }

    public String getYcts() {
        return ycts;
    }

    /**
     * Setters store values without checks, and null is accepted for every field.
     */
    public void setBgdh(String bgdh) {
        this.bgdh = bgdh;
    }

    /**
     * setBgrq keeps the caller's Date reference rather than a copy.
     */
    public void setBgrq(Date bgrq) {
        this.bgrq = bgrq;
    }

    public void setCkz(String ckz) {
        this.ckz = ckz;
    }

    public void setJczbmc(String jczbmc) {
        this.jczbmc = jczbmc;
    }

    public void setJldw(String jldw) {
        this.jldw = jldw;
    }

    public void setJyrq(String jyrq) {
        this.jyrq = jyrq;
    }

    public void setYbsfdmyb(String ybsfdmyb) {
        this.ybsfdmyb = ybsfdmyb;
    }

    public void setYcts(String ycts) {
        this.ycts = ycts;
    }
}
