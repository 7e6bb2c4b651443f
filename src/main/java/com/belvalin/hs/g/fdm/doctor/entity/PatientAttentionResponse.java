/*
 * Public-field lookup reply; abnPsn reads its flag as a boolean.
 */
package com.belvalin.hs.g.fdm.doctor.entity;

import java.io.Serializable;

public class PatientAttentionResponse implements Serializable {
    public String psn_no;// 个人编号
    public String two_abn_psn_flag;// 二次关注标记，1：是二次关注人员；0：否
    public String fhm;// 恢复码
    public String fhxx;// 恢复后的融合对象

    /** 是否是二次异常人员 */
    public boolean abnPsn() {
        // Only the exact text "1" is true; null, "0" or anything else is false.
        return "1".equals(two_abn_psn_flag);
    }
}
