/*
 * Consultation question with the asker's details, its text, image URIs and a list of
 * ConsultAnswerItem answers; isAdopt scans those answers to report whether any was adopted. The
 * class is not Serializable. answerNum is a separate string that is not derived from the answers
 * list, so the two can disagree.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import java.util.List;

public class ConsultDetailItem {

    private String questionId;

    private String name;

    private String gender;

    private String content;

    private String age;

    private String postTime;

    private String personcard;

    private String answerNum;

    /**
     * May be null; isAdopt treats a null list the same as an empty one.
     */
    private List<ConsultAnswerItem> answers;

    /**
     * Raw list reference; null when absent.
     */
    private List<String> imageUri;


    public String getAge() {
        return age;
    }

    public String getAnswerNum() {
        return answerNum;
    }

    public List<ConsultAnswerItem> getAnswers() {
        return answers;
    }

    public String getContent() {
        return content;
    }

    public String getGender() {
        return gender;
    }

    public List<String> getImageUri() {
        return imageUri;
    }

    public String getName() {
        return name;
    }

    public String getPersoncard() {
        return personcard;
    }

    public String getPostTime() {
        return postTime;
    }

    public String getQuestionId() {
        return questionId;
    }

    /**
     * Returns true as soon as an answer has isAdopt equal to 1, so with the flags 0, 1, 0 it stops
     * at the second answer. A null or empty list, and values such as 2, give false.
     */
    public boolean isAdopt() {
        if (answers == null || answers.size() == 0) {
            return false;
        }
        boolean isAdopt = false;
        for (int i = 0; i < answers.size(); i++) {

            if (answers.get(i).getIsAdopt() == 1) {
                isAdopt = true;
                break;
            }
        }
        return isAdopt;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAnswerNum(String answerNum) {
        this.answerNum = answerNum;
    }

    public void setAnswers(List<ConsultAnswerItem> answers) {
        this.answers = answers;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setImageUri(List<String> imageUri) {
        this.imageUri = imageUri;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPersoncard(String personcard) {
        this.personcard = personcard;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }
}
