/*
 * Serializable holder for a countdown's remaining seconds and status, both as Strings;
 * VERIFY_STATUS is the status value "2" to compare against.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import java.io.Serializable;

/**
 * 续方倒计时信息
 */
public class ContinuePrescriptionCountDownInfo implements Serializable {
  public static final String VERIFY_STATUS = "2";

  public String remainSeconds;
  public String status;

}
