/*
 * A Serializable bean of nine String fields, used as one entry of InsureOrderDetailInfo.orders;
 * getters and setters store and return values unchanged.
 */
package com.belvalin.hs.g.fdm.doctor.entity;

import java.io.Serializable;

public class InsureOrderItemInfo implements Serializable {

    private String cnt;
    private String det_item_fee_sumamt;
    private String fee_ocur_time;
    private String fixmedins_name;
    private String hilist_code;
    private String hilist_name;
    private String inscp_scp_amt;
    /**
     * cnt and pric are Strings like every other field, so arithmetic on them needs parsing first
     * and must cope with null or non-numeric text.
     */
    private String pric;
    private String quota_exceeded;

    /**
     * Accessor names keep the underscores, for example getDet_item_fee_sumamt, so bean tools see
     * the property names with the underscores intact.
     */
    public String getCnt() {
        return cnt;
    }

    public String getDet_item_fee_sumamt() {
        return det_item_fee_sumamt;
    }

    public String getFee_ocur_time() {
        return fee_ocur_time;
    }

    public String getFixmedins_name() {
        return fixmedins_name;
    }

    public String getHilist_code() {
        return hilist_code;
    }

    public String getHilist_name() {
        return hilist_name;
    }

    public String getInscp_scp_amt() {
        return inscp_scp_amt;
    }

    public String getPric() {
        return pric;
    }

    public String getQuota_exceeded() {
        return quota_exceeded;
    }

    public void setCnt(String cnt) {
        this.cnt = cnt;
    }

    public void setDet_item_fee_sumamt(String det_item_fee_sumamt) {
        this.det_item_fee_sumamt = det_item_fee_sumamt;
    }

    public void setFee_ocur_time(String fee_ocur_time) {
        this.fee_ocur_time = fee_ocur_time;
    }

    public void setFixmedins_name(String fixmedins_name) {
        this.fixmedins_name = fixmedins_name;
    }

    public void setHilist_code(String hilist_code) {
        this.hilist_code = hilist_code;
    }

    public void setHilist_name(String hilist_name) {
        this.hilist_name = hilist_name;
    }

    public void setInscp_scp_amt(String inscp_scp_amt) {
        this.inscp_scp_amt = inscp_scp_amt;
    }

    public void setPric(String pric) {
        this.pric = pric;
    }

    public void setQuota_exceeded(String quota_exceeded) {
        this.quota_exceeded = quota_exceeded;
    }
}
