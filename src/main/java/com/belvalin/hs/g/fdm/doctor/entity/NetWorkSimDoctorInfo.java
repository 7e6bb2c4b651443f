/*
 * A Serializable holder of doctor profile text fields and counts, with one derived check on
 * ihosType.
 */
package com.belvalin.hs.g.fdm.doctor.entity;

import java.io.Serializable;

public class NetWorkSimDoctorInfo implements Serializable {
    public String name;
    public String headPhoto;
    public String hospitalName;
    public String departmentName;
    public String dutyName;
    public String ihosType;
    public int todoCount;

    //日间处方    10-可开 0-不可开
    public String repeatPrescriptionToday;
    //非日间处方    10-可开 0-不可开
    public String repeatPrescriptionMonth;
    public String treatCountsToday;
    public String treatCountsMonth;


    /**
     * True only when ihosType is set and not "0": "1" gives true, while null or "0" gives false.
     */
    public boolean inquiryEnable() {
        return ihosType != null && !"0".equals(ihosType);
    }
}
