/*
 * Maps the body of a failed network request into public fields. isTokenExpired classifies the
 * error by status, and toString summarises status, message and path. sTimeDiff is static, so every
 * instance shares one value.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import java.io.Serializable;

/**
 * 自定义异常。用于解析网络请求错误返回的数据。
 */

public class ErrorResponse implements Serializable {
  /**
   * All four 403 constants have the same value, so code comparing against any one of them cannot
   * tell the cases apart.
   */
  public static final int CODE_MAC_ADDRESS_EXPIRED = 403;

  //token为空
  public static final int CODE_TOKEN_EMPTY = 403;

  //token失效而产生的403错误，服务器端返回的是http状态码
  public static final int CODE_TOKEN_EXPIRED = 403;

  //fms-user服务器端返回的http状态码
  public static final int CODE_TOKEN_NOT_EXIST = 403;

  //手机时间与服务器时间不一致
  public static final int CODE_WRONG_TIME = 16;

  //服务器时间与本机时间差值
  public static String sTimeDiff;

  public String error;//错误信息
  public String message;//错误的具体原因
  public String path;//请求的路径
  public int status;//接口返回http状态码
  public String timestamp;//当前时间戳
  public String time_diff;//服务器时间与本机时间差值

  /**
   * Both constants equal 403, so this is true exactly when status is 403: 403 gives true, 401
   * gives false.
   */
  public boolean isTokenExpired() {
    return status == CODE_TOKEN_EXPIRED || status == CODE_TOKEN_NOT_EXIST;
  }

  @Override public String toString() {
    return "status:" + status + ",message:" + message + ",path:" + path;
  }
}
