/*
 * Sends portal requests through one HttpClient that cancelAll can cancel as a whole: one activates
 * a portal item by posting it as JSON, and one fetches the to-do task list with query parameters.
 */
package com.belvalin.hs.g.fdm.doctor.request;

import com.belvalin.hs.fdm.common.util.HttpClient;
import com.belvalin.hs.g.fdm.doctor.entity.api.PostHdjh;
import com.belvalin.hs.g.fdm.doctor.response.TodoTasksListResponse;

import app.net.callback.ToastCallback;

import java.util.Map;

public class PortalApi {

    private HttpClient httpClient;

    public PortalApi() {
        httpClient = new HttpClient();
    }

    public void cancelAll() {
        // A single call cancels every request this instance started.
        if (httpClient != null)
            httpClient.cancel();
    }

    /**
     * 激活PortalItem
     */
    public void activatePortal(PostHdjh postHdjh, final ToastCallback callback) {
        ApiRequest request = new ApiRequest();
        request.setJsonBody(postHdjh);
        request.setUrl("https://service.example/fds/api/portal/active");
        httpClient.post(request, callback);
    }

    /**
     * 获取待办任务列表
     */
    public void getTodoList(Map<String, String> options, String query, String filter, final ToastCallback<TodoTasksListResponse> callback) {
        ApiRequest request = new ApiRequest();
        request.addQueryParam("query", query);
        // The dictionary's "all" code is sent as an empty filter; every other filter value is
        // passed through unchanged.
        if (DictionaryManager.allCode.equals(filter)) {
            request.addQueryParam("filter", "");
        } else {
            request.addQueryParam("filter", filter);
        }
        request.addQueryParams(options);
        httpClient.fetch("https://service.example/fds/api/todo/list", request, callback);
    }
}
