/*
 * Serves CA features: it turns the current account into a CAUser JSON string, requests
 * authorization with the user's hospital id, and decides which response codes count as success.
 */
package com.belvalin.hs.g.fdm.doctor.request;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.belvalin.hs.fdm.common.util.HttpClient;
import com.belvalin.hs.g.fdm.doctor.entity.api.CAUser;
import com.belvalin.hs.fdm.doctor.util.MmkvStore;

import app.net.callback.ToastCallback;

public class CaApi {

    private HttpClient httpClient;

    public CaApi() {
        httpClient = new HttpClient();
    }

    public String getCaUserJson(Context context) {
        CAUser item = AccountManager.getInstance().getUser().transToCaUser();
        // When the account has no mobile number, the value cached under "user_mobile" is used
        // instead.
        if (TextUtils.isEmpty(item.mobile)) {
            item.mobile = MmkvStore.getString("user_mobile");
        }
        return JSON.toJSONString(item);
    }

    public void getCaAuthorize(final ToastCallback callback) {
        ApiRequest request = new ApiRequest();
        // The cached "ca_hospital_id" takes priority. The account's own hospitalId is used only
        // when that cached value is empty.
        request.addQueryParam("hospitalId", !TextUtils.isEmpty(MmkvStore.getString("ca_hospital_id")) ? MmkvStore.getString("ca_hospital_id") : AccountManager.getInstance().getUser().hospitalId);

        request.setUrl("https://gateway.example/fdapp/api/account/v1/ca/authorize");
        httpClient.get(request, callback);
    }

    /**
     * True for a null or empty code and for the exact strings "200" through "205". For example,
     * "206" and "200 " both return false.
     */
    public boolean isOkCode(String code) {
        return TextUtils.isEmpty(code) || "200".equals(code) || "201".equals(code) || "202".equals(code) || "203".equals(code) || "204".equals(code) || "205".equals(code);
    }
}
