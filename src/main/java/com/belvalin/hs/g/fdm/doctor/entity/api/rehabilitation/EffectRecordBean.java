/*
 * Holds one treatment record: item, dose, frequency, method, body part and item time, each with a
 * paired ...Name field, plus start date and time, reaction, remark, several ids, two int counters
 * and a selection flag. Most String getters return "" + field and so never yield null, but getId
 * and getStartTime return the field itself, so those two can return null. A caller must therefore
 * check those two for null and the others for the text "null".
 */
package com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation;

public class EffectRecordBean {

    private String dose;
    private String doseName;
    /**
     * eDegree and eNumber are ints defaulting to 0, exposed as getEDegree, setEDegree, getENumber
     * and setENumber with a capital E.
     */
    private int eDegree;
    private int eNumber;
    private String formId;
    private String frequency;
    private String frequencyName;
    private String fromOrder;
    private String itemName;
    private String itemTime;
    private String itemTimeName;
    private String method;
    private String methodName;
    private String part;
    private String partName;
    private String remark;
    /**
     * startDate and startTime are separate strings with no parsing or combining here. For unset
     * values, getStartDate gives "null" while getStartTime gives null, so code joining them must
     * handle both forms.
     */
    private String startDate;
    private String startTime;
    private String treatReaction;
    private String id;
    private String medicId;
    private String medicName;
    private String pid;
    private String tid;
    /**
     * select starts false until setSelect runs.
     */
    private boolean select;

    public String getDose() {
        return "" + dose;
    }

    public String getDoseName() {
        return "" + doseName;
    }

    public int getEDegree() {
        return eDegree;
    }

    public int getENumber() {
        return eNumber;
    }

    public String getFormId() {
        return "" + formId;
    }

    public String getFrequency() {
        return "" + frequency;
    }

    public String getFrequencyName() {
        return "" + frequencyName;
    }

    public String getFromOrder() {
        return "" + fromOrder;
    }

    /**
     * Returns id without concatenation, so a missing id is a real null here, while pid and tid
     * return the text "null".
     */
    public String getId() {
        return id;
    }

    public String getItemName() {
        return "" + itemName;
    }

    public String getItemTime() {
        return "" + itemTime;
    }

    public String getItemTimeName() {
        return "" + itemTimeName;
    }

    /**
     * The doctor id and name are concatenated like most fields, so an unset value reads as "null".
     */
    public String getMedicId() {
        return ""+medicId;
    }

    public String getMedicName() {
        return ""+medicName;
    }

    public String getMethod() {
        return "" + method;
    }

    public String getMethodName() {
        return "" + methodName;
    }

    public String getPart() {
        return "" + part;
    }

    public String getPartName() {
        return "" + partName;
    }

    public String getPid() {
        return "" + pid;
    }

    public String getRemark() {
        return "" + remark;
    }

    public String getStartDate() {
        return "" + startDate;
    }

    /**
     * Unlike getStartDate, this getter returns the field directly and can return null.
     */
    public String getStartTime() {
        return startTime;
    }

    public String getTid() {
        return "" + tid;
    }

    public String getTreatReaction() {
        return "" + treatReaction;
    }

    /**
     * Returns the raw boolean flag.
     */
    public boolean isSelect() {
        return select;
    }

    /**
     * Setters assign the argument unchanged, null included. How a null then reads back depends on
     * the getter: the text "null" for most fields, but a real null for id and startTime.
     */
    public void setDose(String dose) {
        this.dose = dose;
    }

    public void setDoseName(String doseName) {
        this.doseName = doseName;
    }

    public void setEDegree(int eDegree) {
        this.eDegree = eDegree;
    }

    public void setENumber(int eNumber) {
        this.eNumber = eNumber;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public void setFrequencyName(String frequencyName) {
        this.frequencyName = frequencyName;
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

    public void setItemTimeName(String itemTimeName) {
        this.itemTimeName = itemTimeName;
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

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public void setPart(String part) {
        this.part = part;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSelect(boolean select) {
        this.select = select;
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
}
