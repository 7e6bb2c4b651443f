/*
 * Serializable record of a signed patient as public String fields, including birth and signDate,
 * with three separate signOrgid fields; it has no logic or validation.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import java.io.Serializable;

/**
 * 签约患者数据
 */

public class GreementItem implements Serializable{

  public String addressOther;
  public String birth;
  public String mobilePhone;
  public String name;
  public String personcard;
  public String phone;
  public String sex;
  /**
   * Dates are plain Strings here, so no format is enforced.
   */
  public String signDate;
  public String signDocId;
  public String signOrgid;
  public String signOrgid2;
  public String signOrgidLv3;

}
