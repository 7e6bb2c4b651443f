/*
 * Requests extension prescription items for one person card number through a per-instance
 * HttpClient, adding the caller's map as further query parameters and passing the results to the
 * given callback.
 */
package com.belvalin.hs.g.fdm.doctor.request;

import com.belvalin.hs.fdm.common.util.HttpClient;
import com.belvalin.hs.g.fdm.doctor.entity.api.ExtensionPrescriptionItem;

import app.net.callback.ToastCallback;

import net.rentarex.HttpRequestBuilder;

import java.util.Map;

public class ExtensionPrescriptionApi {
    private HttpClient httpClient;

    public ExtensionPrescriptionApi() {
        httpClient = new HttpClient();
    }

    public void getExtensionPrescriptions(Map<String, String> paramsMap, String personcardNo, ToastCallback<ExtensionPrescriptionItem> callback) {
        HttpRequestBuilder params = new RequestParams();
        params.addQueryParam("personcardNo", personcardNo);
        // personcardNo is added first and the caller's entries after it, all as query parameters
        // of the same request.
        params.addQueryParams(paramsMap);
        httpClient.request("https://app.clinic-service.example/fds/api/ext-rx/list", params, callback);
    }
}
