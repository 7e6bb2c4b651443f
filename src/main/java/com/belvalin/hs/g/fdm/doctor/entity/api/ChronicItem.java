/*
 * Serializable record of a chronic-disease patient that mixes private fields, which have getters
 * and setters, with public fields, which have none. Fastjson's JSONField alternateNames lets
 * several fields be filled from a second key when parsing, so the same class can read input that
 * uses either naming.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ChronicItem implements Serializable {
    public static final int CODE_SIGN = 1;
    public static final String CODE_FIRST = "1";
    public static final String CODE_REGULAR = "2";
    public static final String CODE_YEAR = "3";

    /**
     * 年龄
     */
    private String age;

    private String address;

    /**
     * 身份证号码
     */
    @JSONField(alternateNames = "zjhm")
    private String personcardNo;

    /**
     * 身份证号码类型
     */
    private String personcardType;

    /**
     * 0或者空为男
     * 1为女
     */
    @JSONField(alternateNames = "xb")//自己映射 填接口参数名xb
    private String gender;

    @JSONField(alternateNames = "xm")//自己映射 填接口参数名xm
    private String name;

    private String acitveId;
    /**
     * Public fields like this one have no accessors and are read and written directly.
     */
    public String mbglbh;
    /**
     * 高血压卡号
     */
    private String pressureCardId;

    /**
     * 糖尿病卡号
     */
    private String diabetesCardId;
    /**
     * 已签约
     */
    private Boolean hasSigned;
    /**
     * 高血压 糖尿病
     */
    @JSONField(alternateNames = "sfDxlx")
    private String chronicType;
    public String sflb;
    public String qhid;
    public String personId;
    public String gllb;

    public String zrysNo;
    /**
     * This is an int, so it reads 0 when it is never set, unlike the boxed hasSigned.
     */
    public int isSign;

    public String getAcitveId() {
        return acitveId;
    }

    public String getAddress() {
        return address;
    }

    public String getAge() {
        return age;
    }

    public String getChronicType() {
        return chronicType;
    }

    public String getDiabetesCardId() {
        return diabetesCardId;
    }

    /**
     * Returns the raw code string; no mapping to a label happens here.
     */
    public String getGender() {
        return gender;
    }

    /**
     * Returns the boxed value, which is null when it was never set; unboxing it into a boolean
     * then throws a NullPointerException.
     */
    public Boolean getHasSigned() {
        return hasSigned;
    }

    public String getName() {
        return name;
    }

    /**
     * Holds the value parsed from either the personcardNo key or the zjhm key.
     */
    public String getPersoncardNo() {
        return personcardNo;
    }

    public String getPersoncardType() {
        return personcardType;
    }

    public String getPressureCardId() {
        return pressureCardId;
    }

    public void setAcitveId(String acitveId) {
        this.acitveId = acitveId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setChronicType(String chronicType) {
        this.chronicType = chronicType;
    }

    public void setDiabetesCardId(String diabetesCardId) {
        this.diabetesCardId = diabetesCardId;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHasSigned(Boolean hasSigned) {
        this.hasSigned = hasSigned;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Setters store values as given, with no format check on the card number.
     */
    public void setPersoncardNo(String personcardNo) {
        this.personcardNo = personcardNo;
    }

    public void setPersoncardType(String personcardType) {
        this.personcardType = personcardType;
    }

    public void setPressureCardId(String pressureCardId) {
        this.pressureCardId = pressureCardId;
    }
}
