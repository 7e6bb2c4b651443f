/*
 * A Serializable bean of twelve private fields, ten String and two int, each with a plain getter
 * and setter that read or replace the field without checks or conversion.
 */
package com.belvalin.hs.g.fdm.doctor.entity;

import java.io.Serializable;

public class DrugList implements Serializable {


    private String dw;
    /**
     * jl is an int, so an instance never given a value reports 0, and a real zero cannot be told
     * apart from an unset one; the String fields stay null instead.
     */
    private int jl;
    private String kfrq;
    private String kfys;
    private String kfysxm;
    private String xmbmyb;
    private String xmlx;
    private String xmmc;
    private String ypdw;
    private String ypgg;
    /**
     * ypsl follows the same int rule as jl: it defaults to 0 rather than null.
     */
    private int ypsl;
    private String ypyf;

    /**
     * Getters and setters follow getX/setX JavaBean naming, so bean-based tools see one property
     * per field.
     */
    public String getDw() {
        return dw;
    }

    public int getJl() {
        return jl;
    }

    public String getKfrq() {
        return kfrq;
    }

    public String getKfys() {
        return kfys;
    }

    public String getKfysxm() {
        return kfysxm;
    }

    public String getXmbmyb() {
        return xmbmyb;
    }

    public String getXmlx() {
        return xmlx;
    }

    public String getXmmc() {
        return xmmc;
    }

    public String getYpdw() {
        return ypdw;
    }

    public String getYpgg() {
        return ypgg;
    }

    public int getYpsl() {
        return ypsl;
    }

    public String getYpyf() {
        return ypyf;
    }


    public void setDw(String dw) {
        this.dw = dw;
    }

    public void setJl(int jl) {
        this.jl = jl;
    }

    public void setKfrq(String kfrq) {
        this.kfrq = kfrq;
    }

    public void setKfys(String kfys) {
        this.kfys = kfys;
    }

    public void setKfysxm(String kfysxm) {
        this.kfysxm = kfysxm;
    }

    public void setXmbmyb(String xmbmyb) {
        this.xmbmyb = xmbmyb;
    }

    public void setXmlx(String xmlx) {
        this.xmlx = xmlx;
    }

    public void setXmmc(String xmmc) {
        this.xmmc = xmmc;
    }

    public void setYpdw(String ypdw) {
        this.ypdw = ypdw;
    }

    public void setYpgg(String ypgg) {
        this.ypgg = ypgg;
    }

    public void setYpsl(int ypsl) {
        this.ypsl = ypsl;
    }

    public void setYpyf(String ypyf) {
        this.ypyf = ypyf;
    }
}
