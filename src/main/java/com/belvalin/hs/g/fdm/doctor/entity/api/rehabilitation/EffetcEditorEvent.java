/*
 * Carries one flat record for a patient course entry. It holds record and patient keys, a record
 * date and count, summary and assessment text, and a coded item. It also holds type and data-mode
 * markers, a delete flag, two pairs of medic fields, a current department, and creator and updater
 * details. Every getter hands back its field unchanged and every setter stores its argument
 * without checks, so nulls survive a round trip. There is no logic linking the fields; for
 * example, nothing keeps updateId consistent with createId, or currentMedicId with medicId.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation;

public class EffetcEditorEvent {
    private String id;
    private String pid;
    /**
     * rdate, assessDate and createDate are plain strings; no date format is parsed or enforced.
     */
    private String rdate;
    /**
     * number is the only int field; it defaults to 0 when never set, so 0 and unset look the same.
     */
    private int number;
    private String summary;
    private String assess;
    private String assessRemark;
    private String assessDate;
    private String attention;
    /**
     * eCode and eName are separate strings; setting one does not change the other.
     */
    private String eCode;
    private String eName;
    private String stype;
    private String dataMode; // 数据标记: "0"=由电子疗程模块复核、结束操作而生成的数据记录; "1"=由导入流程生成的数据记录
    /**
     * delFlag is a free-form string; no particular values are checked here.
     */
    private String delFlag;
    private String currentMedicId;
    private String currentMedicName;
    private String medicId;
    private String medicName;
    private String currentDeptCode;
    private String currentDeptName;
    private String createId;
    private String createName;
    private String createDate;
    /**
     * Only an update id and name are held; there is no update date to match createDate.
     */
    private String updateId;
    private String updateName;

    public String getAssess() {
        return assess;
    }

    public String getAssessDate() {
        return assessDate;
    }

    public String getAssessRemark() {
        return assessRemark;
    }

    public String getAttention() {
        return attention;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getCreateId() {
        return createId;
    }

    public String getCreateName() {
        return createName;
    }

    public String getCurrentDeptCode() {
        return currentDeptCode;
    }

    public String getCurrentDeptName() {
        return currentDeptName;
    }

    public String getCurrentMedicId() {
        return currentMedicId;
    }

    public String getCurrentMedicName() {
        return currentMedicName;
    }

    /**
     * Returns the raw text; a value other than "0" or "1", or null, passes through as is, since
     * nothing here validates it.
     */
    public String getDataMode() {
        return dataMode;
    }

    public String getDelFlag() {
        return delFlag;
    }

    /**
     * Accessor names use an upper-case E (getECode, setECode, getEName, setEName) while the fields
     * are eCode and eName.
     */
    public String getECode() {
        return eCode;
    }

    public String getEName() {
        return eName;
    }

    public String getId() {
        return id;
    }

    public String getMedicId() {
        return medicId;
    }

    public String getMedicName() {
        return medicName;
    }

    public int getNumber() {
        return number;
    }

    public String getPid() {
        return pid;
    }

    public String getRdate() {
        return rdate;
    }

    public String getStype() {
        return stype;
    }

    public String getSummary() {
        return summary;
    }

    public String getUpdateId() {
        return updateId;
    }

    public String getUpdateName() {
        return updateName;
    }

    public void setAssess(String assess) {
        this.assess = assess;
    }

    public void setAssessDate(String assessDate) {
        this.assessDate = assessDate;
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

    public void setCurrentDeptCode(String currentDeptCode) {
        this.currentDeptCode = currentDeptCode;
    }

    public void setCurrentDeptName(String currentDeptName) {
        this.currentDeptName = currentDeptName;
    }

    public void setCurrentMedicId(String currentMedicId) {
        this.currentMedicId = currentMedicId;
    }

    public void setCurrentMedicName(String currentMedicName) {
        this.currentMedicName = currentMedicName;
    }

    public void setDataMode(String dataMode) {
        this.dataMode = dataMode;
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

    public void setStype(String stype) {
        this.stype = stype;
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
