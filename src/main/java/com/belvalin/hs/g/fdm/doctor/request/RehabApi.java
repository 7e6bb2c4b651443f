/*
 * Wraps the rehabilitation endpoints behind one shared instance. Each method builds a fresh
 * RequestParams and fills it either with a JSON body sent through postJson or with query
 * parameters sent through request or execute. It then hands the server reply to the caller's
 * callback. All methods use the static httpClient, which getInstance replaces on every call, so a
 * request goes out on whichever client the latest getInstance created. getMedicList and
 * getPatientInfoByPid read their parameter from SharedPrefs, so that value has to be stored first.
 */
package com.belvalin.hs.g.fdm.doctor.request;

import com.belvalin.hs.fdm.common.util.HttpClient;
import com.belvalin.hs.g.fdm.doctor.entity.ResidentItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation.CallEvent;
import com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation.EffectRepealEvent;
import com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation.EffetcEditorEvent;
import com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation.IsCallEvent;
import com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation.ScanEvent;
import com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation.SickPersonEvent;
import com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation.SickPersonTherapyBean;
import com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation.WaitEffectEvent;
import com.belvalin.hs.g.fdm.doctor.util.rehabilitation.SharedPrefs;

import app.net.callback.ToastCallback;

import net.rentarex.HttpRequestBuilder;
import net.rentarex.RequestCall;

import java.util.HashMap;
import java.util.Map;

public class RehabApi {
    /**
     * Built during class initialisation, and its constructor sets httpClient at the same time.
     */
    private static RehabApi instance = new RehabApi();
    private static HttpClient httpClient;
    private RehabApi() {
        // Runs while the static instance is being created, so httpClient is set before any outside
        // call. The httpClient declaration has no initializer, so that value is not cleared
        // afterwards. The returned instance is ignored here.
        RehabApi.getInstance();
    }

    // 每次获取实例时都会新建 HttpClient
    public static RehabApi getInstance() {
        httpClient = new HttpClient();
        return instance;
    }

    //取消治疗
    public <T> void cancelTreat(EffectRepealEvent effectRepealEvent,ToastCallback<T> callback){
        HttpRequestBuilder params = new RequestParams();
        params.setJsonBody(effectRepealEvent);
        httpClient.postJson("https://portal.clinic-service.example/fdapp/api/rehabilitation/v1/abutment/cancelTreat",params,callback);
    }
    //保存疗效评价
    public <T> void saveSummary(EffetcEditorEvent effetcEditorEvent,ToastCallback<T> callback){
        HttpRequestBuilder params = new RequestParams();
        params.setJsonBody(effetcEditorEvent);
        httpClient.postJson("https://portal.clinic-service.example/fdapp/api/rehabilitation/v1/summary",params,callback);
    }

    /**
     * Posts the therapy bean as a JSON body to a fixed endpoint, whereas postSickPersonTherapy
     * sends the same bean type to a URL the caller supplies.
     */
    public <T> void checkPop(SickPersonTherapyBean sickPersonTherapyBean,ToastCallback<T> callback){
        HttpRequestBuilder params = new RequestParams();
        params.setJsonBody(sickPersonTherapyBean);
        httpClient.postJson("https://portal.clinic-service.example/fdapp/api/rehabilitation/v1/abutment/checkPop",params,callback);
    }
   //查询进行中的治疗
    public <T> void getWaitTherapyList(WaitEffectEvent waitEffectEvent,ToastCallback<T> callback){
        HttpRequestBuilder params = new RequestParams();
        params.setJsonBody(waitEffectEvent);
        httpClient.postJson("https://portal.clinic-service.example/fdapp/api/rehabilitation/v1/treat/inprocess",params,callback);
    }

    public <T> void getMedicList(ToastCallback<T> callback){
        HttpRequestBuilder params = new RequestParams();
        // The department id comes from the SharedPrefs singleton at call time, not from an
        // argument.
        params.addQueryParam("deptCode", SharedPrefs.getInstance().getDepartmentId());
        httpClient.request("https://portal.clinic-service.example/fdapp/api/rehabilitation/v1/user/getUserVos",params,callback);
    }

    /**
     * This overload and the IsCallEvent one differ only in body type; the compiler picks one by
     * the static type of the event argument.
     */
    public <T> void post(String url, CallEvent callEvent,ToastCallback<T> callback){
        HttpRequestBuilder params = new RequestParams();
        params.setJsonBody(callEvent);
        httpClient.postJson(url,params,callback);
    }

    public <T> void post(String url, IsCallEvent isCallEvent,ToastCallback<T> callback){
        HttpRequestBuilder params = new RequestParams();
        params.setJsonBody(isCallEvent);
        httpClient.postJson(url, params, callback);
    }

    public <T> void postSickPersonEvent(String url, SickPersonEvent sickPersonEvent,ToastCallback<T> callback){
        HttpRequestBuilder params = new RequestParams();
        params.setJsonBody(sickPersonEvent);
        httpClient.postJson(url, params, callback);
    }

    public <T> void postSickPersonTherapy(String url, SickPersonTherapyBean sickPersonTherapyBean,ToastCallback<T> callback){
        HttpRequestBuilder params = new RequestParams();
        params.setJsonBody(sickPersonTherapyBean);
        httpClient.postJson(url, params, callback);
    }

    public <T> void getScanResult(String code,ToastCallback<T> callback){
        HttpRequestBuilder params = new RequestParams();
        // The scanned code is wrapped in a ScanEvent through setCardNoAES and posted as JSON
        // rather than sent as a query parameter.
        ScanEvent scanEvent = new ScanEvent();
        scanEvent.setCardNoAES(code);
        params.setJsonBody(scanEvent);
        httpClient.postJson("https://portal.clinic-service.example/fdapp/api/rehabilitation/v1/user/scanCode", params, callback);
    }

    public void getUserInfo(String account, String hospitalid, ToastCallback callback){
        HttpRequestBuilder params = new RequestParams();
        params.addQueryParam("account",account);
        params.addQueryParam("hospitalid",hospitalid);
        // Sets the URL on the builder and calls execute, whereas most neighbouring methods pass
        // the URL to request.
        params.setUrl("https://portal.clinic-service.example/fdapp/api/rehabilitation/v1/user/getUserInfo");
        httpClient.execute(params,callback);
    }

    /**
     * The map entries go out as query parameters through request, not as a JSON body through
     * postJson.
     */
    public <T> void postWithParams(String url, HashMap<String,String> params, ToastCallback<T> callback){
        HttpRequestBuilder params1 = new RequestParams();
        params1.addQueryParams(params);
        httpClient.request(url, params1, callback);
    }

    public <T> void getSickPersonList(HashMap<String,String> finishTreat,HashMap<String,String> finishTreatForm,ToastCallback<T> callback){
        HttpRequestBuilder params = new RequestParams();
        // finishTreat entries are added before finishTreatForm entries, both as query parameters
        // of one request.
        params.addQueryParams(finishTreat);
        params.addQueryParams(finishTreatForm);
        httpClient.request("https://portal.clinic-service.example/fdapp/api/rehabilitation/v1/treat/finish", params, callback);
    }

    public <T> void getEmrPageList(Map<String,String> flags,ToastCallback<T> callback){
        HttpRequestBuilder params=new RequestParams();
        params.addQueryParams(flags);
        httpClient.request("https://portal.clinic-service.example/fdapp/api/rehabilitation/v1/abutment/emr/index/pageList", params, callback);
    }

    public <T> void getSetting(ToastCallback<T> callback){
        RequestParams params = new RequestParams();
        httpClient.request("https://portal.clinic-service.example/fdapp/api/rehabilitation/v1/user/setting", params,callback);
    }

    public <T> void getPatientInfoByPid(String url,ToastCallback<T> callback){
        HttpRequestBuilder params = new RequestParams();
        // The pid comes from SharedPrefs at call time; the caller supplies only the URL.
        params.addQueryParam("pid",SharedPrefs.getInstance().getSickPersonId());
        httpClient.request(url, params, callback);
    }

    /**
     * The only method here that returns the RequestCall from request, so the caller keeps a handle
     * on the request; the reply is typed as ResidentItem.
     */
    public RequestCall getResident(String personcardNo,ToastCallback<ResidentItem> callback){
        HttpRequestBuilder params=new RequestParams();
        params.addQueryParam("personcardNo",personcardNo);
        return httpClient.request("https://app.clinic-service.example/fds/api/archive/info",params, callback);
    }

    public <T> void getPatientNote(String pid,ToastCallback<T> callback){
        HttpRequestBuilder params=new RequestParams();
        params.addQueryParam("pid", pid);
        httpClient.request("https://portal.clinic-service.example/fdapp/api/rehabilitation/v1/treat/patientnote", params, callback);
    }
}
