/*
 * A Serializable bean of fifteen private fields, fourteen String and one Object, each with a
 * getter and setter that store and return the value unchanged, without checks.
 */
package com.belvalin.hs.g.fdm.doctor.entity;

import java.io.Serializable;

/**
 * 成员信息
 */

public class NewResidentItem implements Serializable {


    private String sfqy;
    /**
     * Apart from expireType, rqbqmcList and toDate, the fields keep short lower-case names, and
     * accessors follow them exactly, e.g. getMqqysqjgdm.
     */
    private String expireType;
    private String mqqygpmc;
    private String mqqysj;
    private String mqqysqjgdm;
    private String mqqysqjgmc;
    private String nl;
    private String qysj;
    private String sfzh;
    private String jmxm;
    private String jzdz;
    private String jmxb;
    /**
     * rqbqmcList is typed as a single String, not a List, so getRqbqmcList returns text and never
     * a collection.
     */
    private String rqbqmcList;
    private String rqbqbm;
    /**
     * toDate is an Object, so it holds whatever value is set, of any type; callers of getToDate
     * must check its runtime type before casting, or a ClassCastException follows.
     */
    private Object toDate;

    /**
     * Accessors are ordered alphabetically by field name rather than in declaration order.
     */
    public String getExpireType() {
        return expireType;
    }

    public String getJmxb() {
        return jmxb;
    }

    public String getJmxm() {
        return jmxm;
    }

    public String getJzdz() {
        return jzdz;
    }

    public String getMqqygpmc() {
        return mqqygpmc;
    }

    public String getMqqysj() {
        return mqqysj;
    }

    public String getMqqysqjgdm() {
        return mqqysqjgdm;
    }

    public String getMqqysqjgmc() {
        return mqqysqjgmc;
    }

    public String getNl() {
        return nl;
    }

    public String getQysj() {
        return qysj;
    }

    public String getRqbqbm() {
        return rqbqbm;
    }

    public String getRqbqmcList() {
        return rqbqmcList;
    }

    public String getSfqy() {
        return sfqy;
    }

    public String getSfzh() {
        return sfzh;
    }

    public Object getToDate() {
        return toDate;
    }

    public void setExpireType(String expireType) {
        this.expireType = expireType;
    }

    public void setJmxb(String jmxb) {
        this.jmxb = jmxb;
    }

    public void setJmxm(String jmxm) {
        this.jmxm = jmxm;
    }

    public void setJzdz(String jzdz) {
        this.jzdz = jzdz;
    }

    public void setMqqygpmc(String mqqygpmc) {
        this.mqqygpmc = mqqygpmc;
    }

    public void setMqqysj(String mqqysj) {
        this.mqqysj = mqqysj;
    }

    public void setMqqysqjgdm(String mqqysqjgdm) {
        this.mqqysqjgdm = mqqysqjgdm;
    }

    public void setMqqysqjgmc(String mqqysqjgmc) {
        this.mqqysqjgmc = mqqysqjgmc;
    }

    public void setNl(String nl) {
        this.nl = nl;
    }

    public void setQysj(String qysj) {
        this.qysj = qysj;
    }

    public void setRqbqbm(String rqbqbm) {
        this.rqbqbm = rqbqbm;
    }

    public void setRqbqmcList(String rqbqmcList) {
        this.rqbqmcList = rqbqmcList;
    }

    public void setSfqy(String sfqy) {
        this.sfqy = sfqy;
    }

    public void setSfzh(String sfzh) {
        this.sfzh = sfzh;
    }

    /**
     * setToDate accepts null or any object without conversion.
     */
    public void setToDate(Object toDate) {
        this.toDate = toDate;
    }
}
