/*
 * One element of PersonInfo's pasthistories list: diseaseCode, the confirmDate and diseaseExplain.
 */
package com.lanrelio.healthcloud.archive.client.entity;

import java.io.Serializable;
import java.util.Date;

public class PersonPasthistory implements Serializable {

    private String diseaseCode;
    /**
     * Null until set; the getter returns this same Date object and the setter keeps the one passed
     * in.
     */
    private Date confirmDate;
    private String diseaseExplain;

    public String getDiseaseCode() {
        return diseaseCode;
    }

    public void setDiseaseCode(String diseaseCode) {
        this.diseaseCode = diseaseCode;
    }

    public Date getConfirmDate() {
        return confirmDate;
    }

    public void setConfirmDate(Date confirmDate) {
        this.confirmDate = confirmDate;
    }

    public String getDiseaseExplain() {
        return diseaseExplain;
    }

    public void setDiseaseExplain(String diseaseExplain) {
        this.diseaseExplain = diseaseExplain;
    }
}
