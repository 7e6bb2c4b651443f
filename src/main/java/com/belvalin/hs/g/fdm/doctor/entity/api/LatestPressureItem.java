/*
 * A public-field Serializable holder of several String fields, one int, one double and a list of
 * SfkServiceFyModel entries. The int and double read 0 when unset, and the list is null until
 * assigned.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import java.io.Serializable;
import java.util.List;

public class LatestPressureItem implements Serializable {

    public String bclcqk;
    public String bfyyy;
    public String bfyyyqt;
    public String bglfyyy;
    public String bglfyyyqt;
    public String sffy;
    public String sfglfy;
    public int sg;

    public List<SfkServiceFyModel> tbSffyxxList;
    public double tz;

}
