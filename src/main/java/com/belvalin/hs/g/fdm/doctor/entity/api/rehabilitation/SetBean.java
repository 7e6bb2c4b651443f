/*
 * Holds a medic's id, name and role, a doctor id, and a list of department entries. The getters
 * for doctorId, medicName and roleName build their result by concatenation, and so does every
 * DeptVosBean getter, so a null field reads as the text "null". getMedicId and getDeptVos return
 * the raw field and can be null.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation;

import java.util.List;

public class SetBean {
    /**
     * Held by reference: getDeptVos returns this same list and setDeptVos keeps the caller's list,
     * so changes on either side are shared.
     */
    private List<DeptVosBean> deptVos;
    private String doctorId;
    private String medicId;
    private String medicName;
    private String roleName;

    public List<DeptVosBean> getDeptVos() {
        return deptVos;
    }

    public String getDoctorId() {
        return ""+doctorId;
    }

    /**
     * Unlike the other string getters here, this one can return null.
     */
    public String getMedicId() {
        return medicId;
    }

    public String getMedicName() {
        return ""+medicName;
    }

    public String getRoleName() {
        return ""+roleName;
    }

    public void setDeptVos(List<DeptVosBean> deptVos) {
        this.deptVos = deptVos;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public void setMedicId(String medicId) {
        this.medicId = medicId;
    }

    public void setMedicName(String medicName) {
        this.medicName = medicName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    /**
     * Static nested class, so department entries can be created on their own without a SetBean
     * instance.
     */
    public static class DeptVosBean {
        private String deptCode;
        private String deptName;
        private String deptNature;
        private String deptType;
        private String hisDept;
        private String hisDname;
        private String hospitalid;
        private String hospitalname;

        /**
         * As with every getter in this class, a missing value reads as the text "null", which has
         * length four, not zero.
         */
        public String getDeptCode() {
            return ""+deptCode;
        }

        public String getDeptName() {
            return ""+deptName;
        }

        public String getDeptNature() {
            return ""+deptNature;
        }

        public String getDeptType() {
            return ""+deptType;
        }

        public String getHisDept() {
            return ""+hisDept;
        }

        public String getHisDname() {
            return ""+hisDname;
        }

        public String getHospitalid() {
            return ""+hospitalid;
        }

        public String getHospitalname() {
            return ""+hospitalname;
        }

        public void setDeptCode(String deptCode) {
            this.deptCode = deptCode;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        public void setDeptNature(String deptNature) {
            this.deptNature = deptNature;
        }

        public void setDeptType(String deptType) {
            this.deptType = deptType;
        }

        public void setHisDept(String hisDept) {
            this.hisDept = hisDept;
        }

        public void setHisDname(String hisDname) {
            this.hisDname = hisDname;
        }

        public void setHospitalid(String hospitalid) {
            this.hospitalid = hospitalid;
        }

        public void setHospitalname(String hospitalname) {
            this.hospitalname = hospitalname;
        }
    }
}
