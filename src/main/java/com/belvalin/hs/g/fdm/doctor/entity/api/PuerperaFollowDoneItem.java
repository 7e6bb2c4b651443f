/*
 * Small Serializable bean holding three strings, cfid, recordid and sfrq, each null until its
 * setter runs; its setters return void, so calls cannot be chained.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import java.io.Serializable;

public class PuerperaFollowDoneItem implements Serializable{

    private String cfid;
    private String recordid;
    private String sfrq;

    public String getCfid() {
        return cfid;
    }

    public String getRecordid() {
        return recordid;
    }

    public String getSfrq() {
        return sfrq;
    }

    public void setCfid(String cfid) {
        this.cfid = cfid;
    }

    public void setRecordid(String recordid) {
        this.recordid = recordid;
    }

    public void setSfrq(String sfrq) {
        this.sfrq = sfrq;
    }
}
