/*
 * Stand-in for the CA key SDK's com.garlator.ksmkey.MKeyApiResult (the SDK can't be had): a call's
 * result code ("0" on success, see MKeyApi for the others), message and data.
 */
package com.garlator.ksmkey;

public class MKeyApiResult {
    private String code;
    private String msg;
    private String data;

    public MKeyApiResult() {
    }

    MKeyApiResult(String code, String msg, String data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
