/*
 * Carries a clinician name and id plus a department code and id as four strings. Its plain getters
 * and setters store and return values unchanged, and every field stays null until its setter runs.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation;

public class WaitEffectEvent {
    private String medicName;
    private String deptCode;
    private String deptId;
    private String medicId;



    public String getDeptCode() {
        return deptCode;
    }

    public String getDeptId() {
        return deptId;
    }

    public String getMedicId() {
        return medicId;
    }

    public String getMedicName() {
        return medicName;
    }


    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public void setMedicId(String medicId) {
        this.medicId = medicId;
    }

    public void setMedicName(String medicName) {
        this.medicName = medicName;
    }

}
