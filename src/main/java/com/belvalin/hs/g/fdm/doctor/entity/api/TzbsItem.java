/*
 * Carries a set of String fields through matching getters and setters, alongside four public
 * String code constants. The accessors only store and return values, with no check of any field
 * against those constants.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

public class TzbsItem {
    /**
     * The codes are Strings, so compare them with equals rather than ==, and note that "02" and
     * "2" are different values.
     */
    public static final String TYPE_NONE = "01";
    public static final String TYPE_GAO = "02";
    public static final String TYPE_TANG = "03";
    public static final String TYPE_ALL = "04";
    /**
     * All fields start null, and setters store input unchanged, so leading zeros or spaces in
     * id-like or phone-like values are kept as given.
     */
    private String gddh;
    private String gtbs;
    private String hospitalId;
    private String sfzh;
    private String sjhm;
    private String xm;
    private String ysgh;
    private String ztda;
    private String zy;

    public String getGddh() {
        return gddh;
    }

    public String getGtbs() {
        return gtbs;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public String getSfzh() {
        return sfzh;
    }

    public String getSjhm() {
        return sjhm;
    }

    public String getXm() {
        return xm;
    }

    public String getYsgh() {
        return ysgh;
    }

    public String getZtda() {
        return ztda;
    }

    public String getZy() {
        return zy;
    }

    public void setGddh(String gddh) {
        this.gddh = gddh;
    }

    public void setGtbs(String gtbs) {
        this.gtbs = gtbs;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public void setSfzh(String sfzh) {
        this.sfzh = sfzh;
    }

    public void setSjhm(String sjhm) {
        this.sjhm = sjhm;
    }

    public void setXm(String xm) {
        this.xm = xm;
    }

    public void setYsgh(String ysgh) {
        this.ysgh = ysgh;
    }

    public void setZtda(String ztda) {
        this.ztda = ztda;
    }

    public void setZy(String zy) {
        this.zy = zy;
    }
}
