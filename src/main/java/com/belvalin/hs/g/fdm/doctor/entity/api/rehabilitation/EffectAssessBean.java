/*
 * Carries one effect-assessment record: patient and doctor identifiers, record date, type,
 * summary, attention notes, creator and updater audit fields, an assessment triple of name, value
 * and remark, an int number and a selection flag. Every String getter returns "" + field, so a
 * null field reads back as the text "null" and an empty one as empty text. The two primitives
 * default to 0 and false. The fields and accessors match EffectBrieBean member for member, but the
 * two share no supertype, so a field added to one does not appear in the other.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation;

public class EffectAssessBean {

    private String id;
    private String pid;
    private String attention;
    private String createDate;
    private String createId;
    private String createName;
    /**
     * delFlag is kept as text with no check on its value.
     */
    private String delFlag;
    private String eCode;
    /**
     * eCode and eName are exposed as getECode, setECode, getEName and setEName, with a capital E
     * after get or set.
     */
    private String eName;
    private String medicId;
    private String medicName;
    private String rdate;
    private String stype;
    private String stypename;
    private String summary;
    private String updateId;
    private String updateName;
    private String assessName;
    /**
     * assess, assessName and assessRemark are independent strings. Nothing here ties them together
     * or requires them to be set in any order.
     */
    private String assess;
    private String assessRemark;
    /**
     * number starts at 0 and select at false until the setters run.
     */
    private int number;
    private boolean select;

    /**
     * Concatenating null onto "" yields "null", so an unset assess is returned as that text, not
     * as an empty string.
     */
    public String getAssess() {
        return "" + assess;
    }

    public String getAssessName() {
        return "" + assessName;
    }

    public String getAssessRemark() {
        return "" + assessRemark;
    }

    public String getAttention() {
        return "" + attention;
    }

    public String getCreateDate() {
        return "" + createDate;
    }

    public String getCreateId() {
        return "" + createId;
    }

    public String getCreateName() {
        return "" + createName;
    }

    public String getDelFlag() {
        return "" + delFlag;
    }

    /**
     * Reads eCode under the name with a capital E, the same spelling its setter uses.
     */
    public String getECode() {
        return "" + eCode;
    }

    public String getEName() {
        return "" + eName;
    }

    public String getId() {
        return "" + id;
    }

    public String getMedicId() {
        return "" + medicId;
    }

    public String getMedicName() {
        return "" + medicName;
    }

    public int getNumber() {
        return number;
    }

    public String getPid() {
        return "" + pid;
    }

    public String getRdate() {
        return "" + rdate;
    }

    public String getStype() {
        return "" + stype;
    }

    public String getStypename() {
        return "" + stypename;
    }

    public String getSummary() {
        return "" + summary;
    }

    public String getUpdateId() {
        return "" + updateId;
    }

    public String getUpdateName() {
        return "" + updateName;
    }

    /**
     * Returns the raw boolean, so an unset flag reads as false rather than as any text.
     */
    public boolean isSelect() {
        return select;
    }

    /**
     * Setters assign without validation. Passing null clears the field, which the getter then
     * renders as "null".
     */
    public void setAssess(String assess) {
        this.assess = assess;
    }

    public void setAssessName(String assessName) {
        this.assessName = assessName;
    }

    public void setAssessRemark(String assessRemark) {
        this.assessRemark = assessRemark;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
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

    public void setECode(String eCode) {
        this.eCode = eCode;
    }

    public void setEName(String eName) {
        this.eName = eName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMedicId(String medicId) {
        this.medicId = medicId;
    }

    public void setMedicName(String medicName) {
        this.medicName = medicName;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setRdate(String rdate) {
        this.rdate = rdate;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setStype(String stype) {
        this.stype = stype;
    }

    public void setStypename(String stypename) {
        this.stypename = stypename;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setUpdateId(String updateId) {
        this.updateId = updateId;
    }

    public void setUpdateName(String updateName) {
        this.updateName = updateName;
    }
}
