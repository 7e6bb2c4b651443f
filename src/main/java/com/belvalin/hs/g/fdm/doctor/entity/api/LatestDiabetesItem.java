/*
 * A public-field Serializable holder of text fields and numbers, where the ints and double read 0
 * when unset, plus a list of SfkServiceFyModel entries.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import java.io.Serializable;
import java.util.List;

public class LatestDiabetesItem implements Serializable {

    public String fyqk;
    public int sg;
    public List<SfkServiceFyModel> tbSffyxxList;
    public int tw;
    public double tz;
    public int yw;
    public String ywblfy;

}
