/*
 * One element of PersonInfo's bloodtranses list, with a date and a reason.
 */
package com.lanrelio.healthcloud.archive.client.entity;

import java.io.Serializable;
import java.util.Date;

public class PersonBloodtrans implements Serializable {

    private Date bloodtransDate;
    private String bloodtransReason;

    /**
     * Returns the stored Date itself, so changing it changes this entry.
     */
    public Date getBloodtransDate() {
        return bloodtransDate;
    }

    public void setBloodtransDate(Date bloodtransDate) {
        this.bloodtransDate = bloodtransDate;
    }

    public String getBloodtransReason() {
        return bloodtransReason;
    }

    public void setBloodtransReason(String bloodtransReason) {
        this.bloodtransReason = bloodtransReason;
    }
}
