/*
 * A public-field Serializable holder for a doctor's verification details. All ten fields are
 * Strings, none is checked, and the class has no logic.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import java.io.Serializable;

/**
 *@description : 获取医生校验信息
 */
public class NetWorkVerifyDoctorInfo implements Serializable{

  public String doctorDescription;
  public String doctorIDCard;
  public String doctorImageUrl;
  public String doctorLevel;
  public String doctorMobile;
  public String doctorProfession;
  public String doctorTitle;
  public String doctorWorkId;
  public String doctorWorkName;
  public String doctorWorkNum;

}
