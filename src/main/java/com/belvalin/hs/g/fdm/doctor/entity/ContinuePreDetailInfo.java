package com.belvalin.hs.g.fdm.doctor.entity;

import com.belvalin.hs.g.fdm.doctor.entity.api.CaseDrugSubmitItem;

import java.util.List;

/**
 * 续方记录详情
 */
public class ContinuePreDetailInfo extends ContinuePrescriptionInfo {
    //历史开方医生名字
    public String historyDoctorName;


    //诊断id
    public String diagnosis;
    //诊断名称
    public String diagnoseName;
    //对应处方记录
    public List<CaseDrugSubmitItem.PrescriptionsBean> prescriptions;
    //就诊序号
    public String oldTreatmentId;

    //上传的验证医生名字
    public String verifyDoctorName;
    //复诊医院
    public String hosOrgName;
    //患者证件号
    public String patientIdentityNo;
    //用药卡号
    public String cardNo;

}
