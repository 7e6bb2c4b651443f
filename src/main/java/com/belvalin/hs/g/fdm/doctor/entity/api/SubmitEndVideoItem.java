package com.belvalin.hs.g.fdm.doctor.entity.api;

/**
 * Body for finishing a video treatment. queueNum stays 0 when the given number is not numeric.
 */
public class SubmitEndVideoItem {
    public String userId;
    public int queueNum;

    @Override
    public String toString() {
        return "SubmitEndVideoItem{userId='" + userId + "', queueNum=" + queueNum + "}";
    }
}
