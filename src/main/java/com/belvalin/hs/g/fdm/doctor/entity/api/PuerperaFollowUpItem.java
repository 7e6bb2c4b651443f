/*
 * One visit assembled from parts: a mother's record, a list of newborn records, a guidance record
 * and a summary, plus id and recordid strings. Accessors hand out the stored references, so
 * changes made through a returned object or list show up in this item.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import java.io.Serializable;
import java.util.List;

public class PuerperaFollowUpItem implements Serializable {

    private PuerperaFangshiChanfu fangshiChanfu;
    private List<PuerperaFangshiXinshenger> fangshiXinshener;
    private PuerperaGuidance guidance;
    private String id;
    private String recordid;
    private PuerperaSummary summary;

    public PuerperaFangshiChanfu getFangshiChanfu() {
        return fangshiChanfu;
    }

    public List<PuerperaFangshiXinshenger> getFangshiXinshener() {
        return fangshiXinshener;
    }

    public PuerperaGuidance getGuidance() {
        return guidance;
    }

    public String getId() {
        return id;
    }

    public String getRecordid() {
        return recordid;
    }

    public PuerperaSummary getSummary() {
        return summary;
    }

    public void setFangshiChanfu(PuerperaFangshiChanfu fangshiChanfu) {
        this.fangshiChanfu = fangshiChanfu;
    }

    /**
     * Only this setter returns the item for chaining; the others return void. The list is stored
     * by reference, so later additions by the caller appear here. Serializing the item also needs
     * the list's runtime class and its elements to be serializable.
     */
    public PuerperaFollowUpItem setFangshiXinshener(List<PuerperaFangshiXinshenger> fangshiXinshener) {
        this.fangshiXinshener = fangshiXinshener;
        return this;
    }

    public void setGuidance(PuerperaGuidance guidance) {
        this.guidance = guidance;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRecordid(String recordid) {
        this.recordid = recordid;
    }

    public void setSummary(PuerperaSummary summary) {
        this.summary = summary;
    }


}
