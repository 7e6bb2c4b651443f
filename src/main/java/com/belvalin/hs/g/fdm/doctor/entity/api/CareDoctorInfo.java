/*
 * Plain holder of a doctor's profile, contact and department fields, all public strings with no
 * logic.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

/**
 * 护理科室及医生信息
 */
public class CareDoctorInfo {
    public String doctorImageUrl;
    public String doctorWorkName;
    public String doctorWorkNum;
    public String doctorTitle;
    public String doctorProfession;
    public String doctorLevel;
    public String doctorDescription;
    public String doctorMobile;
    public String deptCode;
    public String deptName ;
}
