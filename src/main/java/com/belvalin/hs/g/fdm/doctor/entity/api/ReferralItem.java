/*
 * Serializable bean for one referral entry: patient identity, contact, status, several time
 * strings and a transfer hospital, each a String with its own getter and setter. The setters store
 * values as given, without checks. getQueryType is the one derived value: it maps referralStatus
 * to a two-value query code, so its result changes whenever setReferralStatus is called.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import android.text.TextUtils;

import java.io.Serializable;

public class ReferralItem implements Serializable {
    private String cardId;
    private String name;
    private String age;
    private String gender;
    private String patientId;
    private String mobile;
    private String referralStatus;
    private String personcardNo;
    private String referralDate;
    private String cysj;
    private String rysj;
    private String submittime;
    private String transferHosp;


    public String getAge() {
        return age;
    }

    public String getCardId() {
        return cardId;
    }

    public String getCysj() {
        return cysj;
    }

    public String getGender() {
        return gender;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getPersoncardNo() {
        return personcardNo;


    }

    /**
     * Maps the status to a code: null or "" gives "", exactly "5" or "6" gives "2", and any other
     * non-empty status gives "1". For example, "3" yields "1". Matching uses exact string
     * equality, so "05" or " 5" also yield "1".
     */
    public String getQueryType() {
        if (TextUtils.isEmpty(referralStatus)) {
            return "";
        }
        // equals is called on the literals, so even a null status could not throw here; the
        // isEmpty check above already returns before this line for null.
        return "5".equals(referralStatus) || "6".equals(referralStatus) ? "2" : "1";
    }

    public String getReferralDate() {
        return referralDate;
    }

    public String getReferralStatus() {
        return referralStatus;
    }

    public String getRysj() {
        return rysj;
    }

    public String getSubmittime() {
        return submittime;
    }

    public String getTransferHosp() {
        return transferHosp;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCysj(String cysj) {
        this.cysj = cysj;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setPersoncardNo(String personcardNo) {
        this.personcardNo = personcardNo;
    }

    public void setReferralDate(String referralDate) {
        this.referralDate = referralDate;
    }

    public void setReferralStatus(String referralStatus) {
        this.referralStatus = referralStatus;
    }

    public void setRysj(String rysj) {
        this.rysj = rysj;
    }

    public void setSubmittime(String submittime) {
        this.submittime = submittime;
    }

    public void setTransferHosp(String transferHosp) {
        this.transferHosp = transferHosp;
    }
}
