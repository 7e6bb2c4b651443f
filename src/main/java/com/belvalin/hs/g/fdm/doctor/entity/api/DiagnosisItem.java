/*
 * Serializable diagnosis entry whose transToRecord builds a new CaseMedicalRecord carrying only
 * the diagnosis name and ID.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 诊断信息
 */
public class DiagnosisItem implements Serializable {
  public String diagnoseId;//icd编码
  public String diagnoseName;//诊断名称
  public String diagnoseSrm1;//诊断编号
  public String diagnoseSrm2;//诊断编号

  public CaseMedicalRecord transToRecord() {
    CaseMedicalRecord caseMedicalRecord = new CaseMedicalRecord();
    // Null or empty names become an empty string, and other names are trimmed, so "  X " gives
    // "X"; diagnoseSrm1 and diagnoseSrm2 are not copied.
    caseMedicalRecord.diagnoseName =
        TextUtils.isEmpty(diagnoseName) ? "" : diagnoseName.trim();
    caseMedicalRecord.diagnoseId = this.diagnoseId;
    return caseMedicalRecord;
  }
}
