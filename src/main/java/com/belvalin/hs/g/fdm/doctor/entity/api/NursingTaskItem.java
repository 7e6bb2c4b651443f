/*
 * Holds nursing tasks grouped under a date string, with a result list of NursingDetailItem rows.
 * Each row carries its own type (TYPE_VALUE by default), so a list can mix date rows and value
 * rows. groupWithOtherPlan decides whether two rows share the same confirmed date and time
 * interval, and so can be grouped together.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 护士护理计划
 */

public class NursingTaskItem implements Serializable {

    /**
     * These are the row kinds for a mixed list: TYPE_DATE (0) for a date row and TYPE_VALUE (1)
     * for a value row.
     */
    public static final int TYPE_DATE = 0;
    public static final int TYPE_VALUE = 1;

    public String date;


    public List<NursingDetailItem> result;

    public static class NursingDetailItem implements Serializable {
        /**
         * A new detail row counts as a value row unless a caller sets type to TYPE_DATE.
         */
        public int type = TYPE_VALUE;
        public String id;
        public String adviceId;
        public String age;
        public String sex;
        public String phone;
        public String address;

        public String hospitalName;
        public String medicalTechName;
        public String serviceName;

        public String planConfirmDate;
        public String planConfirmTimeInterval;
        public String date;

        public String getFormatConfirmDate() {
            // Returns planConfirmDate unchanged, with no formatting, so it may be null.
            return planConfirmDate;
        }

        public String getplanConfirmTimeIntervalText() {
            // Maps "1" to 上午, "2" to 下午 and "3" to 晚上. Any other value, including null, gives an
            // empty string.
            if ("1".equals(planConfirmTimeInterval)) {
                return "上午";
            } else if ("2".equals(planConfirmTimeInterval)) {
                return "下午";
            } else if ("3".equals(planConfirmTimeInterval)) {
                return "晚上";
            }
            return "";
        }

        public boolean groupWithOtherPlan(NursingDetailItem nursingPlanItem) {
            // A null argument never groups.
            if (null == nursingPlanItem) {
                return false;
            }
            boolean timeEquals = false;
            // When this date is null or empty, the other date must also be null or empty,
            // otherwise the result is false. A null and an empty string count as the same.
            if (TextUtils.isEmpty(this.planConfirmDate)) {
                if (!TextUtils.isEmpty(nursingPlanItem.planConfirmDate)) {
                    return false;
                }
                // With no interval on this row, the other interval must also be empty. Otherwise
                // the two intervals must be equal, so a null interval on the other row fails the
                // match.
                if (TextUtils.isEmpty(this.planConfirmTimeInterval)) {
                    timeEquals = TextUtils.isEmpty(nursingPlanItem.planConfirmTimeInterval);
                } else {
                    timeEquals = this.planConfirmTimeInterval.equals(nursingPlanItem.planConfirmTimeInterval);
                }
            } else {
                // When the dates differ, timeEquals stays false. Example: both rows on date D with
                // intervals "1" and "1" return true. Date D with intervals "1" and "2" returns
                // false. Two rows with empty dates and empty intervals return true.
                if (this.planConfirmDate.equals(nursingPlanItem.planConfirmDate)) {
                    if (TextUtils.isEmpty(this.planConfirmTimeInterval)) {
                        timeEquals = TextUtils.isEmpty(nursingPlanItem.planConfirmTimeInterval);
                    } else {
                        timeEquals = this.planConfirmTimeInterval.equals(nursingPlanItem.planConfirmTimeInterval);
                    }
                }
            }
            return timeEquals;
        }


    }
}
