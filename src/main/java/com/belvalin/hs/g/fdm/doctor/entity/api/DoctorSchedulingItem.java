/*
 * Plain getter and setter bean for one doctor's schedule entry: a date, morning and afternoon
 * start and end times, IDs and delFlag. Every String field starts as "" rather than null. Getters
 * return empty text for anything never set, unless a setter has stored null.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

/**
 * 医护端平台
 */

public class DoctorSchedulingItem {
    // 排班id
    private String id = "";
    // 排班日期
    private String scheduleDate = "";
    // 排班设置状态 0设置 1未设置
    private int delFlag;
    // 医生id
    private String doctorId = "";
    // 排班时间分段 上午开始时间
    private String scheduleMorningStartTime = "";
    // 排班时间分段 上午结束时间
    private String scheduleMorningEndTime = "";
    // 排班时间分段 下午开始时间
    private String scheduleAfternoonStartTime = "";
    // 排班时间分段 下午结束时间
    private String scheduleAfternoonEndTime = "";

    /**
     * Returns 0 when never set, which the field comment maps to 设置. 1 maps to 未设置, and no other
     * value is rejected anywhere in this class.
     */
    public int getDelFlag() {
        return delFlag;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public String getId() {
        return id;
    }

    /**
     * Times are plain Strings, and nothing here checks their format or that a start time comes
     * before its end time.
     */
    public String getScheduleAfternoonEndTime() {
        return scheduleAfternoonEndTime;
    }

    public String getScheduleAfternoonStartTime() {
        return scheduleAfternoonStartTime;
    }

    public String getScheduleDate() {
        return scheduleDate;
    }

    public String getScheduleMorningEndTime() {
        return scheduleMorningEndTime;
    }

    public String getScheduleMorningStartTime() {
        return scheduleMorningStartTime;
    }

    /**
     * Stores any int without a range check, so a value other than 0 or 1 is kept as given.
     */
    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setScheduleAfternoonEndTime(String scheduleAfternoonEndTime) {
        this.scheduleAfternoonEndTime = scheduleAfternoonEndTime;
    }

    public void setScheduleAfternoonStartTime(String scheduleAfternoonStartTime) {
        this.scheduleAfternoonStartTime = scheduleAfternoonStartTime;
    }

    /**
     * Passing null replaces the "" default, so getScheduleDate can then return null.
     */
    public void setScheduleDate(String scheduleDate) {
        this.scheduleDate = scheduleDate;
    }

    public void setScheduleMorningEndTime(String scheduleMorningEndTime) {
        this.scheduleMorningEndTime = scheduleMorningEndTime;
    }

    public void setScheduleMorningStartTime(String scheduleMorningStartTime) {
        this.scheduleMorningStartTime = scheduleMorningStartTime;
    }
}
