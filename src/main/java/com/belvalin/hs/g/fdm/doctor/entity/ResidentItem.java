/*
 * Describes one resident row as a serializable bean. It holds personal and contact data, an
 * insurance card, signing state with its doctor and organisation, and management organisation
 * fields. It also holds two objects from other packages, a SignApply and a PersonInfo. All fields
 * use plain accessors with no checks or cross-field rules, so the two status fields, signStatus
 * and qhstatus, are kept apart and never reconciled here.
 */
package com.belvalin.hs.g.fdm.doctor.entity;

import com.lanrelio.healthcloud.archive.client.entity.PersonInfo;
import com.belvalin.hs.g.fdm.doctor.entity.api.SignApply;

import java.io.Serializable;

public class ResidentItem implements Serializable {
    /**
     * These are static but not final, so they are read at run time and any reassignment is seen by
     * every user of the class. CODE_SIGNED shares the value "1" with CODE_ARCHIVE_NOT_CREATE, so a
     * bare "1" means nothing until you know which field it came from.
     */
    public static String CODE_ARCHIVE_NOT_CREATE = "1";
    public static String CODE_ARCHIVE_NOT_COMPLETE = "2";
    public static String CODE_ARCHIVE_COMPLETE = "3";
    public static String CODE_SIGNED = "1";

    /**
     * Held by reference, so serializing a ResidentItem also serializes this object when it is set,
     * and it must then be Serializable.
     */
    private SignApply signApply;

    public SignApply getSignApply() {
        return signApply;
    }

    public void setSignApply(SignApply signApply) {
        this.signApply = signApply;
    }


    private String name;//姓名
    private String gender;//性别 1 女；2 男
    private String age;//年龄
    private String address;//地址
    private String mobile;//联系电话
    private String code;//居民标签
    private String insuranceId;//社保卡/就诊卡号

    /** 0未签约，1已签约， 2拒签 3解约 4 提交签约申请*/
    private String signStatus;//签约状态
    private String signDoctor;//签约医生
    private String signOrg;//签约机构

    private String qhstatus;//签约状态
    private String signOrgid;//签约机构, 30实名制签约未认证 20家庭医生实名制签约 40签约到团队

    private String ywgljgmc;
    private String ywgljgbm;

    private String personcardNo;

    /**
     * Comes from another library's package; the same serialization rule applies here as for
     * signApply.
     */
    private PersonInfo personInfo;

    public PersonInfo getPersonInfo() {
        return personInfo;
    }

    public void setPersonInfo(PersonInfo personInfo) {
        this.personInfo = personInfo;
    }

    public String getPersoncardNo() {
        return personcardNo;
    }


    public void setPersoncardNo(String personcardNo) {
        this.personcardNo = personcardNo;
    }

    public String getYwgljgmc() {
        return ywgljgmc;
    }
    public void setYwgljgmc(String ywgljgmc) {
        this.ywgljgmc = ywgljgmc;
    }

    public String getYwgljgbm() {
        return ywgljgbm;
    }
    public void setYwgljgbm(String ywgljgbm) {
        this.ywgljgbm = ywgljgbm;
    }

    public String getQhstatus() {
        return qhstatus;
    }

    public void setQhstatus(String qhstatus) {
        this.qhstatus = qhstatus;
    }

    public String getSignOrgid() {
        return signOrgid;
    }

    public void setSignOrgid(String signOrgid) {
        this.signOrgid = signOrgid;
    }

    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
    }

    public String getAge() {
        return age;
    }

    public String getAddress() {
        return address;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCode() {
        return code;
    }

    public String getSignStatus() {
        return signStatus;
    }

    public String getSignDoctor() {
        return signDoctor;
    }

    public String getSignOrg() {
        return signOrg;
    }

    public String getInsuranceId() {
        return insuranceId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setSignStatus(String signStatus) {
        this.signStatus = signStatus;
    }

    public void setSignDoctor(String signDoctor) {
        this.signDoctor = signDoctor;
    }

    public void setSignOrg(String signOrg) {
        this.signOrg = signOrg;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * The parameter is named cardId, but bean mappers take the property name from the method, so
     * they still treat this as insuranceId.
     */
    public void setInsuranceId(String cardId) {
        this.insuranceId = cardId;
    }


}
