/*
 * Serializable bean for one inpatient care and check entry: its content, its date and four
 * vital-sign values, all stored as Strings behind plain accessors.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import java.io.Serializable;

/**
 * 住院病人护理及检查记录
 */

public class HisBedCheckItem implements Serializable{
  private String checkContent;//护理及检查内容
  private String checkDate;//日期
  private String szyz;//生命体征-T
  private String ssyz;//生命体征-p
  private String xlz;// 生命体征-r
  private String xtz;// bp-bloodpress

  public String getCheckContent() {
    return checkContent;
  }

  public String getCheckDate() {
    return checkDate;
  }

  /**
   * Accessors are ordered alphabetically rather than by declaration, so ssyz comes before szyz
   * here while szyz is declared first; match them by name when editing.
   */
  public String getSsyz() {
    return ssyz;
  }

  public String getSzyz() {
    return szyz;
  }

  public String getXlz() {
    return xlz;
  }

  /**
   * Vital signs are kept as text, so a caller comparing or charting them must parse each value and
   * handle null.
   */
  public String getXtz() {
    return xtz;
  }

  public void setCheckContent(String checkContent) {
    this.checkContent = checkContent;
  }

  public void setCheckDate(String checkDate) {
    this.checkDate = checkDate;
  }

  public void setSsyz(String ssyz) {
    this.ssyz = ssyz;
  }

  public void setSzyz(String szyz) {
    this.szyz = szyz;
  }

  public void setXlz(String xlz) {
    this.xlz = xlz;
  }

  public void setXtz(String xtz) {
    this.xtz = xtz;
  }
}
