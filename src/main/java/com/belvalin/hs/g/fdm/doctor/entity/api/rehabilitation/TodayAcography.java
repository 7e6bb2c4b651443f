/*
 * Holds one treatment record as strings and two ints, set and read through plain accessors. Three
 * getters, for startDate, startTime and endDate, turn a null or empty value into an empty string,
 * so callers can display or join them without a null check. Every other getter, getEndTime
 * included, returns its field exactly as set. Setters store their argument unchanged, so the
 * normalising happens on each read, not on write.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation;

import android.text.TextUtils;

public class TodayAcography {

    private String createId;
    private String createName;
    private String delFlag;
    private String startDate;
    private String startTime;
    private String treatReaction;
    private String dose;
    private String endDate;
    private String endTime;
    private String eName;
    private String eCode;
    private String formId;
    private String frequency;
    private String fromOrder;
    private String id;
    private String itemName;
    private String itemTime;
    /**
     * enumber and eDegree are primitive ints, so they read 0 until set.
     */
    private int enumber;
    private int eDegree;
    private String medicId;
    private String medicName;
    private String method;
    private String part;
    private String pid;
    private String remark;
    private String tid;
    private String updateId;
    private String updateName;

    public String getCreateId() {
        return createId;
    }

    public String getCreateName() {
        return createName;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public String getDose() {
        return dose;
    }

    /**
     * Accessors for the e-prefixed fields use a capital E, such as getECode and setECode for
     * eCode, and likewise for eName and eDegree.
     */
    public String getECode() {
        return eCode;
    }

    public int getEDegree() {
        return eDegree;
    }

    public String getEName() {
        return eName;
    }

    public String getEndDate() {
        // TextUtils.isEmpty is true for both null and a zero-length string, so either case becomes
        // "". For example, an endDate set to null reads back as "", while one set to a single
        // space is returned as is.
        if(TextUtils.isEmpty(endDate)){
            return "";
        }
        return endDate;
    }

    /**
     * Unlike getEndDate and getStartTime, this returns null when endTime was never set, so callers
     * that concatenate or compare it must check for null themselves.
     */
    public String getEndTime() {
        return endTime;
    }

    public int getEnumber() {
        return enumber;
    }

    public String getFormId() {
        return formId;
    }

    public String getFrequency() {
        return frequency;
    }

    public String getFromOrder() {
        return fromOrder;
    }

    public String getId() {
        return id;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemTime() {
        return itemTime;
    }

    public String getMedicId() {
        return medicId;
    }

    public String getMedicName() {
        return medicName;
    }

    public String getMethod() {
        return method;
    }

    public String getPart() {
        return part;
    }

    public String getPid() {
        return pid;
    }

    public String getRemark() {
        return remark;
    }

    public String getStartDate() {
        // Same rule as getEndDate: null or empty gives "", and anything else is returned
        // untouched.
        if(TextUtils.isEmpty(startDate)){
            return "";
        }
        return startDate;
    }

    public String getStartTime() {
        // Normalised like startDate, so joining getStartDate() and getStartTime() never yields the
        // text "null".
        if(TextUtils.isEmpty(startTime)){
            return "";
        }
        return startTime;
    }

    public String getTid() {
        return tid;
    }

    public String getTreatReaction() {
        return treatReaction;
    }

    public String getUpdateId() {
        return updateId;
    }

    public String getUpdateName() {
        return updateName;
    }

    public void setCreateId(String createId) {
        this.createId = createId;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public void setDose(String dose) {
        this.dose = dose;
    }

    public void setECode(String eCode) {
        this.eCode = eCode;
    }

    public void setEDegree(int eDegree) {
        this.eDegree = eDegree;
    }

    public void setEName(String eName) {
        this.eName = eName;
    }

    /**
     * Stores null as given, because the conversion to "" happens only in getEndDate and the field
     * itself can still hold null.
     */
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setEnumber(int enumber) {
        this.enumber = enumber;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public void setFromOrder(String fromOrder) {
        this.fromOrder = fromOrder;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemTime(String itemTime) {
        this.itemTime = itemTime;
    }

    public void setMedicId(String medicId) {
        this.medicId = medicId;
    }

    public void setMedicName(String medicName) {
        this.medicName = medicName;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setPart(String part) {
        this.part = part;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setTreatReaction(String treatReaction) {
        this.treatReaction = treatReaction;
    }

    public void setUpdateId(String updateId) {
        this.updateId = updateId;
    }

    public void setUpdateName(String updateName) {
        this.updateName = updateName;
    }
}
