/*
 * Saves, fetches and lists prescriptions on one rx resource: saving POSTs a PrescriptionSaveItem
 * as JSON, and fetching GETs the same path with an rxId query. The list call adds query and filter
 * parameters plus the caller's id map, and it reports through a ViewGroupCallback instead of a
 * ToastCallback.
 */
package com.belvalin.hs.g.fdm.doctor.request;

import com.belvalin.hs.g.fdm.doctor.entity.api.PrescriptionSaveItem;
import com.belvalin.hs.g.fdm.doctor.response.PrescriptionListResponse;

import app.net.callback.ToastCallback;
import app.net.callback.ViewGroupCallback;
import net.rentarex.HttpRequestBuilder;
import com.belvalin.hs.fdm.common.util.HttpClient;

import java.util.Map;

public class PrescriptionApi {

    /**
     * There is no shared instance; each PrescriptionApi object builds its own HttpClient.
     */
    private HttpClient httpClient = new HttpClient();

    /**
     * 保存处方
     */
    public void savePrescription(PrescriptionSaveItem prescription, final ToastCallback callback) {
        HttpRequestBuilder builder = new ApiRequest();
        builder.setJsonBody(prescription);
        builder.setUrl("https://doctor.health.example/fds/api/health-edu/rx");
        httpClient.post(builder, callback);
    }

    /**
     * 处方详情
     */
    public void getPrescription(String id, final ToastCallback callback) {
        HttpRequestBuilder builder = new ApiRequest();
        builder.addQueryParam("rxId", id);
        builder.setUrl("https://doctor.health.example/fds/api/health-edu/rx");
        httpClient.get(builder, callback);
    }

    /**
     * 处方列表
     */
    public void getPrescriptionList(Map<String, String> idValue, String query, String filter, final ViewGroupCallback<PrescriptionListResponse> callback) {
        HttpRequestBuilder builder = new ApiRequest();
        builder.addQueryParam("query", query);
        builder.addQueryParam("filter", filter);
        // The caller's id map is appended after query and filter.
        builder.addQueryParams(idValue);
        builder.setUrl("https://doctor.health.example/fds/api/health-edu/rx/list");
        httpClient.get(builder, callback);
    }
}
