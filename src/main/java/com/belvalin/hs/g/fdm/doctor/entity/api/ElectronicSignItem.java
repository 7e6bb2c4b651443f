/*
 * Serializable bag of public String fields for one person's signing data, identified by personId
 * and hospitalid, with device fields and fingerImgStr; it has no logic.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import java.io.Serializable;

/**
 * 人员信息
 */

public class ElectronicSignItem implements Serializable {
  public String personId;
  public String meidicNo;
  public String fingerImgStr;
  public String deviceType;
  public String deviceNo;
  public String hospitalid;
}
