/*
 * Plain answer entry in a consultation, holding content, the answering doctor and hospital, a post
 * time and two int flags. Unlike most entry types in this package it does not implement
 * Serializable. ConsultDetailItem.isAdopt treats an isAdopt value of exactly 1 as adopted.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

public class ConsultAnswerItem {
    private String content;

    private int isAdopt;

    /**
     * Stored and returned as given; no method here reads it.
     */
    private int isAsk;

    private String doctorName;

    private String hospitalName;

    private String postTime;

    public String getContent() {
        return content;
    }

    public int getIsAdopt() {
        return isAdopt;
    }

    public int getIsAsk() {
        return isAsk;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getPostTime() {
        return postTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIsAdopt(int isAdopt) {
        this.isAdopt = isAdopt;
    }

    public void setIsAsk(int isAsk) {
        this.isAsk = isAsk;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }
}
