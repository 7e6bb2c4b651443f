/*
 * Sends chronic disease follow-up requests to the server: follow-up records, signed agreements,
 * medicine and dictionary lookups, and the chronic card list. Each method builds a fresh
 * ApiRequest, puts its data in a JSON body or in query parameters, and hands it to the shared
 * HttpClient. The result reaches only the caller's callback; nothing is cached or stored here.
 * Deprecated methods use the doctor host and the others use the portal host.
 */
package com.belvalin.hs.g.fdm.doctor.request;

import com.belvalin.hs.g.fdm.doctor.entity.api.ChronicFollowUpItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.ReportGxySfk;
import com.belvalin.hs.g.fdm.doctor.entity.api.ReportTnbSfk;
import com.belvalin.hs.g.fdm.doctor.response.ChronicListResponse;

import com.belvalin.hs.fdm.common.util.HttpClient;
import app.net.callback.ToastCallback;
import net.rentarex.HttpRequestBuilder;

import java.util.Map;

public class ChronicRepository {

  /**
   * One client per repository instance; every request below goes through it.
   */
  private HttpClient httpClient = new HttpClient();

  /**
   * 慢性病随访
   * url /api/chronic/follow
   */
  public void submitFollowUp(ChronicFollowUpItem item, ToastCallback callback) {
    HttpRequestBuilder request = new ApiRequest();
    // The item is serialized as the JSON body and sent with send.
    request.setJsonBody(item);
    request.setUrl("https://portal.health.example/fdapp/api/chronic/follow");
    httpClient.send(request, callback);
  }

  /**
   * 高血压
   * url /api/chronic/pressure
   */
  @Deprecated
  public void submitHypertensionFollowUp(ReportGxySfk item, ToastCallback callback) {
    HttpRequestBuilder request = new ApiRequest();
    request.setJsonBody(item);
    request.setUrl("https://doctor.health.example/fds/api/chronic/pressure");
    httpClient.send(request, callback);
  }

  /**
   * 糖尿病
   * url /api/chronic/diatebes
   */
  @Deprecated
  public void submitDiabetesFollowUp(ReportTnbSfk item, ToastCallback callback) {
    HttpRequestBuilder request = new ApiRequest();
    request.setJsonBody(item);
    request.setUrl("https://doctor.health.example/fds/api/chronic/diatebes");
    httpClient.send(request, callback);
  }

  /**
   * 慢性病随访约定
   * url /api/chronic/v1/sign/save
   */
  public void submitSignature(Object obj, ToastCallback callback) {
    HttpRequestBuilder request = new ApiRequest();
    request.setJsonBody(obj);
    // This request sets its JSON Content-Type header explicitly, unlike the other JSON submissions
    // here.
    request.addHeader("Content-Type", "application/json");
    request.setUrl("https://portal.health.example/fdapp/api/chronic/v1/sign/save");
    httpClient.send(request, callback);
  }

  /**  获取随访约定信息
   * url /api/chronic/v1/sign
   */
  public void fetchSignature(String personId, ToastCallback callback) {
    HttpRequestBuilder request = new ApiRequest();
    request.addQueryParam("personId", personId);
    request.setUrl("https://portal.health.example/fdapp/api/chronic/v1/sign");
    // personId is sent as a query parameter, and the request goes through sendForm rather than
    // send.
    httpClient.sendForm(request, callback);
  }

  /**
   * 获取糖尿病最新报卡
   * url /api/chronic/diabetes/last
   */
  @Deprecated
  public void getLatestDiabetesItem(String cardId, ToastCallback callback) {
    HttpRequestBuilder request = new ApiRequest();
    request.addQueryParam("cardId", cardId);
    // Here the URL is passed to getJson directly instead of being set on the request.
    httpClient.getJson("https://doctor.health.example/fds/api/chronic/diabetes/last", request, callback);
  }

  /**
   * 药品名称检索
   * url /api/chronic/yp
   */
  public void queryMedicines(String name, String type, ToastCallback callback) {
    HttpRequestBuilder request = new ApiRequest();
    // name is sent under the key ypmc, and type under type.
    request.addQueryParam("ypmc", name);
    request.addQueryParam("type", type);
    request.setUrl("https://portal.health.example/fdapp/api/chronic/yp");
    httpClient.sendForm(request, callback);
  }

  /**
   * 获取高血压最新报卡
   * url /api/chronic/pressure/last
   */
  @Deprecated
  public void getLatestPressure(String cardId, ToastCallback callback) {
    HttpRequestBuilder request = new ApiRequest();
    request.addQueryParam("cardId", cardId);
    httpClient.getJson("https://doctor.health.example/fds/api/chronic/pressure/last", request, callback);
  }

  /**
   * 获取字典
   * url /api/chronic/dict
   */
  public void getDictItems(String type, ToastCallback callback) {
    HttpRequestBuilder request = new ApiRequest();
    request.addQueryParam("type", type);
    request.setUrl("https://portal.health.example/fdapp/api/chronic/dict");
    httpClient.sendForm(request, callback);
  }

  /**
   * 获取慢性病（报卡）列表简表
   * url /api/chronic/list
   */
  public void getChronicList(Map<String, String> queryParams, String query, String filter,
      String hosOrgCode, ToastCallback<ChronicListResponse> callback) {
    HttpRequestBuilder request = new ApiRequest();
    request.addQueryParam("query", query);
    // the "all" filter is sent as an empty value
    if (DictionaryManager.allCode.equals(filter)) {
      request.addQueryParam("filter", "");
    } else {
      request.addQueryParam("filter", filter);
    }
    request.addQueryParam("hosOrgCode", hosOrgCode);
    // Caller-supplied parameters are added after query, filter and hosOrgCode.
    request.addQueryParams(queryParams);
    httpClient.getJson("https://portal.health.example/fdapp/api/chronic/list", request, callback);
  }

}
