/*
 * One element of PersonInfo's familyhistories list, pairing relationCode with diseaseCode and its
 * diseaseExplain text.
 */
package com.lanrelio.healthcloud.archive.client.entity;

import java.io.Serializable;

public class PersonFamilyhistory implements Serializable {

    /**
     * Each value is a string stored as given; nothing here ties a code to a known set.
     */
    private String relationCode;
    private String diseaseCode;
    private String diseaseExplain;

    public String getRelationCode() {
        return relationCode;
    }

    public void setRelationCode(String relationCode) {
        this.relationCode = relationCode;
    }

    public String getDiseaseCode() {
        return diseaseCode;
    }

    public void setDiseaseCode(String diseaseCode) {
        this.diseaseCode = diseaseCode;
    }

    public String getDiseaseExplain() {
        return diseaseExplain;
    }

    public void setDiseaseExplain(String diseaseExplain) {
        this.diseaseExplain = diseaseExplain;
    }
}
