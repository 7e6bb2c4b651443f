/*
 * Serializable bean holding three Strings, gymc, gyxx and gyzdmb, behind plain getters and
 * setters; each getter returns null until its setter runs, and no value is checked.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import java.io.Serializable;

/**
 * 中医诊断
 */
public class GyzdItem implements Serializable {
  private String gymc;
  private String gyxx;
  private String gyzdmb;

  public String getGymc() {
    return gymc;
  }

  public String getGyxx() {
    return gyxx;
  }

  public String getGyzdmb() {
    return gyzdmb;
  }

  public void setGymc(String gymc) {
    this.gymc = gymc;
  }

  public void setGyxx(String gyxx) {
    this.gyxx = gyxx;
  }

  public void setGyzdmb(String gyzdmb) {
    this.gyzdmb = gyzdmb;
  }
}
