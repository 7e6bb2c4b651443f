/*
 * Serializable row of a care application list, with applicant, hospital and address fields held as
 * strings. applyStatus is compared against the string constants to produce a display label, and
 * transToSickBed projects the applicant onto a SickbedDetailItem.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 护理申请单列表
 */
public class CareApplicationItem implements Serializable {

    /**
     * Codes are compared as strings and match those in CareStatusTextEnum; note that YQD is "4"
     * while YTY is "5".
     */
    public static final String STATUS_DSL = "1";
    public static final String STATUS_YPG = "2";
    public static final String STATUS_YPD = "3";
    public static final String STATUS_YTY = "5";
    public static final String STATUS_YQD = "4";
    public static final String STATUS_YWC = "6";

    /**
     * Three distinct codes that getStatus reports under one label.
     */
    public static final String STATUS_YJJ_CS = "97";
    public static final String STATUS_YJJ_WCK = "98";
    public static final String STATUS_YJJ_YCK = "99";
    public static final String STATUS_YQX = "100";

    public String applyId;

    public String hospitalName;

    public String applyStatus;

    public String createDate;

    public String applyUserId;

    public String applyHospitalId;

    public String consumerId;

    public String bedRegId;

    public String consumerName;

    public String consumerAge;

    public String consumerGender;

    public String consumerPersoncardNo;

    public String consumerMobile;

    public String remark;

    public String firstConfirmDate;

    public String fullAddress;

    /**
     * No default, so this stays null unless the input supplies it.
     */
    public List<String> imageIds;

    /**
     * Exact string match on applyStatus, checked in a fixed order. For example, "98" returns "已拒绝"
     * and "3" returns "已派单". Null, empty or any code without a branch returns the empty string,
     * whereas CareStatusTextEnum.fromCode falls back to "未知".
     */
    public String getStatus() {
        if (!TextUtils.isEmpty(applyStatus)) {
            if (STATUS_DSL.equals(applyStatus)) {
                return "待受理";
            }
            if (STATUS_YPD.equals(applyStatus)) {
                return "已派单";
            }
            if (STATUS_YTY.equals(applyStatus)) {
                return "已同意";
            }
            if (STATUS_YQD.equals(applyStatus)) {
                return "已签到";
            }
            if (STATUS_YWC.equals(applyStatus)) {
                return "已完成";
            }
            if (STATUS_YJJ_CS.equals(applyStatus) || STATUS_YJJ_WCK.equals(applyStatus) || STATUS_YJJ_YCK.equals(applyStatus)) {
                return "已拒绝";
            }
            if (STATUS_YQX.equals(applyStatus)) {
                return "已取消";
            }
        }
        return "";
    }

    /**
     * Copies only the name, age, gender and bed registration id; the other applicant fields are
     * not carried into the new object.
     */
    public SickbedDetailItem transToSickBed() {
        SickbedDetailItem sickBed = new SickbedDetailItem();
        sickBed.setName(this.consumerName);
        sickBed.setAge(this.consumerAge);
        sickBed.setGender(this.consumerGender);
        sickBed.setBedRegId(this.bedRegId);
        return sickBed;
    }

}
