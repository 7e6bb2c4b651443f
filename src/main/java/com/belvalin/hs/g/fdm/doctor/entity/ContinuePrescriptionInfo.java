package com.belvalin.hs.g.fdm.doctor.entity;

import java.io.Serializable;

/**
 * 申请续方
 */
public class ContinuePrescriptionInfo implements Serializable {
    //申请时间
    public String applyDateTime;
    //历史开方时间
    public String historyDateTime;
    //续方状态
    public String repeatPrescriptionStatus;
    //续方状态名字
    public String repeatPrescriptionStatusName;
    //患者地址
    public String address;
    //患者图片
    public String patientPhoto;
    //患者名字
    public String patientName;
    //患者性别
    public String patientGender;
    //患者年龄
    public String patientAge;
    //患者电话
    public String patientPhone;
    //开方机构
    public String signHospital;
    //开方医生
    public String signDoctor;
    //治疗记录id
    public String treatmentId;
}
