/*
 * Describes a call event with department, doctor and queue details plus a list of patient entries
 * of the nested SickPersionBean type. Getters return the stored values unchanged, so unset fields
 * read as null. The getters for the capitalized fields carry fastjson @JSONField names, so the
 * JSON keys keep the exact spelling CallName, QueueSort, State and QueueCode.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class CallEvent {

    private String CallName;
    private String deptId;
    private String formMode;
    private String medicId;
    private String medicName;
    private String QueueSort;
    private String State;
    private List<SickPersionBean> sickPersion;

    /**
     * Without the explicit name, fastjson would derive the key from the getter name in lower camel
     * case instead of the capitalized CallName.
     */
    @JSONField(name = "CallName")
    public String getCallName() {
        return CallName;
    }

    public String getDeptId() {
        return deptId;
    }

    public String getFormMode() {
        return formMode;
    }

    public String getMedicId() {
        return medicId;
    }

    public String getMedicName() {
        return medicName;
    }

    @JSONField(name = "QueueSort")
    public String getQueueSort() {
        return QueueSort;
    }


    /**
     * Returns the same list reference the setter stored, not a copy, so changes made through the
     * returned list are seen by this event.
     */
    public List<SickPersionBean> getSickPersion() {
        return sickPersion;
    }

    @JSONField(name = "State")
    public String getState() {
        return State;
    }

    public void setCallName(String CallName) {
        this.CallName = CallName;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public void setFormMode(String formMode) {
        this.formMode = formMode;
    }

    public void setMedicId(String medicId) {
        this.medicId = medicId;
    }

    public void setMedicName(String medicName) {
        this.medicName = medicName;
    }

    public void setQueueSort(String QueueSort) {
        this.QueueSort = QueueSort;
    }

    /**
     * Stores the caller's list as given; a later change to that list by the caller shows up here
     * too.
     */
    public void setSickPersion(List<SickPersionBean> sickPersion) {
        this.sickPersion = sickPersion;
    }

    public void setState(String State) {
        this.State = State;
    }

    /**
     * Being static, this class needs no enclosing CallEvent instance to be constructed.
     */
    public static class SickPersionBean {

        private String pid;
        private String QueueCode;

        public String getPid() {
            return pid;
        }

        /**
         * Keeps the capitalized QueueCode key in JSON rather than one derived from the getter
         * name.
         */
        @JSONField(name = "QueueCode")
        public String getQueueCode() {
            return QueueCode;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public void setQueueCode(String QueueCode) {
            this.QueueCode = QueueCode;
        }
    }
}
