/*
 * Groups resident requests: archives, sign details, NFC and chronic lookups, third-party reports,
 * sign applications, lower administrative areas, archive creation, sign release and sign counts.
 * Each call builds a new ApiRequest and sends it through this instance's single HttpClient. GET
 * calls put their values in query parameters or the URL path, and create/release calls post JSON
 * bodies. The optional owner is attached to the list and info requests, and cancel(tag) lets
 * callers stop requests by tag.
 */
package com.belvalin.hs.g.fdm.doctor.request;

import com.lanrelio.healthcloud.archive.client.entity.PersonInfo;
import com.belvalin.hs.fdm.common.util.HttpClient;
import com.belvalin.hs.g.fdm.doctor.entity.ResidentItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.DicAreaItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.ResidentDetailItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.ResidentServiceItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.UnSignItem;
import com.belvalin.hs.g.fdm.doctor.response.ResidentListResponse;

import app.net.callback.ToastCallback;

import java.lang.ref.WeakReference;
import java.util.Map;

public class ResidentApi {

    private HttpClient httpClient;

    /**
     * Holds the owner weakly, so the API does not keep it alive. The field is null with the
     * no-argument constructor, and then null is what gets attached to requests.
     */
    private WeakReference<Object> owner;

    public ResidentApi() {
        httpClient = new HttpClient();
    }

    public ResidentApi(Object owner) {
        httpClient = new HttpClient();
        this.owner = new WeakReference<>(owner);
    }

    /**
     * Query and options become query parameters for the archive list, and the owner reference is
     * attached to the request.
     */
    public void getArchiveList(Map<String, String> options, String query, final ToastCallback<ResidentListResponse> callback) {
        ApiRequest request = new ApiRequest();
        request.setBodyObject(owner);
        request.addQueryParam("query", query);
        request.addQueryParams(options);

        httpClient.fetch("https://service.example/fds/api/archive", request, callback);
    }

    public void getArchiveInfo(String personcardNo, final ToastCallback<ResidentItem> callback) {
        ApiRequest request = new ApiRequest();
        request.setBodyObject(owner);
        request.addQueryParam("personcardNo", personcardNo);

        httpClient.fetch("https://service.example/fds/api/archive/info", request, callback);
    }

    public void getSignInfo(String personId, final ToastCallback<ResidentDetailItem> callback) {
        ApiRequest request = new ApiRequest();
        // personId is concatenated directly into the path, so the value must already be valid as a
        // path segment.
        request.setUrl("https://service.example/fds/api/sign/info/" + personId);
        httpClient.get(request, callback);
    }

    public void getNfcPerson(String id, final ToastCallback<ResidentServiceItem> callback) {
        ApiRequest request = new ApiRequest();
        request.setUrl("https://service.example/fds/api/person/nfc/" + id);
        httpClient.get(request, callback);
    }

    /**
     * /fdapp/api/chronic/person
     */
    public void getChronicPerson(String cardNo, String orgCode,
                                 final ToastCallback<ResidentServiceItem> callback) {
        ApiRequest request = new ApiRequest();
        // The card type is always sent as "01"; only the number and the organisation code vary per
        // call.
        request.addQueryParam("personcardType", "01");
        request.addQueryParam("personcardNo", cardNo);
        request.addQueryParam("hosOrgCode", orgCode);

        request.setUrl("https://gateway.example/fdapp/api/chronic/person");
        httpClient.get(request, callback);
    }


    /**
     * /fdapp/api/archive/v1/doctor/third/report
     */
    public void getThirdReport(final ToastCallback callback) {
        ApiRequest request = new ApiRequest();
        request.setUrl("https://gateway.example/fdapp/api/archive/v1/doctor/third/report");
        httpClient.get(request, callback);
    }

    /**
     * personapply
     */
    public void fetchApply(String applyId, final ToastCallback callback) {
        ApiRequest request = new ApiRequest();

        // The URL can be set before or after the query parameter, because the query string is
        // assembled and signed only when the request is built.
        request.setUrl("https://service.example/fds/api/personapply");
        request.addQueryParam("applyId", applyId);

        httpClient.get(request, callback);
    }

    /**
     * /apply/refuse
     */
    public void refuseApply(String applyId, final ToastCallback callback) {
        ApiRequest request = new ApiRequest();
        request.setUrl("https://service.example/fds/api/personapply/refuse");
        // applyId is sent as a form parameter here, not as a query parameter as in fetchApply.
        request.addFormParam("applyId", applyId);

        httpClient.post(request, callback);
    }

    /**
     * /apply/agree
     */
    public void agreeApply(String applyId, final ToastCallback callback) {
        ApiRequest request = new ApiRequest();

        request.setUrl("https://service.example/fds/api/personapply/agree");
        request.addFormParam("applyId", applyId);

        httpClient.post(request, callback);
    }

    /**
     * 获取下级行政区域
     */
    public void getLowerAreas(String code, final ToastCallback<DicAreaItem> callback) {
        ApiRequest request = new ApiRequest();

        // The parent area code forms the last path segment, and the response lists the areas
        // directly below it.
        request.setUrl("https://service.example/fds/api/dict/area/lower/" + code);
        httpClient.get(request, callback);
    }

    /**
     * 创建新的居民档案
     */
    public void createArchive(PersonInfo personInfo, final ToastCallback callback) {
        ApiRequest request = new ApiRequest();

        // The whole PersonInfo is serialized as the JSON body, so the signature covers that body.
        request.setJsonBody(personInfo);
        request.setUrl("https://service.example/fds/api/archive");

        httpClient.post(request, callback);
    }

    /**
     * /api/sign/release 居民解签
     */
    public void releaseSign(UnSignItem unSignItem, final ToastCallback callback) {
        ApiRequest request = new ApiRequest();

        // The UnSignItem is posted as a JSON body.
        request.setJsonBody(unSignItem);
        request.setUrl("https://service.example/fds/api/sign/release");

        httpClient.post(request, callback);
    }

    /**
     * /api/sign/jingan/signCount
     */
    public void getSignCount(final ToastCallback<String> callback) {
        ApiRequest request = new ApiRequest();
        request.setUrl("https://service.example/fds/api/sign/jingan/signCount");

        httpClient.get(request, callback);
    }

    public void cancel(Object tag) {
        // A null tag is ignored, so it never cancels anything.
        if (tag != null)
            httpClient.cancel(tag);
    }

}
