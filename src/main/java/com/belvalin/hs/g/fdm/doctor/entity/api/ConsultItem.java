/*
 * Holds one consultation entry as private fields behind getters and setters, plus a public
 * answered flag with no accessor. Only getHospitalName changes what it returns: a null or empty
 * hospital name becomes the fixed text 暂无社区. Every other getter returns whatever was last set, or
 * the field default.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import android.text.TextUtils;

public class ConsultItem {
    private String answerNum;
    private String content;
    /**
     * Public with no getter or setter, so callers read and write it directly; it is false until
     * assigned.
     */
    public boolean answered;
    private String docName;
    private String hospitalName;
    private int isAdopt;
    private String postTime;
    private String questionId;
    /**
     * A boxed Boolean, so it stays null until set and getSigned returns that null; unboxing it in
     * a condition would throw NullPointerException.
     */
    private Boolean signed;

    public String getAnswerNum() {
        return answerNum;
    }

    public String getContent() {
        return content;
    }

    public String getDocName() {
        return docName;
    }

    public String getHospitalName() {
        // TextUtils.isEmpty treats null and "" alike, so both fall through to the placeholder,
        // while a whitespace-only name such as " " is returned unchanged.
        if (!TextUtils.isEmpty(hospitalName)) {
            return hospitalName;
        } else {
            return "暂无社区";
        }
    }

    public int getIsAdopt() {
        return isAdopt;
    }

    public String getPostTime() {
        return postTime;
    }

    public String getQuestionId() {
        return questionId;
    }

    public Boolean getSigned() {
        return signed;
    }

    public void setAnswerNum(String answerNum) {
        this.answerNum = answerNum;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setIsAdopt(int isAdopt) {
        this.isAdopt = isAdopt;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setSigned(Boolean signed) {
        this.signed = signed;
    }
}
