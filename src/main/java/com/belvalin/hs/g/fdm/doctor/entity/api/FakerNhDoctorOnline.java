/*
 * Serializable wrapper for a single invisible flag, set through its only constructor.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import java.io.Serializable;

public class FakerNhDoctorOnline implements Serializable {

  public boolean invisible;

  public FakerNhDoctorOnline(boolean invisible) {
    this.invisible = invisible;
  }
}
