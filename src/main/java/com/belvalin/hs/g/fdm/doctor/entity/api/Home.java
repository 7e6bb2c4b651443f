/*
 * Carries the home-screen figures shown to a doctor: the advertisement image URLs, several count
 * values, a sign-in flag, NFC card fields, and the to-do and unanswered totals. It has only
 * private fields with plain getters and setters.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import java.util.List;

/**
 * 首页数据
 */

public class Home {
    /**
     * The list is stored and returned by reference, and it is null until set.
     */
    private List<String> adUrls;
    /**
     * doctorCount, hospitalCount, monthCount and teamCount are Strings, so they must be parsed
     * before any arithmetic.
     */
    private String doctorCount;
    /**
     * A primitive boolean that reads false until set. Its getter is isHasSignIn, not getHasSignIn.
     */
    private boolean hasSignIn;
    private String hospitalCount;
    private String monthCount;

    private String nfcName;
    private String nfcPersoncardNo;
    private String teamCount;
    private Long todoNum;
    private Long unanswerdNum;

    public List<String> getAdUrls() {
        return this.adUrls;
    }

    public String getDoctorCount() {
        return this.doctorCount;
    }

    public String getHospitalCount() {
        return this.hospitalCount;
    }

    public String getMonthCount() {
        return this.monthCount;
    }

    public String getNfcName() {
        return this.nfcName;
    }

    public String getNfcPersoncardNo() {
        return this.nfcPersoncardNo;
    }

    public String getTeamCount() {
        return this.teamCount;
    }

    public Long getTodoNum() {
        return this.todoNum;
    }

    public Long getUnanswerdNum() {
        return this.unanswerdNum;
    }

    public boolean isHasSignIn() {
        return this.hasSignIn;
    }

    public void setAdUrls(List<String> adUrls) {
        this.adUrls = adUrls;
    }

    public void setDoctorCount(String doctorCount) {
        this.doctorCount = doctorCount;
    }

    public void setHasSignIn(boolean hasSignIn) {
        this.hasSignIn = hasSignIn;
    }

    public void setHospitalCount(String hospitalCount) {
        this.hospitalCount = hospitalCount;
    }

    public void setMonthCount(String monthCount) {
        this.monthCount = monthCount;
    }

    public void setNfcName(String nfcName) {
        this.nfcName = nfcName;
    }

    public void setNfcPersoncardNo(String nfcPersoncardNo) {
        this.nfcPersoncardNo = nfcPersoncardNo;
    }

    public void setTeamCount(String teamCount) {
        this.teamCount = teamCount;
    }

    public void setTodoNum(Long todoNum) {
        this.todoNum = todoNum;
    }

    public void setUnanswerdNum(Long unanswerdNum) {
        this.unanswerdNum = unanswerdNum;
    }
}
