/*
 * One element of PersonInfo's operations list: operationDate and operationHistory.
 */
package com.lanrelio.healthcloud.archive.client.entity;

import java.io.Serializable;
import java.util.Date;

public class PersonOperation implements Serializable {

    private Date operationDate;
    private String operationHistory;

    /**
     * Returns the stored Date itself, not a copy, so a caller that changes it changes this entry.
     */
    public Date getOperationDate() {
        return operationDate;
    }

    public void setOperationDate(Date operationDate) {
        this.operationDate = operationDate;
    }

    public String getOperationHistory() {
        return operationHistory;
    }

    public void setOperationHistory(String operationHistory) {
        this.operationHistory = operationHistory;
    }
}
