/*
 * A Serializable holder for a single int count that reads 0 until it is set.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import java.io.Serializable;

public class NotRecCountsItem implements Serializable {

  public int counts;

}
