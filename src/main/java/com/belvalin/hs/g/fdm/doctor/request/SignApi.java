/*
 * Sends sign requests through one HttpClient per instance: sign history, application and resident
 * lists, the release of an application by id, and sign submission. The list calls attach the
 * optional weakly held owner and send the query and options as query parameters. submitSign
 * converts the sign object to JSON and adds a fileId field before posting it.
 */
package com.belvalin.hs.g.fdm.doctor.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanrelio.healthcloud.sign.client.entity.FamSignVo;
import com.belvalin.hs.fdm.common.util.HttpClient;
import com.belvalin.hs.g.fdm.doctor.entity.api.SignHistoryItem;
import com.belvalin.hs.g.fdm.doctor.response.NewResidentListResponse;
import com.belvalin.hs.g.fdm.doctor.response.ResidentListResponse;
import app.net.callback.ToastCallback;

import java.lang.ref.WeakReference;
import java.util.Map;

public class SignApi {
    public static String signVersion = "1";
    /**
     * The client is created when the field is initialised, so both constructors get one.
     */
    private HttpClient httpClient = new HttpClient();
    private WeakReference<Object> owner;

    public SignApi() {
    }

    public SignApi(Object owner) {
        this.owner = new WeakReference<>(owner);
    }

    /**
     * sign/jingan/signHistory
     */
    public void getSignHistory(String sfzh, final ToastCallback<SignHistoryItem> callback) {
        ApiRequest request = new ApiRequest();

        request.addQueryParam("sfzh", sfzh);
        request.setUrl("https://service.example/fds/api/sign/jingan/signHistory");
        httpClient.get(request, callback);
    }

    /**
     * sign/apply/list
     */
    public void getApplyList(Map<String, String> options, String query, final ToastCallback<ResidentListResponse> callback) {
        ApiRequest request = new ApiRequest();
        // The owner reference is null when the no-argument constructor was used.
        request.setBodyObject(owner);
        request.addQueryParam("query", query);
        request.addQueryParams(options);

        request.setUrl("https://service.example/fds/api/sign/apply/list");
        httpClient.get(request, callback);
    }

    /**
     * jingan/list
     */
    public void getNewResidentList(Map<String, String> options, String query, String expireType, String keyTag,final ToastCallback<NewResidentListResponse> callback) {
        ApiRequest request = new ApiRequest();
        request.setBodyObject(owner);
        request.addQueryParam("query", query);
        request.addQueryParam("expireType",expireType);
        request.addQueryParam("keyTag",keyTag);
        request.addQueryParams(options);

        request.setUrl("https://service.example/fds/api/sign/jingan/list");
        httpClient.get(request, callback);
    }

    /**
     * sign/apply/release/{id}
     */
    public void releaseApply(String personId, final ToastCallback callback) {
        ApiRequest request = new ApiRequest();
        // The path parameter "id" provides the value for the "{id}" placeholder in the URL set on
        // the next line.
        request.addPathParam("id", personId);
        request.setUrl("https://service.example/fds/api/sign/apply/release/{id}");
        httpClient.post(request, callback);
    }

    public void getSignList(Map<String, String> options, String query, final ToastCallback<ResidentListResponse> callback) {
        ApiRequest request = new ApiRequest();
        request.setBodyObject(owner);
        request.addQueryParam("query", query);
        request.addQueryParams(options);

        request.setUrl("https://service.example/fds/api/sign/list");
        httpClient.get(request, callback);
    }

    /**
     * 提交申请数据
     */

    public void submitSign(FamSignVo famSignVo, String fileId, final ToastCallback callback) {
        ApiRequest request = new ApiRequest();
        // The round trip through JSON turns the entity into a mutable JSONObject, so fileId can be
        // added without changing FamSignVo. A null famSignVo serializes to "null" and parses back
        // to null, so the body is null.
        JSONObject object = JSON.parseObject(JSON.toJSONString(famSignVo));
        if (object != null) {
            object.put("fileId", fileId);
        }
        request.setJsonBody(object);

        request.setUrl("https://service.example/fds/api/sign");
        // This extra "token" header is added after the constructor, so it is not in headerList and
        // not part of the signature; it repeats the account token already sent as "access-token".
        request.addHeader("token", AccountManager.getInstance().getUser().getToken());

        httpClient.post(request, callback);
    }

    public void cancelRequests(Object tag) {
        // A null tag is ignored.
        if (tag != null)
            httpClient.cancel(tag);
    }

}
