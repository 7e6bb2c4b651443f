package com.belvalin.hs.g.fdm.doctor.entity.api;

/**
 * Body for passing a patient's number in the video room.
 */
public class SubmitOutVideoItem {
    public String userId;
}
