/*
 * Serializable bean with three private strings, the transfer-out org code, a contact number and
 * the transfer-in org code, exposed only through plain getters and setters with no checks.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import java.io.Serializable;

public class ArchivesItem implements Serializable {

    // 转出单位编码
    private String fromOrg;

    // 联系方式
    private String mobile;

    // 转入单位编码
    private String toOrg;

    public String getFromOrg() {
        return fromOrg;
    }

    public String getMobile() {
        return mobile;
    }

    public String getToOrg() {
        return toOrg;
    }

    public void setFromOrg(String fromOrg) {
        this.fromOrg = fromOrg;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setToOrg(String toOrg) {
        this.toOrg = toOrg;
    }

}
