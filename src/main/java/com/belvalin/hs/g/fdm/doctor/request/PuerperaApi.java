/*
 * Calls the postnatal-care endpoints to save and load follow-up records, and to fetch hospital
 * lists, examination results and the mother list. Every request carries an api-version header of
 * v1 alongside its parameters. Each one is sent through this object's own HttpClient, and results
 * go to the caller's ToastCallback.
 */
package com.belvalin.hs.g.fdm.doctor.request;

import com.belvalin.hs.g.fdm.doctor.entity.api.PuerperaFollowUpItem;
import com.belvalin.hs.g.fdm.doctor.response.PuerperaListResponse;

import app.net.callback.ToastCallback;
import net.rentarex.HttpRequestBuilder;
import com.belvalin.hs.fdm.common.util.HttpClient;

import java.util.Map;

public class PuerperaApi {

    private HttpClient httpClient = new HttpClient();

    /**
     * 保存产后访
     */
    public void savePuerperaFollowUp(PuerperaFollowUpItem puerperaFollowUpItem, final ToastCallback
            callback) {
        HttpRequestBuilder builder = new ApiRequest();
        // Saving and loading follow-ups share one path: this POST sends the item as JSON, while
        // getPuerperaFollowUps sends a GET to the same path with cfid and sfrq.
        builder.addHeader("api-version", "v1");
        builder.setJsonBody(puerperaFollowUpItem);
        builder.setUrl("https://doctor.health.example/fds/api/postnatalCare");
        httpClient.post(builder, callback);
    }

    /**
     * 获取医院列表
     */
    public void getPuerperaHospitals(final ToastCallback callback) {
        HttpRequestBuilder builder = new ApiRequest();
        builder.addHeader("api-version", "v1");
        builder.setUrl("https://doctor.health.example/fds/api/postnatalCare/hospitals");
        httpClient.get(builder, callback);
    }

    /**
     * 获取检查结果
     */
    public void getPuerperaResults(String person_crad, final ToastCallback callback) {
        HttpRequestBuilder builder = new ApiRequest();
        builder.addHeader("api-version", "v1");
        // The value passed in is sent under the query name id.
        builder.addQueryParam("id", person_crad);
        builder.setUrl("https://doctor.health.example/fds/api/postnatalCare/results");
        httpClient.get(builder, callback);
    }

    /**
     * 加载随访表
     */
    public void getPuerperaFollowUps(String cfid, String sfrq, final ToastCallback callback) {
        HttpRequestBuilder builder = new ApiRequest();
        builder.addHeader("api-version", "v1");
        builder.addQueryParam("cfid", cfid);
        builder.addQueryParam("sfrq", sfrq);
        builder.setUrl("https://doctor.health.example/fds/api/postnatalCare");
        httpClient.get(builder, callback);
    }

    /**
     * 获取产妇列表
     */
    public void getPuerperaList(Map<String, String> idValue, String nameOrCardNo, String status, final ToastCallback<PuerperaListResponse> callback) {
        HttpRequestBuilder builder = new ApiRequest();
        builder.addHeader("api-version", "v1");
        // The single search text is sent as name, whether it holds a name or a card number.
        builder.addQueryParam("name", nameOrCardNo);
        // When status equals DictionaryManager.allCode, isFangshi is sent empty; any other value
        // is sent as given.
        if (DictionaryManager.allCode.equals(status)) {
            builder.addQueryParam("isFangshi", "");
        } else {
            builder.addQueryParam("isFangshi", status);
        }
        builder.addQueryParams(idValue);
        builder.setUrl("https://doctor.health.example/fds/api/postnatalCare/list");
        httpClient.get(builder, callback);

    }

}
