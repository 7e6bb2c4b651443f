/*
 * Holds a department code and name with hospital and doctor identifiers. Every getter concatenates
 * the field onto an empty string, so getters never return null: an unset field yields the text
 * "null". Setters store the value unchanged.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation;

public class DepartmentBean {

    private String code;
    private String hospitalid;
    private String medicId;
    private String medicName;
    private String name;

    public String getCode() {
        return ""+code;
    }

    public String getHospitalid() {
        return ""+hospitalid;
    }

    public String getMedicId() {
        return ""+medicId;
    }

    public String getMedicName() {
        return ""+medicName;
    }

    public String getName() {
        return ""+name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setHospitalid(String hospitalid) {
        this.hospitalid = hospitalid;
    }

    public void setMedicId(String medicId) {
        this.medicId = medicId;
    }

    public void setMedicName(String medicName) {
        this.medicName = medicName;
    }

    public void setName(String name) {
        this.name = name;
    }
}
