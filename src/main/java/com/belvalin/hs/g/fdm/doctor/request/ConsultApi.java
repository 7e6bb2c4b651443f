/*
 * Wraps four consult-related HTTP calls behind one lazily created instance that owns a single
 * HttpClient. Each method builds a fresh ApiRequest, sets its URL and either a JSON body or query
 * parameters, then passes it with the caller's callback to that shared client. The detail request
 * and the answer submission use the same question path and differ only in the verb, GET versus
 * POST.
 */
package com.belvalin.hs.g.fdm.doctor.request;

import com.belvalin.hs.fdm.common.util.HttpClient;
import com.belvalin.hs.g.fdm.doctor.entity.api.ConsultAnswerItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.ConsultDetailItem;
import com.belvalin.hs.g.fdm.doctor.response.ConsultListResponse;
import app.net.callback.ToastCallback;
import net.rentarex.HttpRequestBuilder;

import java.util.Map;

/**
 * 健康咨询接口
 */
public class ConsultApi {

    private static ConsultApi instance;
    private HttpClient client;
    private ConsultApi(){
        client = new HttpClient();
    }

    /**
     * Double-checked creation: only the first caller that finds instance null builds the object
     * inside the class lock, and later calls return that same instance.
     */
    public static ConsultApi getInstance(){
        if(instance == null){
            synchronized (ConsultApi.class){
                if(instance == null){
                    instance = new ConsultApi();
                }
            }
        }
        return instance;
    }

    public void getConsultDetail(String questionID, ToastCallback<ConsultDetailItem> callback ){
        HttpRequestBuilder request = new ApiRequest();
        request.setUrl("https://service.example/fds/api/answer/question/"+questionID);
        client.get(request, callback);
    }

    /**
     * The answer text is wrapped in a ConsultAnswerItem and sent as the JSON body. The callback is
     * raw-typed, so no response type is declared here.
     */
    public void submitAnswer(String questionID, String answer_content, ToastCallback callback){
        HttpRequestBuilder request = new ApiRequest();
        ConsultAnswerItem item = new ConsultAnswerItem();
        item.setContent(answer_content);
        request.setJsonBody(item);
        request.setUrl("https://service.example/fds/api/answer/question/"+questionID);
        client.post(request, callback);
    }

    /**
     * 我的咨询
     */
    public void getConsultList(Map<String, String> params, ToastCallback<ConsultListResponse> callback){
        HttpRequestBuilder request = new ApiRequest();
        request.setUrl("https://service.example/fds/api/answer/questions");
        // The caller's map becomes the query string; which keys, such as paging, are accepted is
        // set by the server, not checked here.
        request.addQueryParams(params);
        client.get(request, callback);
    }

    /**
     * 公共待回复列表
     */
    public void fetchConsults(Map<String, String> params, ToastCallback<ConsultListResponse> callback){
        HttpRequestBuilder request = new ApiRequest();
        request.setUrl("https://service.example/fds/api/answer/question/public/unanswered");
        request.addQueryParams(params);
        client.get(request, callback);
    }
}
