/*
 * Represents a resident's consultation or registration entry. Its helpers turn status strings into
 * drawable resource ids, with -1 meaning "no icon". getPyResourceFromTag reads patientType against
 * the tag constants. getRegResource and getPrescriptionResource read the two pay-status strings
 * against the pay constants. getEffective reads delFlag. equals and hashCode identify an item by
 * id alone, so collections treat two items with the same id as the same entry.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.belvalin.hs.fdm.doctor.R;

import java.io.Serializable;

public class InhabitantInquiryItem implements Serializable {

    /**
     * The pay-status constants are compared with equals against regPayStatus and
     * prescriptionPayStatus. Only "已支付" and "无" have their own branches, and every other non-empty
     * value falls into the unpaid branch.
     */
    public static final String TYPE_PAY_NONE = "无";
    public static final String TYPE_PAY_YSX = "已失效";
    public static final String TYPE_PAY_YZF = "已支付";
    public static final String TYPE_PAY_DZY = "待支付";
    public static final String TYPE_PAY_ZFSB = "支付失败";
    public static final String TYPE_PAY_DQR = "已支付待确认";


    /*点击后的号源来自那个分类*/
    public static final int TYPE_SELF = 1;
    /**
     * Meant to be compared against sendType. TYPE_SELF (1) and TYPE_SEND (2) are the two defined
     * values.
     */
    public static final int TYPE_SEND = 2;

    // 患者标签
    public static final String TYPE_TAG_OWN = "1";
    /**
     * The tag constants are matched against patientType by getPyResourceFromTag and replace.
     */
    public static final String TYPE_TAG_OLD = "2";
    public static final String TYPE_TAG_YOUNG = "3";
    public static final String TYPE_TAG_VOLUNTEER = "4";


    public String address;
    public String age;
    public String avator;
    public String birth;
    public String gender;
    public String id;
    public String mobile;
    public String name;
    public String personcardNo;
    public String queueNum;
    public String treatmentNo;
    public String prescTime;
    public boolean isReverse;
    public boolean isVoid;
    public int sendType;
    public String auditReason;
    /**
     * A boxed Integer, so it can be null. getEffective handles null without unboxing it.
     */
    public Integer delFlag;
    public String patientType;

    //处方支付状态
    public String prescriptionPayStatus;
    //挂号支付状态
    public String regPayStatus;


    //只读模式
    public boolean readOnly;

    public boolean existPrescriptionInHospitalToday;
    //共有多少人今日挂号
    public String treatmentCountsToday;

    //是否有病历 (目前无用)
    @Deprecated
    public boolean hasMedicalRecord;
    //是否有处方 (目前无用)
    @Deprecated
    public boolean hasPrescription;


    /**
     * 家庭地址
     */
    public String homeAddress;

    /**
     * 返回一个表示标签性质的色块
     */
    public int getPyResourceFromTag() {
        // Example: patientType "3" gives the blue icon, "4" the green one and "2" the pink one.
        // "1", null or any other value returns -1.
        if (TYPE_TAG_YOUNG.equals(patientType)) {
            return R.mipmap.icon_nh_dp_blue;
        } else if (TYPE_TAG_VOLUNTEER.equals(patientType)) {
            return R.mipmap.icon_nh_dp_green;
        } else if (TYPE_TAG_OLD.equals(patientType)) {
            return R.mipmap.icon_nh_dp_pink;
        } else {
            // self 无标记
            return -1;
        }
    }

    public int getRegResource() {
        // A null or empty status returns -1. "已支付" gives the paid icon and "无" returns -1. Any
        // other value, such as "待支付", "支付失败" or "已失效", gives the unpaid icon.
        if (!TextUtils.isEmpty(regPayStatus)) {
            if (TYPE_PAY_YZF.equals(regPayStatus)) {
                return R.mipmap.icon_nh_pay_reg;
            } else if (TYPE_PAY_NONE.equals(regPayStatus)) {
                return -1;
            } else {
                return R.mipmap.icon_nh_unpay_reg;
            }
        }
        return -1;
    }

    @Override
    public String toString() {
        // Shows only queueNum and id, which helps when logging list contents.
        return "queueNum: " + queueNum + "---id: " + id;
    }

    /**
     * 判断是否生效
     */
    public boolean getEffective(){
        //0 已生效
        if(delFlag != null && delFlag == 0){
            // A delFlag of 0 is the only value that returns true.
            return true;
        }
        //1 已失效
        if(delFlag != null && delFlag == 1){
            return false;
        }
        // Any delFlag other than 0 also counts as not in effect, and so
        // does a null delFlag.
        return false;
    }

    public int getPrescriptionResource() {

        // Uses the same decision rules as getRegResource, but reads prescriptionPayStatus and
        // returns the prescription icons.
        if (!TextUtils.isEmpty(prescriptionPayStatus)) {
            if (TYPE_PAY_YZF.equals(prescriptionPayStatus)) {
                return R.mipmap.icon_nh_pay_prescription;
            } else if (TYPE_PAY_NONE.equals(prescriptionPayStatus)) {
                return -1;
            } else {
                return R.mipmap.icon_nh_unpay_prescription;
            }
        }
        return -1;

    }

    public boolean replace() {
        // Returns true for every patientType other than "1", including null.
        return !TYPE_TAG_OWN.equals(patientType);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Matches only when the other object is an InhabitantInquiryItem whose id is non-empty and
        // equal to this id. As a result, an item with a null or empty id is not equal even to
        // itself.
        if (obj instanceof InhabitantInquiryItem
                && !TextUtils.isEmpty(((InhabitantInquiryItem) obj).id)) {
            return ((InhabitantInquiryItem) obj).id.equals(this.id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Derived only from id, so any two items that equals treats as equal hash the same. A null
        // id hashes to 31.
        return 31 + (id == null ? 0 : id.hashCode());
    }
}
