/*
 * Carries the data of one signing submission as flat string fields plus one Date, grouped into
 * identity, contact, organization, registered address and dispatch address. Each accessor only
 * reads or writes its field, with no checks, defaults or copies. No code in this class links it to
 * PersonInfo, even where the field names match.
 */
package com.lanrelio.healthcloud.sign.client.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 签约提交的数据：居民信息、签约机构、户籍地址和派送地址。
 */
public class FamSignVo implements Serializable {

    /**
     * With no serialVersionUID declared, Java derives one from the class's fields and methods, so
     * changing them makes objects serialized earlier unreadable.
     */
    private String name;
    private String gender;
    /**
     * Null until set; getBirth returns this Date object and setBirth keeps the caller's.
     */
    private Date birth;
    /**
     * personcard, cardKind, cardId and nfcCard are four separate strings, and no field here is
     * derived from another.
     */
    private String personcard;
    private String cardKind;
    private String cardId;
    private String nfcCard;
    /**
     * phone and mobilePhone are both kept, and neither is filled from the other.
     */
    private String phone;
    private String mobilePhone;
    /**
     * ctiy is stored on its own and is not set from addressCity or dispatchCity.
     */
    private String ctiy;
    /**
     * Lv2 and Lv3 are two separate ids; this class does not check that one belongs under the
     * other.
     */
    private String signOrgidLv2;
    private String signOrgidLv3;
    /**
     * The six address fields follow PersonAddress's parts, province through other, as flat
     * strings.
     */
    private String addressProvince;
    private String addressCity;
    private String addressCounty;
    private String addressTown;
    private String addressCommittee;
    private String addressOther;
    /**
     * The dispatch fields repeat those parts for a second address. Nothing copies the address
     * fields into them, so a sender that wants both the same sets both.
     */
    private String dispatchProvince;
    private String dispatchCity;
    private String dispatchCounty;
    private String dispatchTown;
    private String dispatchCommittee;
    private String dispatchOther;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public Date getBirth() {
        return birth;
    }

    public void setBirth(Date birth) {
        this.birth = birth;
    }

    public String getPersoncard() {
        return personcard;
    }

    public void setPersoncard(String personcard) {
        this.personcard = personcard;
    }

    public String getCardKind() {
        return cardKind;
    }

    public void setCardKind(String cardKind) {
        this.cardKind = cardKind;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getNfcCard() {
        return nfcCard;
    }

    public void setNfcCard(String nfcCard) {
        this.nfcCard = nfcCard;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    /**
     * The accessor keeps the ctiy spelling, so any mapping by bean property name uses ctiy.
     */
    public String getCtiy() {
        return ctiy;
    }

    public void setCtiy(String ctiy) {
        this.ctiy = ctiy;
    }

    public String getSignOrgidLv2() {
        return signOrgidLv2;
    }

    public void setSignOrgidLv2(String signOrgidLv2) {
        this.signOrgidLv2 = signOrgidLv2;
    }

    public String getSignOrgidLv3() {
        return signOrgidLv3;
    }

    public void setSignOrgidLv3(String signOrgidLv3) {
        this.signOrgidLv3 = signOrgidLv3;
    }

    public String getAddressProvince() {
        return addressProvince;
    }

    public void setAddressProvince(String addressProvince) {
        this.addressProvince = addressProvince;
    }

    public String getAddressCity() {
        return addressCity;
    }

    public void setAddressCity(String addressCity) {
        this.addressCity = addressCity;
    }

    public String getAddressCounty() {
        return addressCounty;
    }

    public void setAddressCounty(String addressCounty) {
        this.addressCounty = addressCounty;
    }

    public String getAddressTown() {
        return addressTown;
    }

    public void setAddressTown(String addressTown) {
        this.addressTown = addressTown;
    }

    public String getAddressCommittee() {
        return addressCommittee;
    }

    public void setAddressCommittee(String addressCommittee) {
        this.addressCommittee = addressCommittee;
    }

    public String getAddressOther() {
        return addressOther;
    }

    public void setAddressOther(String addressOther) {
        this.addressOther = addressOther;
    }

    public String getDispatchProvince() {
        return dispatchProvince;
    }

    public void setDispatchProvince(String dispatchProvince) {
        this.dispatchProvince = dispatchProvince;
    }

    public String getDispatchCity() {
        return dispatchCity;
    }

    public void setDispatchCity(String dispatchCity) {
        this.dispatchCity = dispatchCity;
    }

    public String getDispatchCounty() {
        return dispatchCounty;
    }

    public void setDispatchCounty(String dispatchCounty) {
        this.dispatchCounty = dispatchCounty;
    }

    public String getDispatchTown() {
        return dispatchTown;
    }

    public void setDispatchTown(String dispatchTown) {
        this.dispatchTown = dispatchTown;
    }

    public String getDispatchCommittee() {
        return dispatchCommittee;
    }

    public void setDispatchCommittee(String dispatchCommittee) {
        this.dispatchCommittee = dispatchCommittee;
    }

    public String getDispatchOther() {
        return dispatchOther;
    }

    public void setDispatchOther(String dispatchOther) {
        this.dispatchOther = dispatchOther;
    }
}
