/*
 * Queries referral records either by a general query string or by person. Each query sends
 * queryType and the caller's id map, and the response is parsed into ReferralListResponse for the
 * callback.
 */
package com.belvalin.hs.g.fdm.doctor.request;

import com.belvalin.hs.g.fdm.doctor.response.ReferralListResponse;

import app.net.callback.ToastCallback;
import net.rentarex.HttpRequestBuilder;
import com.belvalin.hs.fdm.common.util.HttpClient;

import java.util.Map;

public class ReferralApi {

    private HttpClient httpClient = new HttpClient();

    /**
     * 转诊查询接口
     */
    public void getReferralStatus(Map<String, String> idValue, String query, String queryType, final ToastCallback<ReferralListResponse>
            callback) {
        HttpRequestBuilder builder = new ApiRequest();
        builder.addQueryParam("query", query);
        builder.addQueryParam("queryType", queryType);
        builder.addQueryParams(idValue);
        // The URL is passed straight to getWithUrl rather than through setUrl.
        httpClient.getWithUrl("https://doctor.health.example/fds/api/referral/status", builder, callback);
    }

    /**
     * 通过人员查询转诊信息
     */
    public void getReferralByPerson(Map<String, String> idValue, String applyUserId, String queryType, String personcardNo, final ToastCallback<ReferralListResponse> callback) {
        HttpRequestBuilder builder = new ApiRequest();
        // applyUserId is sent under the query name query, and the person's card number as
        // personcardNo.
        builder.addQueryParam("query", applyUserId);
        builder.addQueryParam("queryType", queryType);
        builder.addQueryParam("personcardNo", personcardNo);
        builder.addQueryParams(idValue);
        httpClient.getWithUrl("https://doctor.health.example/fds/api/referral/person", builder, callback);
    }

}
