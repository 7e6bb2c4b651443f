/*
 * Describes one treatment record with public fields: patient details, visit time, fee, delivery
 * and contact data, payment and logistics states, flags, and a list of prescription lines. Four
 * methods turn status or tag text into Android mipmap drawable ids by comparing it with the
 * constants below. Each method returns -1 when no icon applies, so callers must check for -1
 * before using the result as a resource id.
 */
package com.belvalin.hs.g.fdm.doctor.entity;

import android.text.TextUtils;

import com.belvalin.hs.fdm.doctor.R;

import java.io.Serializable;
import java.util.List;

public class TreatRecordItem implements Serializable {

    public String id;
    public String patientCardNo;
    public String headPhoto;
    public String name;
    public String patientType;
    public String age;
    public String gender;
    public String treatmentTime;
    public String patientPersoncard;
    public String fee;
    public String distributionType;

    public String regPayStatus;

    public String logisticsStatus;
    public String prescriptionPayStatus;
    public String receiveAddress;
    public String mobile;
    public String evaluate;

    public List<Prescription> prescriptionDetails;
    public boolean hasMedicalRecord;
    public boolean hasPrescription;
    public boolean hasLogistics;

    /**
     * Every prescription value is a String, including prices, doses, days and amounts, so any
     * total needs parsing first.
     */
    public static class Prescription implements Serializable {
        public String prescriptionId;
        public String id;
        public String groupNo;
        public String orderFraName;
        public String orderWayName;
        public String chargeType;
        public String chargeName;
        public String chargeCode;
        public String orderFra;
        public String dosageUnit;
        public String orderWay;
        public String manuName;
        public String medicineCode;
        public String outpSpec;
        public String medInsurPrice;
        public String otherPrice;
        public String chargePrice;
        public String singleDose;
        public String singleDoseUnit;
        public String piece;
        public String days;
        public String dosage;
        public String amount;
        public String outpClincm;
        public String remark;

    }


    /**
     * Logistics codes are numeric text compared with equals, so "10" and "010" are treated as
     * different states.
     */
    public static final String STATUS_WL_DPS = "0";
    public static final String STATUS_WL_PSZ = "10";
    public static final String  STATUS_WL_YSD = "40";
    public static final String STATUS_WL_QX = "30";
    public static final String STATUS_WL_WZT = "99";

    /**
     * Payment constants are display text, not codes; regPayStatus and prescriptionPayStatus are
     * compared against these literals exactly.
     */
    public static final String TYPE_PAY_DQR = "已支付待确认";
    public static final String TYPE_PAY_DZY = "待支付";
    public static final String TYPE_PAY_YZF = "已支付";
    public static final String TYPE_PAY_NONE = "无";
    public static final String TYPE_PAY_YSX = "已失效";
    public static final String TYPE_PAY_ZFSB = "支付失败";

    public static final String TYPE_TAG_OWN = "1";
    public static final String TYPE_TAG_OLD = "2";
    public static final String TYPE_TAG_YOUNG = "3";
    public static final String TYPE_TAG_VOLUNTEER = "4";

    /**
     * Uses constant.equals(field), so a null patientType simply fails to match. Example: "3" gives
     * icon_nh_dp_blue, while any value other than the three checked gives -1.
     */
    public int getPyResourceFromTag() {
        int result= -1;
        if(TYPE_TAG_OLD.equals(patientType)){
            result = R.mipmap.icon_nh_dp_pink;
        }else if(TYPE_TAG_YOUNG.equals(patientType)){
            result = R.mipmap.icon_nh_dp_blue;
        }else if(TYPE_TAG_VOLUNTEER.equals(patientType)){
            result = R.mipmap.icon_nh_dp_green;
        }
        return result;
    }

    /**
     * The four codes are distinct, so the order of the branches does not change the result. For
     * example, "40" gives icon_nh_wl_ysd, and anything else, null included, gives -1.
     */
    public int getLogisticsResource() {
        int result= -1;
        if(STATUS_WL_YSD.equals(logisticsStatus)){
            result = R.mipmap.icon_nh_wl_ysd;
        }else if(STATUS_WL_PSZ.equals(logisticsStatus)){
            result = R.mipmap.icon_nh_wl_psz;
        }else if(STATUS_WL_DPS.equals(logisticsStatus)){
            result = R.mipmap.icon_nh_wl_dps;
        }else if(STATUS_WL_QX.equals(logisticsStatus)){
            result = R.mipmap.icon_nh_wl_qx;
        }
        return result;
    }

    /**
     * A null or empty status gives -1. Otherwise the paid text gives the paid icon, TYPE_PAY_NONE
     * gives -1, and any other text, such as TYPE_PAY_DZY or TYPE_PAY_ZFSB, gives the unpaid icon.
     * The explicit NONE branch is what keeps that value out of the fallback.
     */
    public int getPrescriptionResource() {
        int result= -1;
        if(!TextUtils.isEmpty(prescriptionPayStatus)){
            if(TYPE_PAY_YZF.equals(prescriptionPayStatus)){
                result = R.mipmap.icon_nh_pay_prescription;
            }else if(TYPE_PAY_NONE.equals(prescriptionPayStatus)){
                result = -1;
            }else{
                result = R.mipmap.icon_nh_unpay_prescription;
            }
        }
        return result;
    }

    /**
     * Applies the same three-way rule as getPrescriptionResource to regPayStatus, using the
     * registration icons.
     */
    public int getRegResource() {
        int result= -1;

        if(!TextUtils.isEmpty(regPayStatus)){
            if(TYPE_PAY_YZF.equals(regPayStatus)){
                result = R.mipmap.icon_nh_pay_reg;
            }else if(TYPE_PAY_NONE.equals(regPayStatus)){
                result = -1;
            }else{
                result = R.mipmap.icon_nh_unpay_reg;
            }
        }
        return result;
    }

}
