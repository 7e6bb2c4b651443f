/*
 * Builds query requests for drug details, a news list and a drug list. The two drug calls set the
 * URL on the builder and use execute with a ViewGroupCallback, while the news list passes the URL
 * to request with a ToastCallback.
 */
package com.belvalin.hs.g.fdm.doctor.request;

import com.belvalin.hs.fdm.common.util.HttpClient;
import com.belvalin.hs.g.fdm.doctor.entity.api.HealthschoolDrugsDetails;
import com.belvalin.hs.g.fdm.doctor.response.HealthSchoolMedicineResponse;

import app.net.callback.ToastCallback;
import app.net.callback.ViewGroupCallback;

import net.rentarex.HttpRequestBuilder;

import java.util.HashMap;
import java.util.Map;

public class HealthSchoolApi {
    private HttpClient httpClient;

    public HealthSchoolApi() {
        httpClient = new HttpClient();
    }

    public void getDrugDetails(String drugId, ViewGroupCallback<HealthschoolDrugsDetails> callback){
        HttpRequestBuilder params=new RequestParams();
        params.addQueryParam("drugId",drugId);
        params.setUrl("https://app.clinic-service.example/fds/api/health-sch/drug");
        httpClient.execute(params,callback);
    }

    public void getNewsList(String type, HashMap<String ,String> flags, ToastCallback callback){
        HttpRequestBuilder requestParams=new RequestParams();
        // Every flags entry is sent as is, and when flags is not null its "flag" value is also
        // sent as "page". For flags {"flag":"2"}, the request carries flag=2 and page=2 alongside
        // categoryId.
        requestParams.addQueryParams(flags);
        requestParams.addQueryParam("categoryId",type);
        if(flags != null) {
            requestParams.addQueryParam("page", flags.get("flag"));
        }
        httpClient.request("https://app.clinic-service.example/fds/api/information/v1/newslist",requestParams,callback);
    }

    /**
     * 获取药物列表
     * @param type 1 使用 query 参数查询，其它使用 indication 参数查询
     */
    public void getDrugList(Map<String ,String> flags, int type, String keyword, ViewGroupCallback<HealthSchoolMedicineResponse> callback){
        HttpRequestBuilder requestParams=new RequestParams();

        // Only type 1 selects "query"; any other value, such as 0 or 2, sends the keyword as
        // "indication". The flags entries follow it.
        requestParams.addQueryParam(type == 1 ? "query" : "indication", keyword);

        requestParams.addQueryParams(flags);
        requestParams.setUrl("https://app.clinic-service.example/fds/api/health-sch/drug/list");
        httpClient.execute(requestParams, callback);
    }
}
