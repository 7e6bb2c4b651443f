/*
 * Models one row of a nursing-plan list that holds two kinds of rows. type tells a header row
 * (TYPE_HEADER, the default) from a content row (TYPE_CONTENT). A header can carry the patient's
 * details and the nursingPlanVos list. A content row can point to a single nursingItem. Each
 * NursingPlanItem can link back to its owning NursingPlanListData through nursingInfo, so a row
 * can reach the patient data of its group.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import java.io.Serializable;
import java.util.List;

public class NursingPlanListData implements Serializable {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_CONTENT = 1;


    /**
     * A new instance counts as a header until type is set to TYPE_CONTENT.
     */
    public int type = TYPE_HEADER;
    public String consumerName;
    public String consumerPersonCardNo;
    public String sex;
    public String age;
    public String phone;
    public String address;

    /**
     * Held as text, not as a count, so it must be parsed before any arithmetic.
     */
    public String planNums;

    public NursingPlanItem nursingItem;
    public List<NursingPlanItem> nursingPlanVos;


    public static class NursingPlanItem implements Serializable {

        public String id;
        public String adviceId;
        public String applyId;
        public String consumerPersonCardNo;
        public String hospitalName;
        public String medicalTechName;
        public String planConfirmDate;
        public String planConfirmTimeInterval;
        public String serviceName;
        public String signInDateTime;
        public String signInDateTimeInterval;
        public String age;
        public String sex;
        public String phone;
        public String address;


        /**
         * A plain flag set by callers. Nothing in this class computes it.
         */
        public boolean groupEnd;
        /**
         * A back-reference to the owning list entry. Together with that entry's nursingPlanVos, it
         * forms a cycle that Java serialization handles through object identity.
         */
        public NursingPlanListData nursingInfo;

        // 签到状态
        public String planStatus;


        /**
         * Maps "1" to 上午, "2" to 下午 and "3" to 晚上. Any other value, including null, gives an empty
         * string.
         */
        public String getSignInDateTimeIntervalText() {
            if ("1".equals(signInDateTimeInterval)) {
                return "上午";
            } else if ("2".equals(signInDateTimeInterval)) {
                return "下午";
            } else if ("3".equals(signInDateTimeInterval)) {
                return "晚上";
            }
            return "";
        }


        /**
         * Uses the same mapping as getSignInDateTimeIntervalText, applied to
         * planConfirmTimeInterval.
         */
        public String getplanConfirmTimeIntervalText() {
            if ("1".equals(planConfirmTimeInterval)) {
                return "上午";
            } else if ("2".equals(planConfirmTimeInterval)) {
                return "下午";
            } else if ("3".equals(planConfirmTimeInterval)) {
                return "晚上";
            }
            return "";
        }

        public boolean hasSignIn() {
            // An item counts as signed in only when planStatus is exactly "3".
            return "3".equals(planStatus);
        }

        public void nursingSignIn() {
            // Changes only this object's planStatus. Afterwards, hasSignIn returns true.
            this.planStatus = "3";
        }

    }
}
