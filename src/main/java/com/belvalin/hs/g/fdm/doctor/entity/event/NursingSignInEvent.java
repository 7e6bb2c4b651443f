/*
 * Carries a nursing id plus a sign-in time and time interval as text. The shorter constructors
 * leave the omitted public fields null, so receivers must handle missing times.
 */
package com.belvalin.hs.g.fdm.doctor.entity.event;

public class NursingSignInEvent {
    public NursingSignInEvent(){

    }

    public NursingSignInEvent(String nursingId) {
        this.nursingId = nursingId;
    }


    /**
     * All three arguments are Strings, so only their position keeps id, time and interval apart.
     */
    public NursingSignInEvent(String nursingId, String signInDateTime, String signInDateTimeInterval) {
        this.nursingId = nursingId;
        this.signInDateTime = signInDateTime;
        this.signInDateTimeInterval = signInDateTimeInterval;
    }

    public String nursingId;

    public String signInDateTime;
    public String signInDateTimeInterval;
}
