/*
 * Closing section of a visit, held as eight string fields with void setters and plain getters; a
 * follow-up item holds one instance.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import java.io.Serializable;

public class PuerperaSummary implements Serializable {

    private String fangshiDate;
    private String fangshiYS;
    private String jccx;
    private String mcfs;
    /**
     * Both dates are plain strings. Nothing parses them or checks that nextFangshiDate falls after
     * fangshiDate, so an inverted or malformed pair is stored as given.
     */
    private String nextFangshiDate;
    private String processResult;
    /**
     * This field shares its name with the item's summary slot: getSummary here returns this
     * string, while the follow-up item's getSummary returns the whole record.
     */
    private String summary;
    private String summaryRemark;

    public String getFangshiDate() {
        return fangshiDate;
    }

    public String getFangshiYS() {
        return fangshiYS;
    }

    public String getJccx() {
        return jccx;
    }

    public String getMcfs() {
        return mcfs;
    }

    public String getNextFangshiDate() {
        return nextFangshiDate;
    }

    public String getProcessResult() {
        return processResult;
    }

    public String getSummary() {
        return summary;
    }

    public String getSummaryRemark() {
        return summaryRemark;
    }

    public void setFangshiDate(String fangshiDate) {
        this.fangshiDate = fangshiDate;
    }

    public void setFangshiYS(String fangshiYS) {
        this.fangshiYS = fangshiYS;
    }

    public void setJccx(String jccx) {
        this.jccx = jccx;
    }

    public void setMcfs(String mcfs) {
        this.mcfs = mcfs;
    }

    public void setNextFangshiDate(String nextFangshiDate) {
        this.nextFangshiDate = nextFangshiDate;
    }

    public void setProcessResult(String processResult) {
        this.processResult = processResult;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setSummaryRemark(String summaryRemark) {
        this.summaryRemark = summaryRemark;
    }
}
