/*
 * Carries a call outcome made of a success flag, a pid and a message. getMsg and getPid return the
 * text "null" for unset values because they concatenate onto an empty string, while result
 * defaults to false.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation;

public class CallBean {

    private boolean result;
    private String pid;
    private String msg;

    public String getMsg() {
        return ""+msg;
    }

    public String getPid() {
        return ""+pid;
    }

    public boolean isResult() {
        return result;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
