/*
 * Builds and sends the family sick-bed requests: each method creates a fresh ApiRequest, fills in
 * query parameters or a JSON body, and hands it with a callback to one shared HttpClient. Four
 * send styles appear: post with the URL as an argument, post or postBody with the URL set on the
 * request, and get with the URL as an argument. Results come only through the callback; the
 * methods return nothing and keep no state apart from the client.
 */
package com.belvalin.hs.g.fdm.doctor.request;

import android.text.TextUtils;

import com.belvalin.hs.g.fdm.doctor.entity.api.SickBedCancel;
import com.belvalin.hs.g.fdm.doctor.entity.api.SickBedEmr;
import com.belvalin.hs.g.fdm.doctor.entity.api.SickbedBedCheckItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.SickbedDetailItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.SickbedExecuteItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.SickbedSubmitOrderItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.StackItem;
import com.belvalin.hs.g.fdm.doctor.response.SickbedCheckListResponse;
import com.belvalin.hs.g.fdm.doctor.response.SickbedDocAdviceListResponse;
import com.belvalin.hs.g.fdm.doctor.response.SickbedListResponse;
import com.belvalin.hs.g.fdm.doctor.response.SickbedOrderListResponse;

import app.net.callback.ToastCallback;
import app.net.callback.ViewGroupCallback;
import com.belvalin.hs.fdm.common.util.HttpClient;
import net.rentarex.HttpRequestBuilder;

import java.util.List;
import java.util.Map;

public class SickbedApi {
    /**
     * One client shared by every call made on this instance.
     */
    private HttpClient client = new HttpClient();

    /**
     * Sends the whole check item as a JSON body, passing the URL to post instead of setting it on
     * the request.
     */
    public void submitBedCheck(SickbedBedCheckItem data, ToastCallback cb) {
        HttpRequestBuilder req = new ApiRequest();
        req.setJsonBody(data);
        client.post("https://app.clinic.example/fds/api/familybed/bedcheck", req, cb);
    }

    /**
     * Body submissions use postBody with the URL set on the request; submitDocAdvice follows the
     * same pattern with a list.
     */
    public void submitCharges(SickbedExecuteItem data, ToastCallback cb) {
        HttpRequestBuilder req = new ApiRequest();
        req.setJsonBody(data);
        req.setUrl("https://app.clinic.example/fds/api/familybed/charges");
        client.postBody(req, cb);
    }

    /**
     * Carries no parameters; the URL alone selects what is asked for.
     */
    public void queryDrugStores(ToastCallback cb) {
        HttpRequestBuilder req = new ApiRequest();
        req.setUrl("https://app.clinic.example/fds/api/familybed/dict/drugstore");
        client.post(req, cb);
    }

    /**
     * bedRegId is added as given, with no empty check.
     */
    public void getBedDetail(String bedRegId, ViewGroupCallback<SickbedDetailItem> cb) {
        HttpRequestBuilder req = new ApiRequest();
        req.addQueryParam("bedRegId", bedRegId);
        client.get("https://app.clinic.example/fds/api/familybed/v2", req, cb);
    }

    public void queryOrderFrequency(String type, ToastCallback cb) {
        HttpRequestBuilder req = new ApiRequest();
        // A null or empty type falls back to "1": queryOrderFrequency("", cb) and
        // queryOrderFrequency(null, cb) both send type=1, while "2" is sent unchanged.
        req.addQueryParam("type", TextUtils.isEmpty(type) ? "1" : type);
        req.setUrl("https://app.clinic.example/fds/api/familybed/dict/orderfre");
        client.post(req, cb);
    }

    /**
     * The full list is serialized as one body in a single request.
     */
    public void submitDocAdvice(List<SickbedSubmitOrderItem> orders, ToastCallback cb) {
        HttpRequestBuilder req = new ApiRequest();
        req.setJsonBody(orders);
        req.setUrl("https://app.clinic.example/fds/api/familybed/docadvice");
        client.postBody(req, cb);
    }

    public void getDocAdviceHistory(Map<String, String> queryMap, String bedRegId,
                                    ViewGroupCallback<SickbedDocAdviceListResponse> cb) {
        HttpRequestBuilder req = new ApiRequest();
        req.addQueryParam("bedRegId", bedRegId);
        // queryMap entries are added after the fixed parameter, as in every method that takes a
        // queryMap.
        req.addQueryParams(queryMap);
        client.get("https://app.clinic.example/fds/api/familybed/history/docadvice", req, cb);
    }

    public void getChargeList(Map<String, String> queryMap, String classifyType, String drugStoreCode, ViewGroupCallback<SickbedOrderListResponse> cb) {
        HttpRequestBuilder req = new ApiRequest();
        // The classifyType argument is sent under the key chargeCode; getChargeListByClass sends
        // its chargeCode argument as classifyType on the same endpoint.
        req.addQueryParam("chargeCode", classifyType);
        // drugStoreCode is optional: a null or empty code sends no parameter at all rather than an
        // empty one.
        if (!TextUtils.isEmpty(drugStoreCode)) {
            req.addQueryParam("drugStoreCode", drugStoreCode);
        }
        req.addQueryParams(queryMap);
        client.get("https://app.clinic.example/fds/api/familybed/charges", req, cb);
    }

    public void getBedList(Map<String, String> queryMap, String bedRegStatus, String query, ToastCallback<SickbedListResponse> cb) {
        HttpRequestBuilder req = new ApiRequest();
        // query and bedRegStatus are added without any empty check, unlike the optional parameters
        // elsewhere.
        req.addQueryParam("query", query);
        req.addQueryParam("bedRegStatus", bedRegStatus);
        req.addQueryParams(queryMap);
        client.get("https://app.clinic.example/fds/api/familybed/list/v2", req, cb);
    }

    /**
     * Same endpoint as getChargeList, with a search text added under query.
     */
    public void getChargeListByClass(Map<String, String> queryMap, String searchKey, String chargeCode, String drugStoreCode, ViewGroupCallback<SickbedOrderListResponse> cb) {
        HttpRequestBuilder req = new ApiRequest();
        req.addQueryParam("query", searchKey);
        req.addQueryParam("classifyType", chargeCode);
        if (!TextUtils.isEmpty(drugStoreCode)) {
            req.addQueryParam("drugStoreCode", drugStoreCode);
        }
        req.addQueryParams(queryMap);
        client.get("https://app.clinic.example/fds/api/familybed/charges", req, cb);
    }

    public void getCheckHistory(Map<String, String> queryMap, boolean isRef, String bedRegId, ViewGroupCallback<SickbedCheckListResponse> cb) {
        HttpRequestBuilder req = new ApiRequest();
        req.addQueryParam("bedRegId", bedRegId);
        // isRef is sent only when true, as "1"; false sends no parameter at all.
        if (isRef) {
            req.addQueryParam("isRef", "1");
        }
        req.addQueryParams(queryMap);
        client.get("https://app.clinic.example/fds/api/familybed/history/bedcheck", req, cb);
    }

    public void queryOrderWays(ToastCallback cb) {
        HttpRequestBuilder req = new ApiRequest();
        req.setUrl("https://app.clinic.example/fds/api/familybed/dict/orderway");
        client.post(req, cb);
    }

    /**
     * A single bedRegId query, the same shape as getEmrInfo.
     */
    public void getCancelInfo(String bedRegId, ToastCallback<SickBedCancel> cb) {
        HttpRequestBuilder req = new ApiRequest();
        req.addQueryParam("bedRegId", bedRegId);
        client.get("https://app.clinic.example/fds/api/yp/familybed/cancel/info", req, cb);
    }

    /**
     * itemTypeCode is sent as itemType, with no empty check.
     */
    public void getSkillItemCharges(Map<String, String> queryMap, String itemTypeCode, ViewGroupCallback<SickbedOrderListResponse> cb) {
        HttpRequestBuilder req = new ApiRequest();
        req.addQueryParam("itemType", itemTypeCode);
        req.addQueryParams(queryMap);
        client.get("https://app.clinic.example/fds/api/familybed/charges/skillitem", req, cb);
    }

    public void getEmrInfo(String bedRegId, ToastCallback<SickBedEmr> cb) {
        HttpRequestBuilder req = new ApiRequest();
        req.addQueryParam("bedRegId", bedRegId);
        client.get("https://app.clinic.example/fds/api/yp/familybed/emr/info", req, cb);
    }

    public void getSkillItemTypes(String keyword, ToastCallback<StackItem> cb) {
        HttpRequestBuilder req = new ApiRequest();
        // keyword is sent as chargeType only when it is non-empty; otherwise the request carries
        // no parameters.
        if (!TextUtils.isEmpty(keyword)) {
            req.addQueryParam("chargeType", keyword);
        }
        req.setUrl("https://app.clinic.example/fds/api/familybed/charges/skillitem/type");
        client.post(req, cb);
    }
}
