/*
 * One diagnosis in a case record; transToDiagnose copies its id and trimmed name into a new
 * DiagnosisItem and uses "" for a null or empty name.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import android.text.TextUtils;

import java.io.Serializable;

public class CaseMedicalRecord implements Serializable {

    public String diagnoseId;
    /**
     * 诊断名称
     */
    public String diagnoseName;

    public String zyzzdm;

    public int mzzg;

    public DiagnosisItem transToDiagnose() {
        DiagnosisItem item = new DiagnosisItem();
        item.diagnoseName = TextUtils.isEmpty(this.diagnoseName) ? "" : this.diagnoseName.trim();
        item.diagnoseId = this.diagnoseId;
        return item;
    }
}
