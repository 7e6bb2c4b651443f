/*
 * Carries one resident's record as flat personal fields plus nine lists of entries, each typed by
 * one of the Person classes in this package. Every accessor just reads or writes its field:
 * nothing is checked, defaulted or copied, so Date and List values are shared with the caller. The
 * object graph serializes only while each list set into it is a serializable List, since every
 * element class implements Serializable.
 */
package com.lanrelio.healthcloud.archive.client.entity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 居民健康档案。ispermamentAddress 为 "1" 表示现住址同户籍地址。
 * 各历史列表可为 null，表示没有该项记录。
 */
public class PersonInfo implements Serializable {

    /**
     * With no serialVersionUID declared, Java derives one from the class's fields and methods, so
     * changing them makes records serialized earlier unreadable.
     */
    private String personcardNo;
    private String name;
    /**
     * Values such as gender, nation or marriage are stored as the strings given; this class keeps
     * no set of allowed values.
     */
    private String gender;
    /**
     * Null until set; getBirth hands back this Date object itself.
     */
    private Date birth;
    private String phone;
    /**
     * phone and mobilePhone are separate fields, and neither falls back to the other.
     */
    private String mobilePhone;
    private String nation;
    private String marriage;
    private String education;
    private String profession;
    private String employSituation;
    /**
     * aboBtype and rhBtype are kept apart as two strings.
     */
    private String aboBtype;
    private String rhBtype;
    private String disabilityNum;
    private String drinkwaterType;
    private String fuelType;
    private String kitchenType;
    private String manageOrg;
    /**
     * A String, not a boolean: test it with "1".equals(...) so that null reads as not "1" instead
     * of throwing.
     */
    private String ispermamentAddress;
    /**
     * The six paddress fields hold the same parts as a PersonAddress, province through other, as
     * flat strings on the record itself, apart from the addresses list.
     */
    private String paddressProvince;
    private String paddressCity;
    private String paddressCounty;
    private String paddressTown;
    private String paddressCommittee;
    private String paddressOther;
    /**
     * Java serialization writes these lists with the record, so each must be a serializable List
     * such as ArrayList; an unserializable one makes writing the record fail with
     * NotSerializableException.
     */
    private List<PersonAddress> addresses;
    private List<PersonAllergy> allergies;
    private List<PersonBloodtrans> bloodtranses;
    private List<PersonDisability> disabilities;
    private List<PersonExposure> exposures;
    private List<PersonFamilyhistory> familyhistories;
    private List<PersonOperation> operations;
    private List<PersonPasthistory> pasthistories;
    private List<PersonTrauma> traumas;

    public String getPersoncardNo() {
        return personcardNo;
    }

    public void setPersoncardNo(String personcardNo) {
        this.personcardNo = personcardNo;
    }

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

    /**
     * Keeps the Date passed in, so later changes to it by the caller show in this record.
     */
    public void setBirth(Date birth) {
        this.birth = birth;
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

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getMarriage() {
        return marriage;
    }

    public void setMarriage(String marriage) {
        this.marriage = marriage;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getEmploySituation() {
        return employSituation;
    }

    public void setEmploySituation(String employSituation) {
        this.employSituation = employSituation;
    }

    public String getAboBtype() {
        return aboBtype;
    }

    public void setAboBtype(String aboBtype) {
        this.aboBtype = aboBtype;
    }

    public String getRhBtype() {
        return rhBtype;
    }

    public void setRhBtype(String rhBtype) {
        this.rhBtype = rhBtype;
    }

    public String getDisabilityNum() {
        return disabilityNum;
    }

    public void setDisabilityNum(String disabilityNum) {
        this.disabilityNum = disabilityNum;
    }

    public String getDrinkwaterType() {
        return drinkwaterType;
    }

    public void setDrinkwaterType(String drinkwaterType) {
        this.drinkwaterType = drinkwaterType;
    }

    public String getFuelType() {
        return fuelType;
    }

    public void setFuelType(String fuelType) {
        this.fuelType = fuelType;
    }

    public String getKitchenType() {
        return kitchenType;
    }

    public void setKitchenType(String kitchenType) {
        this.kitchenType = kitchenType;
    }

    public String getManageOrg() {
        return manageOrg;
    }

    public void setManageOrg(String manageOrg) {
        this.manageOrg = manageOrg;
    }

    public String getIspermamentAddress() {
        return ispermamentAddress;
    }

    public void setIspermamentAddress(String ispermamentAddress) {
        this.ispermamentAddress = ispermamentAddress;
    }

    public String getPaddressProvince() {
        return paddressProvince;
    }

    public void setPaddressProvince(String paddressProvince) {
        this.paddressProvince = paddressProvince;
    }

    public String getPaddressCity() {
        return paddressCity;
    }

    public void setPaddressCity(String paddressCity) {
        this.paddressCity = paddressCity;
    }

    public String getPaddressCounty() {
        return paddressCounty;
    }

    public void setPaddressCounty(String paddressCounty) {
        this.paddressCounty = paddressCounty;
    }

    public String getPaddressTown() {
        return paddressTown;
    }

    public void setPaddressTown(String paddressTown) {
        this.paddressTown = paddressTown;
    }

    public String getPaddressCommittee() {
        return paddressCommittee;
    }

    public void setPaddressCommittee(String paddressCommittee) {
        this.paddressCommittee = paddressCommittee;
    }

    public String getPaddressOther() {
        return paddressOther;
    }

    public void setPaddressOther(String paddressOther) {
        this.paddressOther = paddressOther;
    }

    /**
     * Returns the stored list or null; adding to the returned list adds to this record.
     */
    public List<PersonAddress> getAddresses() {
        return addresses;
    }

    /**
     * Keeps the caller's list itself, null included, so later changes to that list show here.
     */
    public void setAddresses(List<PersonAddress> addresses) {
        this.addresses = addresses;
    }

    /**
     * Gives null, not an empty list, when nothing was set, so callers check before iterating.
     */
    public List<PersonAllergy> getAllergies() {
        return allergies;
    }

    public void setAllergies(List<PersonAllergy> allergies) {
        this.allergies = allergies;
    }

    public List<PersonBloodtrans> getBloodtranses() {
        return bloodtranses;
    }

    public void setBloodtranses(List<PersonBloodtrans> bloodtranses) {
        this.bloodtranses = bloodtranses;
    }

    public List<PersonDisability> getDisabilities() {
        return disabilities;
    }

    public void setDisabilities(List<PersonDisability> disabilities) {
        this.disabilities = disabilities;
    }

    public List<PersonExposure> getExposures() {
        return exposures;
    }

    public void setExposures(List<PersonExposure> exposures) {
        this.exposures = exposures;
    }

    public List<PersonFamilyhistory> getFamilyhistories() {
        return familyhistories;
    }

    public void setFamilyhistories(List<PersonFamilyhistory> familyhistories) {
        this.familyhistories = familyhistories;
    }

    public List<PersonOperation> getOperations() {
        return operations;
    }

    public void setOperations(List<PersonOperation> operations) {
        this.operations = operations;
    }

    public List<PersonPasthistory> getPasthistories() {
        return pasthistories;
    }

    public void setPasthistories(List<PersonPasthistory> pasthistories) {
        this.pasthistories = pasthistories;
    }

    public List<PersonTrauma> getTraumas() {
        return traumas;
    }

    public void setTraumas(List<PersonTrauma> traumas) {
        this.traumas = traumas;
    }
}
