/*
 * Carries a department, a medic, a list-type flag, a service form mode and a list of patients.
 * Each patient is identified by card number, name, registration serial, pid and sign-in id. All
 * getters return fields unchanged, and all setters store their arguments without checks. Both the
 * outer class and PatientsItem implement Serializable, so the whole event, patient list included,
 * can go through Java serialization.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation;

import java.io.Serializable;
import java.util.List;

public class SickPersonEvent implements Serializable {
    private String deptCode;
    private String deptId;
    private String medicId;
    private String medicName;
    private String endFlag;// "1" 查询病人列表 "2"查询签到病人列表
    private String formMode;// 	服务类型: "1"=终身管理服务 "2"=治疗康复服务 "3"=健康服务
    /**
     * Held by reference in both directions: getPatients returns this list and setPatients keeps
     * the caller's list.
     */
    private List<PatientsItem> patients;

    public String getDeptCode() {
        return deptCode;
    }

    public String getDeptId() {
        return deptId;
    }

    /**
     * endFlag is text, so "1" and "2" must be compared as strings; no other value is rejected.
     */
    public String getEndFlag() {
        return endFlag;
    }

    public String getFormMode() {
        return formMode;
    }

    public String getMedicId() {
        return medicId;
    }

    public String getMedicName() {
        return medicName;
    }

    public List<PatientsItem> getPatients() {
        return patients;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public void setEndFlag(String endFlag) {
        this.endFlag = endFlag;
    }

    public void setFormMode(String formMode) {
        this.formMode = formMode;
    }

    public void setMedicId(String medicId) {
        this.medicId = medicId;
    }

    public void setMedicName(String medicName) {
        this.medicName = medicName;
    }

    public void setPatients(List<PatientsItem> patients) {
        this.patients = patients;
    }

    /**
     * Stays Serializable because serializing the outer event writes each list element, and an
     * element that is not Serializable would raise NotSerializableException.
     */
    public static class PatientsItem implements Serializable {
        /**
         * 身份证号
         */
        private String cardno;
        /**
         * 名称
         */
        private String name;
        /**
         * 登记流水号
         */
        private String pDlh;
        /**
         * 患者主建
         */
        private String pid;
        /**
         * 签到主建ID
         */
        private String qdId;

        public String getCardno() {
            return cardno;
        }

        public String getName() {
            return name;
        }

        public String getPDlh() {
            return pDlh;
        }

        public String getPid() {
            return pid;
        }

        public String getQdId() {
            return qdId;
        }

        public void setCardno(String cardno) {
            this.cardno = cardno;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPDlh(String pDlh) {
            this.pDlh = pDlh;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public void setQdId(String qdId) {
            this.qdId = qdId;
        }
    }
}
