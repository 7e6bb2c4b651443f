/*
 * Serializable bean for one drug entry: name, ID, spec, dosage and indication, all Strings read
 * and written through plain accessors with no checks.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import java.io.Serializable;

/**
 * 健康学校药品详情--在院处方接口返回总数据中的处方集合
 */

public class HealthschoolDrugsDetails implements Serializable{

    private String  indication;//适用症
    private String  dosage;//用法用量
    private String  spec;//规格
    private String  drugName;//药品名称
    private String  drugId;//药品编码


    public String getDosage() {
        return dosage;
    }

    /**
     * Kept as a String, so a code with leading zeros comes back exactly as stored.
     */
    public String getDrugId() {
        return drugId;
    }

    public String getDrugName() {
        return drugName;
    }

    public String getIndication() {
        return indication;
    }

    public String getSpec() {
        return spec;
    }

    /**
     * Stores the text as given; null is accepted and later returned by getDosage.
     */
    public void setDosage(String dosage) {
        this.dosage = dosage;
    }

    public void setDrugId(String drugId) {
        this.drugId = drugId;
    }

    public void setDrugName(String drugName) {
        this.drugName = drugName;
    }

    public void setIndication(String indication) {
        this.indication = indication;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }
}
