package com.belvalin.hs.g.fdm.doctor.entity.api;

/**
 * 处方详情
 */
public class PrescriptionDetilItem {

    /**
     * The detail holds the same three fields that are saved, so it is read into the save item's
     * shape.
     */
    public static class DataBean extends PrescriptionSaveItem {
    }
}
