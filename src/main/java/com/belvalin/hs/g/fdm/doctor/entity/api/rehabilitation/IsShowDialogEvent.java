/*
 * Carries the department, service form mode, patient pid and sign-in id for one patient. Every
 * getter returns its field unchanged, null included.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation;

public class IsShowDialogEvent {
    private String deptCode;
    private String deptId;
    private String formMode;// 服务类型: "1"=终身管理服务 "2"=治疗康复服务 "3"=健康服务
    private String pid;// 需要参数 患者主建ID
    private String qdId;// 需要参数 签到Id

    public String getDeptCode() {
        return deptCode;
    }

    public String getDeptId() {
        return deptId;
    }

    /**
     * formMode is text, so service codes must be compared as strings such as "2", not as numbers;
     * no value is checked here.
     */
    public String getFormMode() {
        return formMode;
    }

    public String getPid() {
        return pid;
    }

    public String getQdId() {
        return qdId;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public void setFormMode(String formMode) {
        this.formMode = formMode;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setQdId(String qdId) {
        this.qdId = qdId;
    }
}
