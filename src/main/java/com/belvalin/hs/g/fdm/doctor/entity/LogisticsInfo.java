package com.belvalin.hs.g.fdm.doctor.entity;

import android.text.TextUtils;

import com.belvalin.hs.fdm.doctor.R;

/**
 * One step of a prescription's delivery. status uses the logistics codes of TreatRecordItem
 * (STATUS_WL_*); distributcd and distributno name the carrier and the waybill.
 */
public class LogisticsInfo {
    public String status;
    public String date;
    public String desc;
    public String distributcd;
    public String distributno;

    /**
     * Unknown codes give an empty name.
     */
    public String getStatusName() {
        if (TreatRecordItem.STATUS_WL_DPS.equals(status)) {
            return "待配送";
        } else if (TreatRecordItem.STATUS_WL_PSZ.equals(status)) {
            return "配送中";
        } else if (TreatRecordItem.STATUS_WL_QX.equals(status)) {
            return "已取消";
        } else if (TreatRecordItem.STATUS_WL_YSD.equals(status)) {
            return "已送达";
        }
        return "";
    }

    public String getStatusDesc() {
        return desc;
    }

    /**
     * Same icons as the record list; unknown codes give 0, which clears the image.
     */
    public int getStatusResource() {
        if (TreatRecordItem.STATUS_WL_DPS.equals(status)) {
            return R.mipmap.icon_nh_wl_dps;
        } else if (TreatRecordItem.STATUS_WL_PSZ.equals(status)) {
            return R.mipmap.icon_nh_wl_psz;
        } else if (TreatRecordItem.STATUS_WL_QX.equals(status)) {
            return R.mipmap.icon_nh_wl_qx;
        } else if (TreatRecordItem.STATUS_WL_YSD.equals(status)) {
            return R.mipmap.icon_nh_wl_ysd;
        }
        return 0;
    }

    /**
     * The carrier line is shown only when both the carrier and the waybill are known.
     */
    public boolean extraEnable() {
        return !TextUtils.isEmpty(distributcd) && !TextUtils.isEmpty(distributno);
    }
}
