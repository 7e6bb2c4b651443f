/*
 * Holds an id and a personcard string, set either through the two-argument constructor or through
 * the setters. The class does not implement Serializable and has no logic.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

public class PostHdjh {

  private String id;
  private String personcard;

  public PostHdjh(){

  }
  public PostHdjh(String id,String personcard) {
    this.id=id;
    this.personcard=personcard;
  }

  public String getId() {
    return id;
  }

  public String getPersoncard() {
    return personcard;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setPersoncard(String personcard) {
    this.personcard = personcard;
  }
}
