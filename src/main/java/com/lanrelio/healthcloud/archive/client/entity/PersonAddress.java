/*
 * One address of a resident as string parts (province, city, county, town and committee, plus
 * other), with no checks in the setters. PersonInfo holds these in its addresses list, and they
 * are serialized with it.
 */
package com.lanrelio.healthcloud.archive.client.entity;

import java.io.Serializable;

/**
 * 居民的地址；iscurrentuse 为 "1" 表示当前使用的地址。
 */
public class PersonAddress implements Serializable {

    private String province;
    private String city;
    private String county;
    private String town;
    private String committee;
    private String other;
    /**
     * A String, not a boolean: compare with "1".equals(...) so that a null value reads as not
     * current without throwing.
     */
    private String iscurrentuse;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getTown() {
        return town;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public String getCommittee() {
        return committee;
    }

    public void setCommittee(String committee) {
        this.committee = committee;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getIscurrentuse() {
        return iscurrentuse;
    }

    public void setIscurrentuse(String iscurrentuse) {
        this.iscurrentuse = iscurrentuse;
    }
}
