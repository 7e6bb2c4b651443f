/*
 * Serializable request item carrying an auth code, an app id and a CA-login flag, with a default
 * applied to the app id when it is read.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * CA认证
 */
public class CaAuthItem implements Serializable {
    //认证码
    public String code;
    //应用id
    public String appId;
    //是否是ca登陆
    public boolean isCaLogin;

    /**
     * Leaves code and appId null and isCaLogin false.
     */
    public CaAuthItem() {

    }

    /**
     * isCaLogin keeps its default of false.
     */
    public CaAuthItem(String code, String appId) {
        this.code = code;
        this.appId = appId;
    }

    public CaAuthItem(String code, String appId, boolean isCaLogin) {
        this.code = code;
        this.appId = appId;
        this.isCaLogin = isCaLogin;
    }

    /**
     * Answers "3" when appId is null or empty; the field itself is left unchanged.
     */
    public String getAppId() {
        return TextUtils.isEmpty(appId) ? "3" : appId;
    }
}
