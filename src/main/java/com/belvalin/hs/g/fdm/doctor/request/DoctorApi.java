/*
 * Builds and sends the doctor workstation's backend requests: treatment rooms and queues, medical
 * records and templates, prescriptions, dictionary lookups, scheduling, missed calls,
 * repeat-prescription review and insurance orders. Each method creates a fresh ApiRequest, used
 * through its HttpRequestBuilder type, sets the URL and any query, path, form-body or JSON-body
 * values, then hands it to the shared HttpClient with the caller's callback. submitPrescription
 * and modifyPrescription differ: they first fill empty fields in every detail line, then send
 * through a new RequestSender instead of the shared client. No request state is kept between
 * calls; the only shared state is the HttpClient, which cancel() reaches.
 */
package com.belvalin.hs.g.fdm.doctor.request;

import android.text.TextUtils;

import com.belvalin.hs.fdm.common.util.CryptoUtils;
import com.belvalin.hs.fdm.common.util.HttpClient;
import com.belvalin.hs.fdm.common.util.LogUtils;
import com.belvalin.hs.fdm.common.util.RequestSender;
import com.belvalin.hs.g.fdm.doctor.entity.ContinuePreDetailInfo;
import com.belvalin.hs.g.fdm.doctor.entity.InsureOrderPatientInfo;
import com.belvalin.hs.g.fdm.doctor.entity.InsureOrderTagRequest;
import com.belvalin.hs.g.fdm.doctor.entity.api.CaseDrugSubmitItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.CaseItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.DoctorSchedulingItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.InhabitantInquiryItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.RoomMessage;
import com.belvalin.hs.g.fdm.doctor.entity.api.SubmitEndVideoItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.SubmitOutVideoItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.check.DetectItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.stack.CfdStackBigItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.stack.CfdStackDetailItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.stack.CfdStackItem;
import com.belvalin.hs.fdm.doctor.util.JNIUtils;

import app.net.callback.ActivityCallback;
import app.net.callback.JsonCallback;
import app.net.callback.ToastCallback;
import net.rentarex.HttpRequestBuilder;

import java.util.HashMap;

/**
 * 医生工作台的请求路由类
 */
public class DoctorApi {
    /**
     * The one client created by the constructor and used by nearly every method here, so that
     * cancel() can act on their requests together; the two prescription submit/modify methods do
     * not go through it.
     */
    private HttpClient httpClient;

    /**
     * Each DoctorApi instance owns its own HttpClient, so cancelling one instance does not touch
     * requests issued through another.
     */
    public DoctorApi() {
        httpClient = new HttpClient();
    }

    /**
     * Passes the cancel to the shared client only; requests sent by submitPrescription and
     * modifyPrescription use a separate RequestSender and are not reached by this call.
     */
    public void cancel() {
        if (httpClient != null)
            httpClient.cancel();
    }

    /**
     * 保存治疗记录接口
     *
     * @param caseItem
     * @param callback
     */
    public void submitCase(CaseItem caseItem, ToastCallback callback) {
        // The whole CaseItem becomes the JSON body; only modify and isReverse are read here, to
        // pick the HTTP verb.
        ApiRequest request = new ApiRequest();
        request.setJsonBody(caseItem);
        // PUT only when modify is true and isReverse is false; modify=true with isReverse=true, or
        // modify=false, both fall to POST. Both branches set the same URL, so the verb alone
        // separates the two calls.
        if (caseItem.modify && !caseItem.isReverse) {
            request.setUrl("https://api.health-service.example/fdapp/api/ihos/v1/diagnose/medical/record");
            httpClient.put(request, callback);
        } else {
            request.setUrl("https://api.health-service.example/fdapp/api/ihos/v1/diagnose/medical/record");
            httpClient.post(request, callback);
        }
    }

    /**
     * 关注标签接口，姓名和证件号加密后提交
     *
     * @param name
     * @param personcard
     * @param cardType
     * @param callback
     */
    public void submitAttentionTag(String name, String personcard, String cardType, ToastCallback callback) {
        ApiRequest request = new ApiRequest();
        // name and personcard are encrypted before they are placed in the request object; cardType
        // is sent as given.
        InsureOrderTagRequest insureOrderTagRequest = new InsureOrderTagRequest();
        try {
            // getRSAKey is called once for each encrypted field, so the key is fetched twice per
            // request.
            insureOrderTagRequest.name = CryptoUtils.encrypt(name, JNIUtils.getRSAKey());
            insureOrderTagRequest.personcard = CryptoUtils.encrypt(personcard, JNIUtils.getRSAKey());
            insureOrderTagRequest.cardType = cardType;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the try block, so the request is built and posted whether or not the
        // encryption calls threw; fields not assigned before an exception keep whatever the new
        // InsureOrderTagRequest held.
        request.setJsonBody(insureOrderTagRequest);
        request.setUrl("https://api.health-service.example/fdapp/api/ihos/v1/patient/attentionTag");
        httpClient.post(request, callback);
    }

    /**
     * 查询医生的就诊病例
     *
     * @param patientName
     * @param timeRange
     * @param callback
     */
    public void listDoctorCases(String patientName, String timeRange, ToastCallback callback) {
        // Declared as HttpRequestBuilder but created as ApiRequest, the pattern most methods here
        // follow; timeRange and patientName go out as query parameters.
        HttpRequestBuilder builder = new ApiRequest();
        builder.addQueryParam("timeRange", timeRange);
        builder.addQueryParam("patientName", patientName);
        builder.setUrl("https://api.health-service.example/fdapp/api/ihos/v1/treatment/doctor/cases");
        httpClient.get(builder, callback);
}

    /**
     * 查询病历列表
     *
     * @param options
     * @param treatmentId
     * @param callback
     */
    public void listMedicalRecords(HashMap<String, String> options, String treatmentId, ToastCallback callback) {
        HttpRequestBuilder builder = new ApiRequest();
        // The caller's extra filters from options are added to the query first, and treatmentId is
        // appended after them.
        builder.addQueryParams(options);
        builder.setUrl("https://api.health-service.example/fdapp/api/ihos/v1/diagnose/medical/record/list");
        builder.addQueryParam("treatmentId", treatmentId);
        httpClient.get(builder, callback);
    }

    /**
     * 提交处方
     *
     * @param caseDrugSubmitItem
     * @param callback
     */
    public void submitPrescription(CaseDrugSubmitItem caseDrugSubmitItem, ToastCallback callback) {
        // Fills defaults in place on the caller's own objects, so the item passed in is changed
        // after the call. prescriptionDetails must not be null, because the for-each loop would
        // throw NullPointerException; an empty list sends the body with no detail lines.
        for (CaseDrugSubmitItem.PrescriptionsBean items : caseDrugSubmitItem.prescriptionDetails) {
            if (TextUtils.isEmpty(items.chargeCode)){
                // TextUtils.isEmpty is true for both null and "", so either becomes "-"; text
                // fields get "-", while quantity-like fields such as amount and singleDose get
                // "1".
                items.chargeCode = "-";
            }
            if (TextUtils.isEmpty(items.chargeName)){
                items.chargeName = "-";
            }
            if (TextUtils.isEmpty(items.outpSpec)){
                items.outpSpec = "-";
            }
            // Example: a line with amount "" and chargeName null leaves as amount "1" and
            // chargeName "-", while a singleDose of "0.5" is kept because it is not empty.
            if (TextUtils.isEmpty(items.amount)){
                items.amount = "1";
            }
            if (TextUtils.isEmpty(items.orderWay)){
                items.orderWay = "1";
            }
            if (TextUtils.isEmpty(items.orderWayName)){
                items.orderWayName = "-";
            }
            if (TextUtils.isEmpty(items.orderFra)){
                items.orderFra = "-";
            }

            if (TextUtils.isEmpty(items.orderFraName)){
                items.orderFraName = "-";
            }
            if (TextUtils.isEmpty(items.singleDose)){
                items.singleDose = "1";
            }
            if (TextUtils.isEmpty(items.singleDoseUnit)){
                items.singleDoseUnit = "-";
            }
            // An empty chargePrice is sent as "1", so a line with no price still carries a value
            // in that field.
            if (TextUtils.isEmpty(items.chargePrice)){
                items.chargePrice = "1";
            }
            if (TextUtils.isEmpty(items.medicineCode)){
                items.medicineCode = "-";
            }
            if (TextUtils.isEmpty(items.outpClincm)){
                items.outpClincm = "-";
            }
        }
        // The body is set only after every detail line has been filled, so the serialized JSON
        // holds the defaults.
        ApiRequest request = new ApiRequest();
        request.setJsonBody(caseDrugSubmitItem);
        request.setUrl("https://api.health-service.example/fdapp/api/ihos/v1/diagnose/prescription");
        // Sent through a new RequestSender rather than httpClient, so cancel() on this object does
        // not reach this request.
        new RequestSender().send(request, callback);
    }

    /**
     * 修改处方
     *
     * @param caseDrugSubmitItem
     * @param callback
     */
    public void modifyPrescription(CaseDrugSubmitItem caseDrugSubmitItem, ToastCallback callback) {
        // Same default-filling rules as submitPrescription, field for field; the two loops must be
        // changed together or created and modified prescriptions will carry different defaults.
        for (CaseDrugSubmitItem.PrescriptionsBean items : caseDrugSubmitItem.prescriptionDetails) {
            if (TextUtils.isEmpty(items.chargeCode)){
                items.chargeCode = "-";
            }
            if (TextUtils.isEmpty(items.chargeName)){
                items.chargeName = "-";
            }
            if (TextUtils.isEmpty(items.outpSpec)){
                items.outpSpec = "-";
            }
            if (TextUtils.isEmpty(items.amount)){
                items.amount = "1";
            }
            if (TextUtils.isEmpty(items.orderWay)){
                items.orderWay = "1";
            }
            if (TextUtils.isEmpty(items.orderWayName)){
                items.orderWayName = "-";
            }
            if (TextUtils.isEmpty(items.orderFra)){
                items.orderFra = "-";
            }

            if (TextUtils.isEmpty(items.orderFraName)){
                items.orderFraName = "-";
            }
            if (TextUtils.isEmpty(items.singleDose)){
                items.singleDose = "1";
            }
            if (TextUtils.isEmpty(items.singleDoseUnit)){
                items.singleDoseUnit = "-";
            }
            if (TextUtils.isEmpty(items.chargePrice)){
                items.chargePrice = "1";
            }
            if (TextUtils.isEmpty(items.medicineCode)){
                items.medicineCode = "-";
            }
            if (TextUtils.isEmpty(items.outpClincm)){
                items.outpClincm = "-";
            }
        }
        // Only the URL differs from submitPrescription; the body type and the RequestSender
        // dispatch are the same.
        ApiRequest request = new ApiRequest();
        request.setJsonBody(caseDrugSubmitItem);
        request.setUrl("https://api.health-service.example/fdapp/api/ihos/v1/diagnose/prescription/modify");
        new RequestSender().send(request, callback);
    }

    /**
     * Like listMedicalRecords, options go into the query before treatmentId.
     */
    public void listPrescriptions(HashMap<String, String> options, String treatmentId, ToastCallback callback) {
        HttpRequestBuilder builder = new ApiRequest();
        builder.addQueryParams(options);
        builder.addQueryParam("treatmentId", treatmentId);
        builder.setUrl("https://api.health-service.example/fdapp/api/ihos/v1/diagnose/prescription/list");
        httpClient.get(builder, callback);
    }

    /**
     * 保存病历模板
     *
     * @param caseItem
     * @param callback
     */
    public void saveCaseTemplate(CaseItem caseItem, ToastCallback callback) {
        // Takes the same CaseItem type as submitCase but always POSTs, without the
        // modify/isReverse branching.
        ApiRequest request = new ApiRequest();
        request.setJsonBody(caseItem);
        request.setUrl("https://api.health-service.example/fdapp/api/ihos/v1/diagnose/medical/record/template");
        httpClient.post(request, callback);
    }

    /**
     * 病历模板查询
     *
     * @param options
     * @param callback
     */
    public void listMedicalRecordTemplates(HashMap<String, String> options, ToastCallback callback) {
        HttpRequestBuilder builder = new ApiRequest();
        // Only the caller's options form the query; no fixed parameters are added.
        builder.addQueryParams(options);
        builder.setUrl("https://api.health-service.example/fdapp/api/ihos/v1/diagnose/medical/record/template/list");
        httpClient.get(builder, callback);
    }

    /**
     * 病历模板删除
     *
     * @param id
     * @param callback
     */
    public void deleteMedicalRecordTemplate(String id, JsonCallback callback) {
        // The id path parameter fills the {id} placeholder in the URL; the delete is sent as a
        // POST and reports through a JsonCallback rather than a ToastCallback.
        HttpRequestBuilder builder = new ApiRequest();
        builder.addPathParam("id", id);
        builder.setUrl("https://api.health-service.example/fdapp/api/ihos/v1/diagnose/medical/record/template/delete/{id}");
        httpClient.post(builder, callback);
    }

    /**
     * 查询排队队列
     *
     * @param callback
     */
    public void getRoomQueue(ToastCallback<InhabitantInquiryItem> callback) {
        // No parameters; the callback is typed to InhabitantInquiryItem, as in getTodayDoneList.
        HttpRequestBuilder builder = new ApiRequest();
        builder.setUrl("https://api.health-service.example/fdapp/api/ihos/v1/treatment/room/queue");
        httpClient.get(builder, callback);
    }

    /**
     * 查询已完成的就诊
     *
     * @param callback
     */
    public void getTodayDoneList(ToastCallback<InhabitantInquiryItem> callback) {
        // Takes no parameters; the same callback type as getRoomQueue is used for the
        // finished-treatment list.
        HttpRequestBuilder builder = new ApiRequest();
        builder.setUrl("https://api.health-service.example/fdapp/api/ihos/v1/treatment/doctor/finished");
        httpClient.get(builder, callback);
    }

    /**
     * 查询订单物流信息
     *
     * @param callback
     */
    public void getLogistics(String treatmentId, ToastCallback callback) {
        HttpRequestBuilder builder = new ApiRequest();
        // treatmentId is sent as a query parameter here, whereas the by/treatment lookups below
        // put the id in the path.
        builder.addQueryParam("treatmentId", treatmentId);
        builder.setUrl("https://api.health-service.example/fdapp/api/ihos/v1/logistics");
        httpClient.get(builder, callback);
    }

    /**
     * 根据就诊记录ID查询处方
     *
     * @param id
     * @param callback
     */
    public void getPrescriptionByTreatment(String id, ToastCallback callback) {
        HttpRequestBuilder builder = new ApiRequest();
        // The id fills the {id} placeholder, so the treatment record id is part of the path rather
        // than the query.
        builder.addPathParam("id", id);
        builder.setUrl("https://api.health-service.example/fdapp/api/ihos/v1/diagnose/prescription/by/treatment/{id}");
        httpClient.get(builder, callback);
    }

    /**
     * 根据就诊记录ID取对应的病历信息
     *
     * @param id
     * @param callback
     */
    public void getMedicalRecordByTreatment(String id, ToastCallback callback) {
        HttpRequestBuilder builder = new ApiRequest();
        // Same path-parameter pattern as getPrescriptionByTreatment, for the medical record
        // instead of the prescription.
        builder.addPathParam("id", id);
        builder.setUrl("https://api.health-service.example/fdapp/api/ihos/v1/diagnose/medical/record/by/treatment/{id}");
        httpClient.get(builder, callback);
    }

    /**
     * 查询医生CA证书
     *
     * @param callback
     */
    public void checkDoctorCa(ToastCallback callback) {
        HttpRequestBuilder builder = new ApiRequest();
        // No parameters are sent; which doctor is checked is not stated here.
        builder.setUrl("https://api.health-service.example/fdapp/api/ihos/v1/ca/doctor/check");
        httpClient.get(builder, callback);
    }

    /**
     * 房间过号
     *
     * @param roomId
     * @param userId
     * @param callback
     */
    public void passRoomNumber(String roomId, String userId, ActivityCallback<Object> callback) {
        ApiRequest request = new ApiRequest();
        // roomId fills the {roomId} placeholder, while userId travels in the JSON body wrapped in
        // a SubmitOutVideoItem; the result goes to an ActivityCallback.
        request.addPathParam("roomId", roomId);
        SubmitOutVideoItem submitOutVideoItem = new SubmitOutVideoItem();
        submitOutVideoItem.userId = userId;
        request.setJsonBody(submitOutVideoItem);
        request.setUrl("https://api.health-service.example/fdapp/api/ihos/v1/treatment/room/{roomId}/number/pass");
        httpClient.post(request, callback);
    }

    /**
     * Ends a video treatment: stringId fills {roomId}, and userId plus the queue number go in a
     * SubmitEndVideoItem JSON body.
     */
    public void finishVideoTreatment(String stringId, String userId, String queueNum, ToastCallback toastCallback) {
        ApiRequest request = new ApiRequest();
        request.addPathParam("roomId", stringId);
        SubmitEndVideoItem submitEndVideoItem = new SubmitEndVideoItem();
        submitEndVideoItem.userId = userId;
        try {
            // queueNum arrives as text and is parsed to int; "12" becomes 12, while a non-numeric
            // value or null throws NumberFormatException, which is caught here, leaving queueNum
            // unassigned and still letting the request be sent.
            submitEndVideoItem.queueNum = Integer.parseInt(queueNum);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Logs the body's toString() before sending, so whatever SubmitEndVideoItem.toString
        // prints goes to the debug log.
        LogUtils.debug(submitEndVideoItem.toString());
        request.setJsonBody(submitEndVideoItem);
        request.setUrl("https://api.health-service.example/fdapp/api/ihos/v1/treatment/room/{roomId}/finish");
        httpClient.post(request, toastCallback);
    }

    public void getPrescriptionStatus(String treatmentId, ToastCallback callback) {
        // Uses the v2 prescription status path with treatmentId as a query parameter.
        HttpRequestBuilder builder = new ApiRequest();
        builder.addQueryParam("treatmentId", treatmentId);
        builder.setUrl("https://api.health-service.example/fdapp/api/ihos/v2/diagnose/prescription/status");
        httpClient.get(builder, callback);
    }

    /**
     * 查询药品字典
     *
     * @param hospitalId
     * @param deliver
     * @param medicineSrm
     * @param callback
     */
    public void listMedicines(String hospitalId, String deliver, String medicineSrm, ToastCallback callback) {
        // The search text medicineSrm, the deliver flag and hospitalId are all sent as query
        // parameters, regardless of whether any is empty.
        HttpRequestBuilder builder = new ApiRequest();
        builder.addQueryParam("medicineSrm", medicineSrm);
        builder.addQueryParam("deliver", deliver);
        builder.addQueryParam("hospitalId", hospitalId);
        builder.setUrl("https://api.health-service.example/fdapp/api/ihos/v1/his/dict/medicine/list");
        httpClient.get(builder, callback);
    }

    /**
     * 查询检查检验项目
     *
     * @param hospitalId
     * @param chargeSrm
     * @param callback
     */
    public void listDetectItems(String hospitalId, String chargeSrm, ToastCallback<DetectItem> callback) {
        // The URL is not set on the builder; getFromUrl takes it as a separate argument, with the
        // builder carrying only the two query parameters.
        HttpRequestBuilder builder = new ApiRequest();
        builder.addQueryParam("hospitalId", hospitalId);
        builder.addQueryParam("chargeSrm", chargeSrm);
        httpClient.getFromUrl("https://api.health-service.example/fdapp/api/ihos/v2/his/dict/detect/item", builder, callback);
    }

    /**
     * 查询诊断字典
     *
     * @param hospitalId
     * @param diagnoseSrm
     * @param callback
     */
    public void listDiagnoses(String hospitalId, String diagnoseSrm, ToastCallback callback) {
        // diagnoseSrm is the search text and hospitalId scopes the dictionary; both go in the
        // query.
        HttpRequestBuilder builder = new ApiRequest();
        builder.addQueryParam("diagnoseSrm", diagnoseSrm);
        builder.addQueryParam("hospitalId", hospitalId);
        builder.setUrl("https://api.health-service.example/fdapp/api/ihos/v1/his/dict/diagnose/list");
        httpClient.get(builder, callback);
    }

    /**
     * 查询医生数据
     *
     * @param callback
     */
    public void listDoctors(ToastCallback callback) {
        // No hospital or search filter is passed for the doctor dictionary.
        HttpRequestBuilder builder = new ApiRequest();
        builder.setUrl("https://api.health-service.example/fdapp/api/ihos/v1/his/dict/doctor");
        httpClient.get(builder, callback);
    }

    /**
     * 用法查询
     *
     * @param hospitalId
     * @param callback
     */
    public void listUsages(String hospitalId, ToastCallback callback) {
        // Usage dictionary scoped only by hospitalId.
        HttpRequestBuilder builder = new ApiRequest();
        builder.addQueryParam("hospitalId", hospitalId);
        builder.setUrl("https://api.health-service.example/fdapp/api/ihos/v1/his/dict/usage/list");
        httpClient.get(builder, callback);
    }

    /**
     * 用药频率查询
     *
     * @param hospitalId
     * @param callback
     */
    public void listFrequencies(String hospitalId, ToastCallback callback) {
        // Frequency dictionary scoped only by hospitalId, the same shape as listUsages.
        HttpRequestBuilder builder = new ApiRequest();
        builder.addQueryParam("hospitalId", hospitalId);
        builder.setUrl("https://api.health-service.example/fdapp/api/ihos/v1/his/dict/frequency/list");
        httpClient.get(builder, callback);
    }

    /**
     * 查询用户是否已在当前机构签约
     *
     * @param userId
     * @param callback
     */
    public void checkOrgSigned(String userId, ToastCallback callback) {
        // Goes to the signing service host rather than the main API host, with userId as the only
        // query parameter.
        HttpRequestBuilder builder = new ApiRequest();
        builder.addQueryParam("userId", userId);
        builder.setUrl("https://sign.health-service.example/fds/api/sign/region/isCurrentOrgSigned");
        httpClient.get(builder, callback);
    }

    /**
     * stringId fills {roomId}; userId is wrapped in a RoomMessage and sent as the JSON body of the
     * connecting call.
     */
    public void connectRoom(String stringId, String userId, ToastCallback activityCallback) {
        HttpRequestBuilder builder = new ApiRequest();
        builder.addPathParam("roomId", stringId);
        RoomMessage callBackRes = new RoomMessage( );
        callBackRes.setUserId( userId );
        builder.setJsonBody(callBackRes);
        builder.setUrl("https://api.health-service.example/fdapp/api/ihos/v1/treatment/room/{roomId}/connecting");
        httpClient.post(builder, activityCallback);
    }

    /**
     * setUrl's return value is passed straight to post, so the online call carries no parameters
     * or body.
     */
    public void goOnline(ToastCallback callback) {
        httpClient.post(new ApiRequest().setUrl("https://api.health-service.example/fdapp/api/ihos/v1/treatment/doctor/online"), callback);
    }

    /**
     * Mirror of goOnline against the offline path, also with no parameters.
     */
    public void goOffline(ToastCallback callback) {
        httpClient.post(new ApiRequest().setUrl("https://api.health-service.example/fdapp/api/ihos/v1/treatment/doctor/offline"), callback);
    }

    public void getOnlineInfo(String doctorId, ToastCallback callback) {
        // The URL is set before the query parameter here; doctorId is still attached to this
        // request as a query value.
        ApiRequest request = new ApiRequest();
        request.setUrl("https://api.health-service.example/fdapp/api/ihos/v1/treatment/doctor/online/info");
        request.addQueryParam("doctorId", doctorId);
        httpClient.get(request, callback);
    }

    public void getDoctorHome(ToastCallback callback) {
        // No parameters; the doctor is not named in the request.
        HttpRequestBuilder builder = new ApiRequest();
        builder.setUrl("https://api.health-service.example/fdapp/api/ihos/v1/treatment/doctor/home");
        httpClient.get(builder, callback);
    }

    /***
     * 查询医生资质
     * @param callback
     */

    public void getDoctorQualification(ToastCallback callback) {
        // Plain GET with no parameters.
        HttpRequestBuilder builder = new ApiRequest( );
        builder.setUrl("https://api.health-service.example/fdapp/api/ihos/v1/doctor/qualification");
        httpClient.get(builder, callback);
    }

    /***
     * 查询当前/下月的排班
     * @param doctorId
     * @param currentDate
     * @param callback
     */
    public void getMonthlyScheduling(String doctorId, String currentDate, ToastCallback callback) {
        // doctorId and currentDate are query parameters; as in listDetectItems the URL is passed
        // to getFromUrl rather than set on the builder.
        HttpRequestBuilder builder = new ApiRequest();
        builder.addQueryParam("doctorId", doctorId);
        builder.addQueryParam("currentDate", currentDate);
        httpClient.getFromUrl("https://api.health-service.example/fdapp/api/ihos/v1/scheduling/month", builder, callback);
    }

    /***
     * 提交排班
     * @param doctorSchedulingItem
     * @param callback
     */
    public void submitScheduling(DoctorSchedulingItem doctorSchedulingItem, ToastCallback callback) {
        HttpRequestBuilder builder = new ApiRequest();
        // With a null item, no body parameters are added and the request is still posted.
        if (doctorSchedulingItem != null) {
            // id is added only when non-empty, so null or "" sends no id field at all, while a
            // value such as "42" is included.
            if (!TextUtils.isEmpty(doctorSchedulingItem.getId())) {
                builder.addBodyParam("id", doctorSchedulingItem.getId());
            }
            // The remaining six fields are added whatever their values, including null or empty
            // ones.
            builder.addBodyParam("doctorId", doctorSchedulingItem.getDoctorId());
            builder.addBodyParam("scheduleDate", doctorSchedulingItem.getScheduleDate());
            builder.addBodyParam("scheduleMorningStartTime", doctorSchedulingItem.getScheduleMorningStartTime());
            builder.addBodyParam("scheduleMorningEndTime", doctorSchedulingItem.getScheduleMorningEndTime());
            builder.addBodyParam("scheduleAfternoonStartTime", doctorSchedulingItem.getScheduleAfternoonStartTime());
            builder.addBodyParam("scheduleAfternoonEndTime", doctorSchedulingItem.getScheduleAfternoonEndTime());
        }
        // postToUrl takes the URL separately, like getFromUrl, and sends the form-body parameters
        // built above.
        httpClient.postToUrl("https://api.health-service.example/fdapp/api/ihos/v1/scheduling", builder, callback);
    }

    /***
     * 取消处方
     * @param id
     * @param callback
     */

    public void cancelPrescription(String id, ToastCallback callback) {
        HttpRequestBuilder builder = new ApiRequest();
        // The id is sent under the body key prescriptionId, as a form-body value rather than a
        // path or JSON value.
        builder.addBodyParam("prescriptionId", id);
        builder.setUrl("https://api.health-service.example/fdapp/api/ihos/v1/diagnose/prescription/cancel");
        httpClient.post(builder, callback);
    }

    /**
     * 医生重新发起连接
     *
     * @param id
     * @param callback
     */
    public void reconnectDoctor(String id, ToastCallback callback) {
        HttpRequestBuilder builder = new ApiRequest();
        // The id argument fills the {treatmentNo} placeholder; the POST carries no body.
        builder.addPathParam("treatmentNo", id);
        builder.setUrl("https://api.health-service.example/fdapp/api/ihos/v1/treatment/{treatmentNo}/doctor/reconnecting");
        httpClient.post(builder, callback);
    }


    /**
     * 获取未接呼叫数量
     *
     * @param callback
     */
    public void getMissedCounts(ToastCallback callback) {
        HttpRequestBuilder builder = new ApiRequest();
        // No parameters; the count covers whatever the server links to the calling session.
        builder.setUrl("https://api.health-service.example/fdapp/api/ihos/v1/treatment/doctor/missed/counts");
        httpClient.get(builder, callback);
    }

    /**
     * 以回拨方式处理未接呼叫
     *
     * @param id
     * @param callback
     */
    public void processMissedCallBack(String id, ToastCallback callback) {
        ApiRequest apiRequest = new ApiRequest();
        // missedId fills the path placeholder; this and processMissedOtherWay differ only in the
        // path segment choosing call-back or other-way handling.
        apiRequest.addPathParam("missedId", id);
        apiRequest.setUrl("https://api.health-service.example/fdapp/api/ihos/v1/treatment/doctor/missed/{missedId}/call-back/process");
        httpClient.post(apiRequest, callback);
    }

    /**
     * 以其它方式处理未接呼叫
     *
     * @param id
     * @param callback
     */
    public void processMissedOtherWay(String id, ToastCallback callback) {
        ApiRequest apiRequest = new ApiRequest();
        // Same request shape as processMissedCallBack, with the other-way path segment.
        apiRequest.addPathParam("missedId", id);
        apiRequest.setUrl("https://api.health-service.example/fdapp/api/ihos/v1/treatment/doctor/missed/{missedId}/other-way/process");
        httpClient.post(apiRequest, callback);
    }

    /**
     * 获取未接呼叫列表
     *
     * @param options 时间范围
     * @param callback
     */
    public void listMissedTreatments(String options, ToastCallback callback) {
        HttpRequestBuilder builder = new ApiRequest();
        // The single string argument is sent as the timeRange query parameter.
        builder.addQueryParam("timeRange", options);
        builder.setUrl("https://api.health-service.example/fdapp/api/ihos/v1/treatment/doctor/missed");
        httpClient.get(builder, callback);
    }

    /**
     * 按时段查询已完成的复诊列表
     *
     * @param patientName
     * @param timeRange
     * @param options
     * @param callback
     */
    public void listFinishedRepeatPrescriptionTreatments(String patientName, String timeRange, HashMap<String, String> options, ToastCallback callback) {
        HttpRequestBuilder builder = new ApiRequest();
        // timeRange goes first, then the caller's options, then patientName, all in the query.
        builder.addQueryParam("timeRange", timeRange);
        builder.addQueryParams(options);
        builder.addQueryParam("patientName", patientName);
        builder.setUrl("https://api.health-service.example/fdapp/api/ihos/v1/doctor/repeat/prescription/treatments/finished");
        httpClient.get(builder, callback);
    }

    /**
     * 按状态查询复诊列表
     */
    public void listRepeatPrescriptionTreatments(String treatmentId, HashMap<String, String> options, ToastCallback callback) {
        HttpRequestBuilder builder = new ApiRequest();
        // The first argument, named treatmentId, is sent as the status query parameter, so callers
        // pass the status filter in that position.
        builder.addQueryParam("status", treatmentId);
        builder.addQueryParams(options);
        builder.setUrl("https://api.health-service.example/fdapp/api/ihos/v1/doctor/repeat/prescription/treatments");
        httpClient.get(builder, callback);
    }

    /**
     * 查询复诊信息接口
     *
     * @param callback
     */
    public void getRepeatPrescriptionDetail(String treatmentId, ToastCallback callback) {
        HttpRequestBuilder builder = new ApiRequest();
        // treatmentId is sent as a query parameter on a GET.
        builder.addQueryParam("treatmentId", treatmentId);
        builder.setUrl("https://api.health-service.example/fdapp/api/ihos/v1/doctor/repeat/prescription/detail");
        httpClient.get(builder, callback);
    }

    /**
     * 查询时间是否允许开具处方
     *
     * @param treatmentId
     * @param callback
     */
    public void getContinuePreCountDown(String treatmentId, ToastCallback callback) {
        HttpRequestBuilder builder = new ApiRequest();
        // Asks, for one treatment, whether the time allows a prescription; treatmentId is the only
        // query parameter.
        builder.addQueryParam("treatmentId", treatmentId);
        builder.setUrl("https://api.health-service.example/fdapp/api/ihos/v1/repeat/prescription/verify/time");
        httpClient.get(builder, callback);
    }

    /**
     * 拒绝复诊申请
     *
     * @param treatmentId
     * @param refuseReason
     * @param callback
     */
    public void refuseRepeatPrescription(String treatmentId, String refuseReason, ToastCallback callback) {
        HttpRequestBuilder builder = new ApiRequest();
        // treatmentId and refuseReason are sent as form-body parameters on a POST.
        builder.addBodyParam("treatmentId", treatmentId);
        builder.addBodyParam("refuseReason", refuseReason);
        builder.setUrl("https://api.health-service.example/fdapp/api/ihos/v1/repeat/prescription/verify/refuse");
        httpClient.post(builder, callback);
    }

    /**
     * 复诊审核校验
     *
     * @param treatmentId
     * @param callback
     */
    public void startReview(String treatmentId, ToastCallback callback) {
        HttpRequestBuilder builder = new ApiRequest();
        // A GET with treatmentId in the query; nothing is changed by the request itself.
        builder.addQueryParam("treatmentId", treatmentId);
        builder.setUrl("https://api.health-service.example/fdapp/api/ihos/v1/repeat/prescription/verify/check");
        httpClient.get(builder, callback);
    }

    /**
     * 发送复诊消息
     *
     * @param treatmentId
     * @param callback
     */
    public void sendNotice(String treatmentId, ToastCallback callback) {
        HttpRequestBuilder builder = new ApiRequest();
        // treatmentId is the only body parameter for sending the message.
        builder.addBodyParam("treatmentId", treatmentId);
        builder.setUrl("https://api.health-service.example/fdapp/api/ihos/v1/repeat/prescription/sendMessage");
        httpClient.post(builder, callback);
    }

    /**
     * 复诊保存最终处方接口
     *
     * @param callback
     */
    public void saveCase(CaseItem caseItem, ToastCallback callback) {
        ApiRequest request = new ApiRequest();
        // A null caseItem leaves the request without a JSON body, and it is still posted.
        if (caseItem != null)
            request.setJsonBody(caseItem);
        request.setUrl("https://api.health-service.example/fdapp/api/ihos/v1/repeat/prescription/finish");
        httpClient.post(request, callback);
    }

    /**
     * 修改复诊费用接口
     *
     * @param callback
     */
    public void adoptContinuePrescription(ContinuePreDetailInfo continuePreDetailInfo, ToastCallback callback) {
        ApiRequest request = new ApiRequest();
        // Same null rule as saveCase: without a ContinuePreDetailInfo the POST goes out with no
        // body.
        if (continuePreDetailInfo != null)
            request.setJsonBody(continuePreDetailInfo);
        request.setUrl("https://api.health-service.example/fdapp/api/ihos/v1/repeat/prescription/amount/modify");
        httpClient.post(request, callback);
    }

    /**
     * 结束就诊
     * @param stringId
     * @param callback
     */
    public void closeTreatment(String stringId, String reason, String remark,ToastCallback callback) {
        ApiRequest request = new ApiRequest();
        // Parameter names differ from body keys: stringId is sent as id, reason as finishStatus
        // and remark as exception.
        request.addBodyParam("id",stringId);
        request.addBodyParam("finishStatus",reason);
        request.addBodyParam("exception",remark);
        request.setUrl("https://api.health-service.example/fdapp/api/ihos/v1/treatment/doctor/finish");
        httpClient.post(request, callback);
    }

    /***
     * 查询套餐类型接口
     * @param callback
     */
    public void listStackTypes(ToastCallback<CfdStackBigItem> callback) {
        HttpRequestBuilder builder = new ApiRequest();
        // v2 dictionary call with no parameters; the callback is typed to CfdStackBigItem.
        builder.setUrl("https://api.health-service.example/fdapp/api/ihos/v2/his/dict/stackType");
        httpClient.get(builder, callback);
    }

    /***
     * 套餐搜索接口
     * @param callback
     */
    public void listStacks(String hospital, String stackCode, ToastCallback<CfdStackItem> callback) {
        HttpRequestBuilder builder = new ApiRequest();
        // The stackCode argument is sent as stackType here, while listStackDetails sends its
        // stackCode under the stackCode key.
        builder.addQueryParam("hospitalId",hospital);
        builder.addQueryParam("stackType",stackCode);
        builder.setUrl("https://api.health-service.example/fdapp/api/ihos/v2/his/dict/stackList");
        httpClient.get(builder, callback);
    }


    /***
     * 查询套餐明细
     * @param callback
     */

    public void listStackDetails(String hospital, String stackCode, ToastCallback<CfdStackDetailItem> callback) {
        HttpRequestBuilder builder = new ApiRequest();
        // hospital and stackCode go in the query; the callback is typed to CfdStackDetailItem.
        builder.addQueryParam("hospitalId",hospital);
        builder.addQueryParam("stackCode",stackCode);
        builder.setUrl("https://api.health-service.example/fdapp/api/ihos/v2/his/dict/stackDetailList");
        httpClient.get(builder, callback);
    }

    /**
     * 提交医保订单患者信息
     * @param insureOrderPatientInfo
     * @param callback
     */
    public void submitInsureOrder(InsureOrderPatientInfo insureOrderPatientInfo, ToastCallback callback) {
        HttpRequestBuilder builder = new ApiRequest();
        // A null InsureOrderPatientInfo leaves the POST without a JSON body.
        if (insureOrderPatientInfo != null)
            builder.setJsonBody(insureOrderPatientInfo);
        builder.setUrl("https://api.health-service.example/fdapp/api/ihos/v1/patient/insureOrder");
        httpClient.post(builder, callback);
    }

    //查询就诊记录
    public void listVisitRecords(String idCard, ToastCallback toastCallback){
        ApiRequest request = new ApiRequest();
        // The identity card number is passed as the idCard query parameter, without the encryption
        // that submitAttentionTag applies to personcard.
        request.addQueryParam("idCard",idCard);
        request.setUrl("https://api.health-service.example/fdapp/api/ihos/visitRecords");
        httpClient.get(request, toastCallback);
    }
}
