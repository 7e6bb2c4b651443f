/*
 * A Serializable bean holding three String fields, two of them declared with an upper-case first
 * letter.
 */
package com.belvalin.hs.g.fdm.doctor.entity;

import java.io.Serializable;

public class InsureOrderPatientInfo implements Serializable {
    private String psn_no;
    private String PatientName;
    private String IdCardNo;

    public String getIdCardNo() {
        return IdCardNo;
    }

    public String getPatientName() {
        return PatientName;
    }

    public String getPsn_no() {
        return psn_no;
    }

    /**
     * The field starts with an upper-case letter, so it differs from the lower-case parameter and
     * is assigned without this.
     */
    public void setIdCardNo(String idCardNo) {
        IdCardNo = idCardNo;
    }

    public void setPatientName(String patientName) {
        PatientName = patientName;
    }

    public void setPsn_no(String psn_no) {
        this.psn_no = psn_no;
    }
}
