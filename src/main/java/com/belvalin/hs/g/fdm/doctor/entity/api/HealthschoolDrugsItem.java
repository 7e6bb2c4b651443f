/*
 * Serializable result row pairing a numeric id with a name; the id is a primitive int, so an unset
 * id reads as 0 rather than null.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import java.io.Serializable;

/**
 * 药品搜索结果的一项。drugId 是数字，历史记录按它判断是否同一药品。
 */
public class HealthschoolDrugsItem implements Serializable {

    private int drugId;
    private String drugName;

    public int getDrugId() {
        return drugId;
    }

    public void setDrugId(int drugId) {
        this.drugId = drugId;
    }

    public String getDrugName() {
        return drugName;
    }

    public void setDrugName(String drugName) {
        this.drugName = drugName;
    }
}
