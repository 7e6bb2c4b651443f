/*
 * Serializable medical-record entry for one visit. Public fields hold the record's ids, doctor and
 * department, vital signs and history text, and medicalRecordDetails lists its diagnoses. getZd
 * flattens those diagnoses into one comma-separated string, while transToDiagnose turns each one
 * into a DiagnosisItem.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CaseItem implements Serializable {
    public String id;
    /**
     * 病历编号
     */
    public String jbxxbh;

    public String isFirst;
    public String queueNum;
    public String patientId;
    public String registerId;
    public String treatmentId;
    public String doctorWorkId;
    /**
     * 是否反向转诊
     */
    public boolean isReverse;
    /**
     * 是否有处方
     */
    public boolean hasPrescription;
    /**
     * 医生CA签名信息
     */
    public String caSign;
    /**
     * 医生ID
     */
    public String doctorCode;
    /**
     * 医生名称
     */
    public String doctorName;
    /**
     * 科室代码
     */
    public String deptCode;
    /**
     * 科室名称
     */
    public String deptName;
    public String parentDeptCode;
    public String parentDeptName;

    public String templateName;

    public String hospitalCode;
    /**
     * 病历提示消息
     */
    public String hasPrescriptionMessage;

    public String kssj;
    public String jssj;
    /**
     * 身高
     */
    public String height;
    /**
     * 生命体征——体征
     */
    public String tj;
    /**
     * 体温
     */
    public String temperature;
    /**
     * 呼吸
     */
    public String breath;
    /**
     * 脉搏
     */
    public String pulse;
    /**
     * 舒张压
     */
    public String dbp;
    /**
     * 收缩压
     */
    public String sbp;
    /**
     * 体重
     */
    public String weight;
    /**
     * 检查内容
     */
    public String jcnr;
    /**
     * 主诉信息
     */
    public String zs;
    /**
     * 既往史
     */
    public String jws;
    public String xbs;
    public String jycs;
    /**
     * 过敏史
     */
    public String gms;
    /**
     * 血糖
     */
    public String glu;
    public String dpybz;
    /**
     * 附加检查结果
     */
    public String fjjg;
    public String memo;

    /**
     * This is a boxed Integer, so it stays null when no value is set, and unboxing it then throws.
     */
    public Integer nextVisitDay;

    public List<CaseMedicalRecord> medicalRecordDetails;

    public String createBy;

    public String createDate;

    public String updateBy;

    public String updateDate;

    public String delFlag;

    /**
     * 是否检查
     */
    public boolean checkFlag;

    public boolean modify;

    /**
     * Joins the trimmed diagnosis names with commas and skips null or empty ones. With the names "
     * Cold ", null and "Cough" the result is "Cold,Cough". Returns an empty string when the list
     * is null or empty.
     */
    public String getZd() {
        StringBuilder sb = new StringBuilder();
        if (medicalRecordDetails == null || medicalRecordDetails.size() == 0) {
            return sb.toString();
        }
        for (CaseMedicalRecord m : medicalRecordDetails) {
            if (!TextUtils.isEmpty(m.diagnoseName)) {
                sb.append(m.diagnoseName.trim());
                sb.append(",");
            }
        }
        // Drops the trailing comma left by the loop, so "Cold,Cough," becomes "Cold,Cough".
        return sb.length() > 1 ? sb.substring(0, sb.length() - 1) : sb.toString();
    }

    /**
     * Unlike getZd, this keeps one entry per record even when the name is null or empty, and such
     * names become "" instead of being skipped. When there are no records it returns a new empty
     * list, never null.
     */
    public List<DiagnosisItem> transToDiagnose() {
        List<DiagnosisItem> list = new ArrayList<>();
        if (medicalRecordDetails == null || medicalRecordDetails.size() == 0) {
            return list;
        }
        for (CaseMedicalRecord m : medicalRecordDetails) {
            DiagnosisItem item = new DiagnosisItem();
            item.diagnoseName = TextUtils.isEmpty(m.diagnoseName) ? "" : m.diagnoseName.trim();
            item.diagnoseId = m.diagnoseId;
            list.add(item);
        }
        return list;
    }
}
