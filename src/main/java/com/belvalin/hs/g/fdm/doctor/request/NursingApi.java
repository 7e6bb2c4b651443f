/*
 * Wraps the nursing-service HTTP endpoints: reading and submitting doctor advice, listing and
 * deciding nursing applications, listing, signing in to and finishing nursing plans, and frequency
 * and medicine dictionary lookups. Every request method builds a new ApiRequest, fills in query,
 * form, path or JSON parameters, and passes it with the caller's ToastCallback to this object's
 * HttpClient. Results therefore arrive through that callback rather than as return values.
 * flattenNursingPlans is the only local logic: it turns grouped plan data into one flat list of
 * header and child rows.
 */
package com.belvalin.hs.g.fdm.doctor.request;

import com.belvalin.hs.g.fdm.doctor.entity.api.CareAgreeItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.CareDetailItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.CareRefuseItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.CareSearchItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.NursingPlanListData;

import app.net.callback.ToastCallback;
import net.rentarex.HttpRequestBuilder;
import com.belvalin.hs.fdm.common.util.HttpClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NursingApi {

    /**
     * There is no getInstance here, so each NursingApi that is created gets its own separate
     * HttpClient.
     */
    private HttpClient httpClient = new HttpClient();

    /**
     * Builds a flat list in which each header row is followed by its child rows. Each group with a
     * non-empty nursingPlanVos is added as it is, then each of its plans is wrapped in a new
     * NursingPlanListData with type 1. Null groups and groups without plans are dropped, and a
     * null or empty input yields an empty list. Example: group A with two plans and group B with
     * none give [A, A0, A1], where A0.groupEnd is false and A1.groupEnd is true.
     */
    public List<NursingPlanListData> flattenNursingPlans(List<NursingPlanListData> planList) {
        List<NursingPlanListData> flatList = new ArrayList<>();
        if (planList != null && !planList.isEmpty()) {
            for (NursingPlanListData item : planList) {
                if (item != null && item.nursingPlanVos != null && !item.nursingPlanVos.isEmpty()) {
                    flatList.add(item); // 分组头
                    for (int i = 0; i < item.nursingPlanVos.size(); i++) {
                        NursingPlanListData.NursingPlanItem nursingPlanItem = item.nursingPlanVos.get(i);
                        NursingPlanListData nursingPlanListData = new NursingPlanListData();
                        // The plan object itself is reused, not copied, so the groupEnd, card
                        // number and header link set below also change the entries inside the
                        // header's nursingPlanVos.
                        nursingPlanListData.nursingItem = nursingPlanItem;
                        nursingPlanListData.type = 1;
                        nursingPlanListData.nursingItem.groupEnd = i == item.nursingPlanVos.size() - 1;
                        nursingPlanListData.nursingItem.consumerPersonCardNo = item.consumerPersonCardNo;
                        nursingPlanListData.nursingItem.nursingInfo = item; // 把分组头绑进去
                        flatList.add(nursingPlanListData);
                    }
                }
            }
        }
        return flatList;
    }

    public void postAdviceDetail(CareDetailItem data, final ToastCallback callback) {
        HttpRequestBuilder builder = new ApiRequest();
        builder.setJsonBody(data);
        builder.setUrl("https://mobile.health.example/fdapp/api/ihos/v1/doctor/advice/with/detail");
        httpClient.post(builder, callback);
    }

    public void getFrequencyDict(final ToastCallback callback) {
        HttpRequestBuilder builder = new ApiRequest();
        builder.setUrl("https://mobile.health.example/fdapp/api/ihos/v1/nursing/his/dict/requency/list");
        httpClient.get(builder, callback);
    }

    // 护理任务取消或完成
    public void submitNursing(String id, int type, String remarkOrSummary, String fileIds, final ToastCallback callback){
        HttpRequestBuilder builder = new ApiRequest();
        builder.addFormParam("id", id);
        builder.addFormParam("fileIds", fileIds);
        String url;
        //完成
        if (type == 0){
            // Type 0 finishes the task and sends the text as nursingSummary; every other type
            // cancels the task and sends the same text as refuseReason.
            builder.addFormParam("nursingSummary", remarkOrSummary);
            url = "https://mobile.health.example/fdapp/api/ihos/v1/nursing/finish";
        } else {
            builder.addFormParam("refuseReason", remarkOrSummary);
            url = "https://mobile.health.example/fdapp/api/ihos/v1/nursing/cancel";
        }

        httpClient.postForm(url, builder, callback);
    }

    public void getAdviceWithDetail(String adviceId, final ToastCallback callback) {
        HttpRequestBuilder builder = new ApiRequest();
        // The advice id replaces the {id} placeholder in the URL below.
        builder.addPathParam("id", adviceId);

        String url = "https://mobile.health.example/fdapp/api/ihos/v1/doctor/advice/{id}/with/detail";
        //根据ID获取医嘱详情
        httpClient.getWithUrl(url, builder, callback);
    }

    /**
     * 拒绝申请
     */
    public void postRefuseApply(String adviceId, String reason, final ToastCallback callback) {
        // A refusal posts a CareRefuseItem holding both the id and the reason as JSON, whereas
        // postAgreeApply posts only the id.
        CareRefuseItem careRefuseItem = new CareRefuseItem();
        careRefuseItem.id = adviceId;
        careRefuseItem.refuseReason = reason;
        HttpRequestBuilder builder = new ApiRequest();
        builder.setJsonBody(careRefuseItem);
        builder.setUrl("https://mobile.health.example/fdapp/api/ihos/v1/nursing/apply/refuse");
        httpClient.post(builder, callback);
    }

    public void getNursingPlanList(String planListType, String serviceName, String userName, final ToastCallback callback) {
        HttpRequestBuilder builder = new ApiRequest();
        builder.addQueryParam("taskType", serviceName);
        builder.addQueryParam("userName", userName);
        String url;
        // Only "1" selects the finished list; any other value, null included, selects the to-do
        // list.
        if ("1".equals(planListType)) {
            url = "https://mobile.health.example/fdapp/api/ihos/v1/nursing/finishedList";//已完成

        } else {
            url = "https://mobile.health.example/fdapp/api/ihos/v1/nursing/todoList";//未完成
        }
        builder.setUrl(url);
        httpClient.get(builder, callback);
    }

    public void getNursingApplyList(Map<String, String> promisse, String planListType, String search, String taskTpye, final ToastCallback callback) {
        HttpRequestBuilder builder = new ApiRequest();
        // The caller's map entries are added before the fixed history, query and missionType
        // parameters.
        builder.addQueryParams(promisse);
        // history is sent as "1" only when planListType is "1"; every other value sends "2".
        if("1".equals(planListType)) {
            builder.addQueryParam("history", planListType);
        } else {
            builder.addQueryParam("history", "2");
        }
        builder.addQueryParam("query", search);
        builder.addQueryParam("missionType", taskTpye);
        String url = "https://mobile.health.example/fdapp/api/ihos/v2/nursing/apply/list";
        builder.setUrl(url);
        httpClient.get(builder, callback);
    }

    public void getDoctorAdvice(String taskId, final ToastCallback callback){
        HttpRequestBuilder builder = new ApiRequest();
        builder.addQueryParam("applyId", taskId);
        // detailFlag is fixed at 2 for this advice query.
        builder.addQueryParam("detailFlag", "2");
        String url = "https://mobile.health.example/fdapp/api/ihos/v1/doctor/advice";
        builder.setUrl(url);
        httpClient.get(builder, callback);
    }

    /**
     * 完成护理计划
     */
    public void finishNursingPlan(String planId, String latitude, String longitude, final ToastCallback callback) {
        HttpRequestBuilder builder = new ApiRequest();
        // planId fills the {planId} placeholder in the finish URL, while the coordinates travel as
        // form fields.
        builder.addPathParam("planId", planId);
        builder.addFormParam("finishedLongitude", longitude);
        builder.addFormParam("finishedLatitude", latitude);
        httpClient.postForm("https://mobile.health.example/fdapp/api/ihos/v1/nursing/finish/{planId}", builder, callback);
    }

    /**
     * 获取下一条护理计划
     */
    public void getNextPlan(String planId, final ToastCallback callback) {
        HttpRequestBuilder builder = new ApiRequest();
        builder.addQueryParam("id", planId);
        // The plan id is sent as the id query parameter to the next endpoint.
        httpClient.getWithUrl("https://mobile.health.example/fdapp/api/ihos/v1/nursing/next", builder, callback);
    }

    /**
     * 护士进行签到
     */
    public void signIn(String id, String latitude, String longitude, final ToastCallback callback) {
        HttpRequestBuilder builder = new ApiRequest();
        // Sign-in uses the same finishedLongitude and finishedLatitude field names as
        // finishNursingPlan, but sends the id as a form field instead of a path segment.
        builder.addFormParam("id", id);
        builder.addFormParam("finishedLongitude", longitude);
        builder.addFormParam("finishedLatitude", latitude);
        httpClient.postForm("https://mobile.health.example/fdapp/api/ihos/v1/nursing/sign", builder, callback);
    }

    /**
     * 获取护理计划列表
     */
    public void getPlanList(String planListType, final ToastCallback callback) {
        // Chooses the URL the same way as getNursingPlanList, but without the taskType and
        // userName filters.
        HttpRequestBuilder builder = new ApiRequest();
        String url;
        if ("1".equals(planListType)) {
            url = "https://mobile.health.example/fdapp/api/ihos/v1/nursing/finishedList";//已完成

        } else {
            url = "https://mobile.health.example/fdapp/api/ihos/v1/nursing/todoList";//未完成
        }
        builder.setUrl(url);
        httpClient.get(builder, callback);
    }

    /**
     * 同意申请
     */
    public void postAgreeApply(String adviceId, final ToastCallback callback) {
        CareAgreeItem careAgreeItem = new CareAgreeItem();
        careAgreeItem.id = adviceId;
        HttpRequestBuilder builder = new ApiRequest();
        builder.setJsonBody(careAgreeItem);
        builder.setUrl("https://mobile.health.example/fdapp/api/ihos/v1/nursing/apply/agree");
        httpClient.post(builder, callback);
    }

    /**
     * 签收申请
     */
    public void postSignInApply(String applyId, final ToastCallback callback) {
        HttpRequestBuilder builder = new ApiRequest();
        // applyId fills the {applyId} placeholder; no JSON body is set for this POST.
        builder.addPathParam("applyId", applyId);
        builder.setUrl("https://mobile.health.example/fdapp/api/ihos/v1/nursing/apply/{applyId}/signin");
        httpClient.post(builder, callback);
    }

    public void getMedicineDict(String name, final ToastCallback<CareSearchItem> callback) {
        HttpRequestBuilder builder = new ApiRequest();
        // The search text is sent as chargeSrm.
        builder.addQueryParam("chargeSrm", name);
        builder.setUrl("https://mobile.health.example/fdapp/api/ihos/v1/nursing/his/dict/medicine/list");
        httpClient.get(builder, callback);
    }
}
