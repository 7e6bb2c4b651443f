/*
 * Serializable summary of a chronic patient's follow-up state: a list of planned follow-ups and
 * three boxed flags, each null until it is set.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import java.io.Serializable;
import java.util.List;

public class ChronicUserDetailItem implements Serializable {
    private List<ChronicFollowPlanItem> followList;
    private Boolean isLastFlw;
    private Boolean needDibetesFlw;
    private Boolean needPressureFlw;

    /**
     * Returns the stored list itself, or null when none was set.
     */
    public List<ChronicFollowPlanItem> getFollowList() {
        return followList;
    }

    /**
     * The accessor pair for isLastFlw is named getLastFlw and setLastFlw, without the is prefix;
     * unboxing a null result throws.
     */
    public Boolean getLastFlw() {
        return isLastFlw;
    }

    public Boolean getNeedDibetesFlw() {
        return needDibetesFlw;
    }

    public Boolean getNeedPressureFlw() {
        return needPressureFlw;
    }

    public void setFollowList(List<ChronicFollowPlanItem> followList) {
        this.followList = followList;
    }

    public void setLastFlw(Boolean lastFlw) {
        isLastFlw = lastFlw;
    }

    public void setNeedDibetesFlw(Boolean needDibetesFlw) {
        this.needDibetesFlw = needDibetesFlw;
    }

    public void setNeedPressureFlw(Boolean needPressureFlw) {
        this.needPressureFlw = needPressureFlw;
    }
}
