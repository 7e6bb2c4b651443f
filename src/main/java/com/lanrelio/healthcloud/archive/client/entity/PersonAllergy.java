/*
 * One element of PersonInfo's allergies list. It holds allergySource and allergyOther as plain
 * strings, stored and returned unchanged and serialized with the record.
 */
package com.lanrelio.healthcloud.archive.client.entity;

import java.io.Serializable;

public class PersonAllergy implements Serializable {

    private String allergySource;
    private String allergyOther;

    public String getAllergySource() {
        return allergySource;
    }

    public void setAllergySource(String allergySource) {
        this.allergySource = allergySource;
    }

    public String getAllergyOther() {
        return allergyOther;
    }

    public void setAllergyOther(String allergyOther) {
        this.allergyOther = allergyOther;
    }
}
