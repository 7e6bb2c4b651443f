/*
 * Populated through setters. isValid reports whether the six values needed to join are all
 * present; treatmentNo, onLine and the public userName field are not checked.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 存储返回的视频和和语音加入房间的信息
 */
public class RoomMessage implements Serializable {

    private String userId;//当前用户的身份 ID
    private String skappid;
    private String roomId;//房间号
    private String doctorId; //医生身份 ID
    public String userName;
    private String doctorSig;
    private String userSig;
    private String treatmentNo;
    /**
     * Defaults to false until setOnLine is called. It is read through getOnLine rather than an
     * is-prefixed getter.
     */
    private boolean onLine;

    public String getDoctorId() {
        return doctorId;
    }

    public String getDoctorSig() {
        return doctorSig;
    }

    public boolean getOnLine() {
        return onLine;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getSkappid() {
        return skappid;
    }

    public String getTreatmentNo() {
        return treatmentNo;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserSig() {
        return userSig;
    }

    /**
     * Requires doctorId, roomId, userId, skappid, doctorSig and userSig all to be non-null and
     * non-empty. A single null or "" among them, for example an empty userSig, makes the result
     * false. treatmentNo, onLine and userName never affect it.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(doctorId) && !TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(userId)
                && !TextUtils.isEmpty(skappid) && !TextUtils.isEmpty(doctorSig) && !TextUtils.isEmpty(userSig);
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public void setDoctorSig(String doctorSig) {
        this.doctorSig = doctorSig;
    }

    public void setOnLine(boolean onLine) {
        this.onLine = onLine;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setSkappid(String skappid) {
        this.skappid = skappid;
    }

    public void setTreatmentNo(String treatmentNo) {
        this.treatmentNo = treatmentNo;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    @Override
    public String toString() {
        // Prints the same six fields that isValid checks, including both signature strings, and
        // shows null for any unset one.
        return "doctorId:" + doctorId + ",roomId:" + roomId + ",userId:" + userId + ",skappid:" + skappid
                + ",doctorSig:" + doctorSig + ",userSig:" + userSig;
    }
}
