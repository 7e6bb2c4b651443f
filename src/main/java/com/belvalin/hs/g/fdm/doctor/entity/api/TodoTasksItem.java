/*
 * Adds an applyId string and a lastFollow flag to what ChronicItem carries, through plain getters
 * and setters.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

public class TodoTasksItem extends ChronicItem{
    private String applyId;
    /**
     * Primitive, so it is false until set and never null; its getter uses get, not is.
     */
    private boolean lastFollow;

    public String getApplyId() {
        return applyId;
    }

    public boolean getLastFollow() {
        return lastFollow;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public void setLastFollow(boolean lastFollow) {
        this.lastFollow = lastFollow;
    }
}
