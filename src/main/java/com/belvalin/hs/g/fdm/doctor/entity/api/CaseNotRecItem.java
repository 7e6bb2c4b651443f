/*
 * Serializable entry for a call that was not received. It holds the caller (PUser), the doctor
 * (PDoctor), the call time and duration, a processing status, a patient-type tag and the reason
 * code. The methods map these string codes, checked against the constants at the end of the class,
 * into display text, icon resource ids and flags. Status codes and reason codes share the values
 * "0" and "1" but are compared against different fields, so their constants are not
 * interchangeable.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import android.text.TextUtils;

import com.belvalin.hs.fdm.doctor.R;

import java.io.Serializable;

public class CaseNotRecItem implements Serializable {

    private PUser user;
    private String id;
    private PDoctor doctor;
    private String processingStatus;
    private String callDateTime;
    private String callDuration;
    /**
     * Public with no accessors, unlike the private fields above; it is compared against the
     * TYPE_TAG constants.
     */
    public String patientType;
    //过号:0
    //挂断:1
    public String sourceOperation;


    public String getCallDateTime() {
        return callDateTime;
    }

    public String getCallDuration() {
        return callDuration;
    }

    public PDoctor getDoctor() {
        return doctor;
    }

    public String getId() {
        return id;
    }

    public String getProcessingStatus() {
        return processingStatus;
    }

    public PUser getUser() {
        return user;
    }

    /**
     * Returns the unprocessed label for status "0" and the processed label for "1" or "2". Null,
     * empty or any other value gives "".
     */
    public String getFormatStatus() {
        if (!TextUtils.isEmpty(processingStatus)) {
            if (STATUS_TODO.equals(processingStatus)) {
                return "未处理";
            } else if (STATUS_DONE_OTHER.equals(processingStatus) || STATUS_DONE_VIDEO.equals(processingStatus)) {
                return "已处理";
            }
        }
        return "";
    }

    /**
     * Returns the icon for the missed-turn or hung-up reason, or -1 when sourceOperation matches
     * neither. -1 is never a valid resource id, so callers must check for it before loading an
     * image.
     */
    public int getNotReceptionTypeResource() {
        if (TYPE_PASS_TICK.equals(sourceOperation)) {
            return R.mipmap.icon_nh_pass;
        } else if (TYPE_RING_OFF.equals(sourceOperation)) {
            return R.mipmap.icon_nh_off;
        }
        return -1;
    }

    /**
     * Gives the text that matches getNotReceptionTypeResource; a null or unknown code yields "".
     */
    public String getNotReceptionTypeText() {
        if (TYPE_PASS_TICK.equals(sourceOperation)) {
            return "过号";
        } else if (TYPE_RING_OFF.equals(sourceOperation)) {
            return "挂断";
        }
        return "";
    }

    /**
     * True for both done statuses, "1" and "2"; "0", null and unknown values count as not done.
     */
    public boolean isDone() {
        if (STATUS_DONE_OTHER.equals(processingStatus) || STATUS_DONE_VIDEO.equals(processingStatus)) {
            return true;
        }
        return false;
    }

    /**
     * Maps the patient tags "2", "3" and "4" to three different icons. The own tag "1", null and
     * anything else give -1.
     */
    public int getPyResourceFromTag() {
        if (TYPE_TAG_OLD.equals(patientType)) {
            return R.mipmap.icon_nh_dp_pink;
        } else if (TYPE_TAG_YOUNG.equals(patientType)) {
            return R.mipmap.icon_nh_dp_blue;
        } else if (TYPE_TAG_VOLUNTEER.equals(patientType)) {
            return R.mipmap.icon_nh_dp_green;
        }

        return -1;
    }

    /**
     * True for every patientType except "1", including null, because equals is called on the
     * constant and so accepts a null argument.
     */
    public boolean replace() {
        if (!TYPE_TAG_OWN.equals(patientType)) {
            return true;
        }
        return false;
    }

    public void setCallDateTime(String callDateTime) {
        this.callDateTime = callDateTime;
    }

    public void setCallDuration(String callDuration) {
        this.callDuration = callDuration;
    }

    public void setDoctor(PDoctor doctor) {
        this.doctor = doctor;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setProcessingStatus(String processingStatus) {
        this.processingStatus = processingStatus;
    }

    public void setUser(PUser user) {
        this.user = user;
    }

    public static class PUser implements Serializable {
        private String id;
        private String name;
        private String age;
        private String gender;
        private String avatar;

        private String mobile;

        public String getAge() {
            return age;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getGender() {
            return gender;
        }

        public String getId() {
            return id;
        }

        public String getMobile() {
            return mobile;
        }

        public String getName() {
            return name;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setName(String name) {
            this.name = name;
        }
    }


    public static class PDoctor implements Serializable {
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * Patient-type tags read by getPyResourceFromTag and replace().
     */
    public static final String TYPE_TAG_OWN = "1";
    public static final String TYPE_TAG_OLD = "2";
    public static final String TYPE_TAG_YOUNG = "3";
    public static final String TYPE_TAG_VOLUNTEER = "4";


    /**
     * Values of processingStatus; both "1" and "2" mean done.
     */
    public static final String STATUS_TODO = "0";
    public static final String STATUS_DONE_OTHER = "1";
    public static final String STATUS_DONE_VIDEO = "2";

    public static final String TYPE_PASS_TICK = "0";
    public static final String TYPE_RING_OFF = "1";

}
