/*
 * Extends RoomMessage with patient fields. birth, gender, id and name are public. personcardNo,
 * queueNum, readOnly and sendType are private and reached through accessors.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

public class NotRecRoomMessage extends RoomMessage {

  public String birth;
  public String gender;
  public String id;
  public String name;
  private String personcardNo;
  private String queueNum;
  private boolean readOnly;
  private int sendType;

  /**
   * Starts as true, unlike readOnly, which is a primitive boolean that starts false.
   */
  public boolean isReverse = true;

  public NotRecRoomMessage() {}

  /**
   * Returns the private personcardNo field, which is written by setPersoncardNo.
   */
  public String getPersonCardNo() {
    return this.personcardNo;
  }

  public String getQueueNum() {
    return this.queueNum;
  }

  public int getSendType() {
    return this.sendType;
  }

  public boolean isReadOnly() {
    return this.readOnly;
  }

  public void setPersoncardNo(String personcardNo) {
    this.personcardNo = personcardNo;
  }

  public void setQueueNum(String queueNum) {
    this.queueNum = queueNum;
  }

  public void setReadOnly(boolean readOnly) {
    this.readOnly = readOnly;
  }

  public void setSendType(int sendType) {
    this.sendType = sendType;
  }

}
