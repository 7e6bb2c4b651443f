/*
 * Pairs one TnbSfkServiceModel with a list of SfkServiceFyModel rows under the positional names
 * arg0 and arg1. The getters and setters only store and return these references, and null is
 * accepted.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import java.util.List;

public class ReportTnbSfk {
    private TnbSfkServiceModel arg0;
    private List<SfkServiceFyModel> arg1;

    public TnbSfkServiceModel getArg0() {
        return arg0;
    }

    public List<SfkServiceFyModel> getArg1() {
        return arg1;
    }

    public void setArg0(TnbSfkServiceModel arg0) {
        this.arg0 = arg0;
    }

    public void setArg1(List<SfkServiceFyModel> arg1) {
        this.arg1 = arg1;
    }
}
