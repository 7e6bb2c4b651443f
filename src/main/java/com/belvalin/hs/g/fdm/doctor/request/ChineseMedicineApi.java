/*
 * Sends TCM requests through one HttpClient: a Tzbs item posted as a JSON body, and a paged
 * chronic list whose query, filter, organisation code and extra options are sent as query
 * parameters.
 */
package com.belvalin.hs.g.fdm.doctor.request;

import com.belvalin.hs.fdm.common.util.HttpClient;
import com.belvalin.hs.g.fdm.doctor.entity.api.TzbsItem;
import com.belvalin.hs.g.fdm.doctor.response.ChineseMedicineListResponse;

import app.net.callback.ToastCallback;
import app.net.callback.ViewGroupCallback;

import java.util.HashMap;

public class ChineseMedicineApi {

    private HttpClient httpClient;

    public ChineseMedicineApi() {
        httpClient = new HttpClient();
    }

    public void submitTzbs(TzbsItem tzbsItem, final ToastCallback callback) {
        ApiRequest request = new ApiRequest();
        request.setJsonBody(tzbsItem);
        request.setUrl("https://service.example/fds/api/tcm/tzbs");
        httpClient.post(request, callback);
    }

    /**
     * The fixed parameters are added first, followed by every entry of options.
     */
    public void getChronicList(HashMap<String, String> options, String query, String filter, String hosOrgCode, final ViewGroupCallback<ChineseMedicineListResponse> callback) {
        ApiRequest request = new ApiRequest();
        request.addQueryParam("query", query);
        // The dictionary's "all" code is sent as an empty filter. For example, filter equal to
        // DictionaryManager.allCode becomes "filter=", while any other value is sent unchanged.
        if (DictionaryManager.allCode.equals(filter)) {
            request.addQueryParam("filter", "");
        } else {
            request.addQueryParam("filter", filter);
        }
        request.addQueryParam("hosOrgCode", hosOrgCode);
        request.addQueryParams(options);
        httpClient.fetch("https://gateway.example/fdapp/api/chronic/list", request, callback);
    }

}
