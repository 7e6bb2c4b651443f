/*
 * Describes a department-room record with creator, updater, hospital and department fields, all
 * strings set and read through accessor pairs. Getters return "" + field, so null becomes "null"
 * and callers never get null back from this bean.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation;

public class DepartmentRoomBean {

    private String createId;
    private String createName;
    /**
     * delFlag is held as free text, and nothing here checks or interprets its value.
     */
    private String delFlag;
    private String deptCode;
    private String deptName;
    private String hospitalid;
    private String hospitalname;
    private String id;
    private String updateId;
    private String updateName;
    private String zlDept;
    private String zlDname;

    /**
     * Because each result is built by concatenation, an empty field returns empty text while a
     * null field returns "null". A check for a missing value must test both cases.
     */
    public String getCreateId() {
        return "" + createId;
    }

    public String getCreateName() {
        return "" + createName;
    }

    public String getDelFlag() {
        return "" + delFlag;
    }

    public String getDeptCode() {
        return "" + deptCode;
    }

    public String getDeptName() {
        return "" + deptName;
    }

    public String getHospitalid() {
        return "" + hospitalid;
    }

    public String getHospitalname() {
        return "" + hospitalname;
    }

    public String getId() {
        return "" + id;
    }

    public String getUpdateId() {
        return "" + updateId;
    }

    public String getUpdateName() {
        return "" + updateName;
    }

    public String getZlDept() {
        return "" + zlDept;
    }

    public String getZlDname() {
        return "" + zlDname;
    }

    /**
     * Setters store the argument as given, including null, which the getters then render as
     * "null".
     */
    public void setCreateId(String createId) {
        this.createId = createId;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setHospitalid(String hospitalid) {
        this.hospitalid = hospitalid;
    }

    public void setHospitalname(String hospitalname) {
        this.hospitalname = hospitalname;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUpdateId(String updateId) {
        this.updateId = updateId;
    }

    public void setUpdateName(String updateName) {
        this.updateName = updateName;
    }

    public void setZlDept(String zlDept) {
        this.zlDept = zlDept;
    }

    public void setZlDname(String zlDname) {
        this.zlDname = zlDname;
    }
}
