/*
 * One element of PersonInfo's disabilities list: disabilityCode with disabilityExplain, both
 * strings stored as given.
 */
package com.lanrelio.healthcloud.archive.client.entity;

import java.io.Serializable;

public class PersonDisability implements Serializable {

    /**
     * The code is kept as text; nothing here checks it against a set of values.
     */
    private String disabilityCode;
    private String disabilityExplain;

    public String getDisabilityCode() {
        return disabilityCode;
    }

    public void setDisabilityCode(String disabilityCode) {
        this.disabilityCode = disabilityCode;
    }

    public String getDisabilityExplain() {
        return disabilityExplain;
    }

    public void setDisabilityExplain(String disabilityExplain) {
        this.disabilityExplain = disabilityExplain;
    }
}
