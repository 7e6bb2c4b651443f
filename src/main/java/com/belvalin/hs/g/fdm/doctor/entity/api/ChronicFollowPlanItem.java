/*
 * Serializable follow-up plan entry holding a follow date, a follow type and a plan start and end
 * date, each as an unparsed string behind plain getters and setters. The setters store values as
 * given, and nothing checks that the start date comes before the end date.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import java.io.Serializable;

public class ChronicFollowPlanItem implements Serializable {
    private String followDate;
    private String followType;
    private String planEndDate;
    private String planStartDate;

    public String getFollowDate() {
        return followDate;
    }

    public String getFollowType() {
        return followType;
    }

    public String getPlanEndDate() {
        return planEndDate;
    }

    public String getPlanStartDate() {
        return planStartDate;
    }

    public void setFollowDate(String followDate) {
        this.followDate = followDate;
    }

    public void setFollowType(String followType) {
        this.followType = followType;
    }

    public void setPlanEndDate(String planEndDate) {
        this.planEndDate = planEndDate;
    }

    public void setPlanStartDate(String planStartDate) {
        this.planStartDate = planStartDate;
    }
}
