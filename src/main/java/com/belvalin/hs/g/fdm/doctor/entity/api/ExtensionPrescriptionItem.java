/*
 * Serializable review-list row for an extension prescription. It holds the patient's name and
 * gender, rxDate, rxid, status and a list of DeliveryItem entries, all behind plain getters and
 * setters with no checks.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import java.io.Serializable;
import java.util.List;

/**
 * 展期处方审核列表item实体类
 */
public class ExtensionPrescriptionItem implements Serializable {
  private String gender;
  private String name;
  private String rxDate;
  private String rxid;
  private String status;
  private List<DeliveryItem> deliveryInfoList;

  /**
   * Returns the stored list itself, so changes made by the caller show up in this item; it is null
   * until set.
   */
  public List<DeliveryItem> getDeliveryInfoList() {
    return deliveryInfoList;
  }

  public String getGender() {
    return gender;
  }

  public String getName() {
    return name;
  }

  public String getRxDate() {
    return rxDate;
  }

  public String getRxid() {
    return rxid;
  }

  /**
   * Status is a String, and this class defines no allowed values for it.
   */
  public String getStatus() {
    return status;
  }

  /**
   * Keeps the passed list reference, not a copy, so the caller and this item share one list.
   */
  public void setDeliveryInfoList(List<DeliveryItem> deliveryInfoList) {
    this.deliveryInfoList = deliveryInfoList;
  }

  public void setGender(String gender) {
    this.gender = gender;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setRxDate(String rxDate) {
    this.rxDate = rxDate;
  }

  public void setRxid(String rxid) {
    this.rxid = rxid;
  }

  public void setStatus(String status) {
    this.status = status;
  }
}
