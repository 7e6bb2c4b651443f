/*
 * Serializable tree describing one care order: top-level order fields, a prescription list of
 * CareSearchItem, and details, where each detail holds its own list of plans. Only the innermost
 * plan level has logic, choosing which date and time slot to show by preferring confirmed values
 * over provisional ones. The nested TimeInterval enum turns slot codes into labels and answers a
 * fixed fallback label for any code it does not know.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 护理详情
 */

public class CareDetailItem implements Serializable {


    /**
     * Coordinates are kept as strings; nothing here parses them.
     */
    public String latitude;
    public String longitude;

    public String id;

    public String total;
    public String consumerId;
    public String hospitalName;
    public String orderDoctorId;
    public String orderDoctorName;
    public String nursingStatus;
    public String consumerPersoncardNo;
    public String applyId;
    public String applyUserId;
    public List<CareSearchItem> prescriptionList;

    public List<DetailBean> details;

    /**
     * One medical-technique line of the order, with its frequency, quantity and price as strings
     * plus its scheduled plans.
     */
    public static class DetailBean implements Serializable {
        //医技项目id
        public String id;
        //用频
        public String requencyCode;
        public String requencyName;
        public String requencyNum;
        //订单id
        public String orderId;
        public String medicalTechCode;
        public String medicalTechName;
        public String medicalTechNum;
        public String medicalTechPrice;

        public List<PlansBean> plans;

        /**
         * One scheduled visit under a detail, holding nurse, rating, completion and schedule
         * fields as strings.
         */
        public static class PlansBean implements Serializable {
            public String adviceId;
            public String applyId;
            public String applyUserId;
            public String nurseId;
            public String nurseName;
            public String onTimeEvaluateStar;
            public String attitudeEvaluateStar;
            public String professionalEvaluateStar;
            public String evaluateContent;
            public String planStatus;
            public String id;
            public String medicalTechCode;
            public String medicalTechName;
            public String medicalTechPrice;
            public String hospitalName;
            public String finishedLatitude;
            public String finishedLongitude;
            public String finishedDateTime;
            public String planProvisionalDate;
            public String planProvisionalTimeInterval;
            public String planConfirmDate;
            public String planConfirmTimeInterval;

            /**
             * Returns planConfirmDate when it is non-empty, otherwise planProvisionalDate, which
             * may itself be null.
             */
            public String getPlanDate() {
                if (!TextUtils.isEmpty(planConfirmDate))
                    return planConfirmDate;
                return planProvisionalDate;

            }

            /**
             * Same preference as getPlanDate, applied to the interval and then mapped to a label.
             * For example, an empty confirm value with a provisional "2" gives "下午", and a confirm
             * value of "3" gives "晚上" whatever the provisional value is.
             */
            public String getPlanConfirmTimeIntervalText() {
                String timeInterval = TextUtils.isEmpty(planConfirmTimeInterval) ? planProvisionalTimeInterval : planConfirmTimeInterval;
                return TimeInterval.getTextByCode(timeInterval);
            }

            /**
             * Package-private enum pairing each slot code with its label.
             */
            enum TimeInterval {
                MORNING("1", "上午"),
                NOON("2", "下午"),
                NIGHT("3", "晚上");
                private final String code;
                private final String text;

                TimeInterval(String code, String text) {
                    this.code = code;
                    this.text = text;
                }

                /**
                 * Linear scan over the three constants with an exact string match; a null or
                 * unlisted code such as "4" returns "未知时间段".
                 */
                public static String getTextByCode(String code) {
                    for (TimeInterval nc : values()) {
                        if (nc.code.equals(code)) {
                            return nc.text;
                        }
                    }
                    return "未知时间段";
                }

                public String getText() {
                    return text;
                }
            }

            /**
             * Returns planConfirmDate unchanged, without the provisional fallback that getPlanDate
             * uses.
             */
            public String getFormatConfirmDate() {
                return planConfirmDate;
            }
        }
    }

}
