/*
 * Holds a prescription's id, its status code and a notice message, and decides from the status
 * whether to load the prescription details.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import java.io.Serializable;

public class PrescriptionStatusItem implements Serializable {

    /**
     * The status codes are strings compared with equals, so their exact text matters. For example,
     * "20" matches but "020" or the number 20 does not.
     */
    public static final String TYPE_PRESCRIPTION_REPEAT = "0";
    public static final String TYPE_PRESCRIPTION_NULL = "10";
    public static final String TYPE_PRESCRIPTION_EDIT = "20";
    public static final String TYPE_PRESCRIPTION_VOID = "30";
    public static final String TYPE_PRESCRIPTION_DONE = "40";
    public static final String TYPE_PRESCRIPTION_NONE = "50";


    public String prescriptionId;
    public String status;
    public String noticeMsg;

    /**
     * 如果处方单状态为 可编辑、已失效、已生成则加载处方单详情信息
     */
    public boolean shouldLoadDetail() {
        // Returns true only for "20", "30" or "40". Any other status, such as "0", "10", "50" or
        // null, returns false.
        return TYPE_PRESCRIPTION_EDIT.equals(status)
                || TYPE_PRESCRIPTION_VOID.equals(status)
                || TYPE_PRESCRIPTION_DONE.equals(status);
    }

}
