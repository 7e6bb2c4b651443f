/*
 * Carries a department id and a list of patient pids to be checked together.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation;

import java.util.List;

public class IsCallEvent {
    private String deptId;// 参数:deptId 登录时返回的科室Id
    private List<String> pids;// 患者主建ID List

    public String getDeptId() {
        return deptId;
    }

    /**
     * Returns the stored list itself, so edits through it change this event.
     */
    public List<String> getPids() {
        return pids;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public void setPids(List<String> pids) {
        this.pids = pids;
    }
}
