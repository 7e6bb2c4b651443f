/*
 * Pairs a patient pid with a boolean result through plain accessors.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation;

public class IsCallBean {
    private String pid;
    private boolean result;

    /**
     * Concatenation turns a null pid into the text "null", so this never returns null.
     */
    public String getPid() {
        return ""+pid;
    }

    public boolean isResult() {
        return result;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
