/*
 * One element of PersonInfo's traumas list: traumaDate and traumaName. getTraumaDate returns the
 * stored Date itself, so changes to it show in the entry.
 */
package com.lanrelio.healthcloud.archive.client.entity;

import java.io.Serializable;
import java.util.Date;

public class PersonTrauma implements Serializable {

    private Date traumaDate;
    private String traumaName;

    public Date getTraumaDate() {
        return traumaDate;
    }

    public void setTraumaDate(Date traumaDate) {
        this.traumaDate = traumaDate;
    }

    public String getTraumaName() {
        return traumaName;
    }

    public void setTraumaName(String traumaName) {
        this.traumaName = traumaName;
    }
}
