/*
 * Serializable holder of one person's record, with plain getters and setters and no other logic.
 * It has every field in the format sketch above, plus organisation IDs, a mobile phone number, an
 * address and a sign date. Every field is a String, including birth and signDate, so no date
 * parsing or validation happens here.
 */
package com.lanrelio.healthcloud.sign.client.entity;

import java.io.Serializable;

//签约置换   验证 规定返回格式
/*
{“personcard” : “”,//证件号码
“signDocId”:””,//签约医生ID，
“name”:””,//名称
“sex”:””,//性别
“birth”:””,//出生日期
“phone”:””,//电话*/

public class SignOffUserInfoVo implements Serializable {
    private String personcard; //证件号
    private String signDocId;//签约医生ID
    /**
     * signOrgid, signOrgid2 and signOrgidLv3 do not appear in the format sketch and stay null
     * unless set.
     */
    private String signOrgid;//二级机构ID
    private String signOrgid2;//二级机构名称
    private String signOrgidLv3;//卫生室机构ID
    private String name;//姓名
    private String sex;//性别
    private String birth;//出生日期
    /**
     * mobilePhone and phone are separate fields; the format sketch names only phone.
     */
    private String mobilePhone;//移动电话电话
    private String addressOther;//居住地址
    private String signDate;   //签约时间
    private String phone;//电话

    public String getAddressOther() {
        return addressOther;
    }

    public String getBirth() {
        return birth;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getName() {
        return name;
    }

    public String getPersoncard() {
        return personcard;
    }

    public String getPhone() {
        return phone;
    }

    public String getSex() {
        return sex;
    }

    public String getSignDate() {
        return signDate;
    }

    public String getSignDocId() {
        return signDocId;
    }

    public String getSignOrgid() {
        return signOrgid;
    }

    public String getSignOrgid2() {
        return signOrgid2;
    }

    public String getSignOrgidLv3() {
        return signOrgidLv3;
    }

    public void setAddressOther(String addressOther) {
        this.addressOther = addressOther;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPersoncard(String personcard) {
        this.personcard = personcard;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSignDate(String signDate) {
        this.signDate = signDate;
    }

    public void setSignDocId(String signDocId) {
        this.signDocId = signDocId;
    }

    public void setSignOrgid(String signOrgid) {
        this.signOrgid = signOrgid;
    }

    public void setSignOrgid2(String signOrgid2) {
        this.signOrgid2 = signOrgid2;
    }

    public void setSignOrgidLv3(String signOrgidLv3) {
        this.signOrgidLv3 = signOrgidLv3;
    }
}
