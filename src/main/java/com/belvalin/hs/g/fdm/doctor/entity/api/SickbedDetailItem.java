/*
 * Gathers the details of one registration: header values held as Strings, plus three lists of
 * SickbedYwjjItem drug entries, HisBedCheckItem entries and HisDocAdviceItem entries. Each list
 * getter returns the stored reference, so a caller that adds to the result changes this object.
 * Each list is null until its setter is called, so callers should check for null before iterating.
 * The nested SickbedYwjjItem holds only a drug name and a drug type.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import java.io.Serializable;
import java.util.List;

public class SickbedDetailItem implements Serializable{

    private String bedRegId;
    private String hospitalName;
    private String name;
    private String gender;
    private String age;
    private String bedNo;
    private String address;
    /**
     * prepaidAmount and arrears are Strings, so summing or comparing them needs parsing first. For
     * example, a BigDecimal built from the text 0.10 keeps that amount exact, whereas a double
     * does not.
     */
    private String prepaidAmount;
    private String arrears;
    /**
     * Unlike the fields around it, contraindications is public, so it can be read or replaced
     * without going through getContraindications or setContraindications.
     */
    public List<SickbedYwjjItem> contraindications;
    private List<HisBedCheckItem> bedCheckList;
    private List<HisDocAdviceItem> docAdviceList;

    public String getBedRegId() {
        return bedRegId;
    }

    public void setBedRegId(String bedRegId) {
        this.bedRegId = bedRegId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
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

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getBedNo() {
        return bedNo;
    }

    public void setBedNo(String bedNo) {
        this.bedNo = bedNo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPrepaidAmount() {
        return prepaidAmount;
    }

    public void setPrepaidAmount(String prepaidAmount) {
        this.prepaidAmount = prepaidAmount;
    }

    public String getArrears() {
        return arrears;
    }

    public void setArrears(String arrears) {
        this.arrears = arrears;
    }


    public List<SickbedYwjjItem> getContraindications() {
        return contraindications;
    }

    public void setContraindications(List<SickbedYwjjItem> contraindications) {
        this.contraindications = contraindications;
    }

    public List<HisBedCheckItem> getBedCheckList() {
        return bedCheckList;
    }

    public void setBedCheckList(List<HisBedCheckItem> bedCheckList) {
        this.bedCheckList = bedCheckList;
    }

    public List<HisDocAdviceItem> getDocAdviceList() {
        return docAdviceList;
    }

    public void setDocAdviceList(List<HisDocAdviceItem> docAdviceList) {
        this.docAdviceList = docAdviceList;
    }
    /**
     * Because this is a non-static inner class, an instance can only be created through an
     * existing SickbedDetailItem, as in detail.new SickbedYwjjItem(), and it keeps a reference to
     * that outer object.
     */
    public class SickbedYwjjItem implements Serializable{
        protected String drugName;
        protected String drugType;

        public String getDrugName() {
            return drugName;
        }

        public void setDrugName(String drugName) {
            this.drugName = drugName;
        }

        public String getDrugType() {
            return drugType;
        }

        public void setDrugType(String drugType) {
            this.drugType = drugType;
        }
    }
}
