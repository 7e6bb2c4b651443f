/*
 * Holds a department, a medic and a list of NoteVosBean entries. Each entry describes one training
 * item with its dose, frequency, course length, body part, method and treatment reaction. Both
 * classes only hold values: every getter returns its field exactly as set, and every setter stores
 * its argument with no checks. Null strings and a null list pass straight through. NoteVosBean
 * repeats the medic id and name at entry level, so each entry can carry its own medic values
 * beside the ones on the event.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation;

import java.util.List;

public class EffectRepealEvent{
    private String deptCode;
    private String deptId;
    private String medicId;
    private String medicName;
    /**
     * Held by reference; it starts null and stays null until setNoteVos is called.
     */
    private List<NoteVosBean> noteVos;

    public String getDeptCode() {
        return deptCode;
    }

    public String getDeptId() {
        return deptId;
    }

    public String getMedicId() {
        return medicId;
    }

    public String getMedicName() {
        return medicName;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes this event.
     */
    public List<NoteVosBean> getNoteVos() {
        return noteVos;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public void setMedicId(String medicId) {
        this.medicId = medicId;
    }

    public void setMedicName(String medicName) {
        this.medicName = medicName;
    }

    /**
     * Keeps the caller's list object, so later changes the caller makes to that list show up here
     * too.
     */
    public void setNoteVos(List<NoteVosBean> noteVos) {
        this.noteVos = noteVos;
    }

    /**
     * Static nested class, so entries can be built without an enclosing EffectRepealEvent
     * instance.
     */
    public static class NoteVosBean {
        /**
         * 单次剂量
         */
        private String dose;
        /**
         * 剂量名称
         */
        private String doseName;
        /**
         * 疗程天数
         */
        private int eDegree;
        /**
         * 疗程次数
         */
        private int eNumber;
        /**
         * 关联方案ID
         */
        private String formId;
        /**
         * 频次
         */
        private String frequency;
        /**
         * 频次名
         */
        private String frequencyName;
        /**
         * 开方医嘱主键
         */
        private String fromOrder;
        /**
         * 训练项目主键
         */
        private String id;
        /**
         * 训练项目名
         */
        private String itemName;
        /**
         * 时间
         */
        private String itemTime;
        /**
         * 时间名
         */
        private String itemTimeName;
        /**
         * Entry-level medic id and name are set apart from the event's own medicId and medicName;
         * nothing here keeps the two in step.
         */
        private String medicId;
        private String medicName;
        /**
         * 方法类型
         */
        private String method;
        /**
         * 方法类型名
         */
        private String methodName;
        /**
         * 部位类型
         */
        private String part;
        /**
         * 部位名
         */
        private String partName;
        /**
         * 患者主建
         */
        private String pid;
        /**
         * 备注信息
         */
        private String remark;
        /**
         * 默认日期
         */
        private String startTime;
        private String tid;
        /**
         * 治疗反应
         */
        private String treatReaction;

        public String getDose() {
            return dose;
        }

        public String getDoseName() {
            return doseName;
        }

        /**
         * eDegree and eNumber are ints, so an entry whose values were never set reads 0 rather
         * than null, and a caller cannot tell unset from an explicit 0.
         */
        public int getEDegree() {
            return eDegree;
        }

        public int getENumber() {
            return eNumber;
        }

        public String getFormId() {
            return formId;
        }

        public String getFrequency() {
            return frequency;
        }

        public String getFrequencyName() {
            return frequencyName;
        }

        public String getFromOrder() {
            return fromOrder;
        }

        public String getId() {
            return id;
        }

        public String getItemName() {
            return itemName;
        }

        public String getItemTime() {
            return itemTime;
        }

        public String getItemTimeName() {
            return itemTimeName;
        }

        public String getMedicId() {
            return medicId;
        }

        public String getMedicName() {
            return medicName;
        }

        public String getMethod() {
            return method;
        }

        public String getMethodName() {
            return methodName;
        }

        public String getPart() {
            return part;
        }

        public String getPartName() {
            return partName;
        }

        public String getPid() {
            return pid;
        }

        public String getRemark() {
            return remark;
        }

        /**
         * startTime, like itemTime, is a plain string, so no date format is parsed or checked
         * here.
         */
        public String getStartTime() {
            return startTime;
        }

        public String getTid() {
            return tid;
        }

        public String getTreatReaction() {
            return treatReaction;
        }

        public void setDose(String dose) {
            this.dose = dose;
        }

        public void setDoseName(String doseName) {
            this.doseName = doseName;
        }

        /**
         * Accepts any int, negative values included; no range is enforced for course days or
         * counts.
         */
        public void setEDegree(int eDegree) {
            this.eDegree = eDegree;
        }

        public void setENumber(int eNumber) {
            this.eNumber = eNumber;
        }

        public void setFormId(String formId) {
            this.formId = formId;
        }

        public void setFrequency(String frequency) {
            this.frequency = frequency;
        }

        public void setFrequencyName(String frequencyName) {
            this.frequencyName = frequencyName;
        }

        public void setFromOrder(String fromOrder) {
            this.fromOrder = fromOrder;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public void setItemTime(String itemTime) {
            this.itemTime = itemTime;
        }

        public void setItemTimeName(String itemTimeName) {
            this.itemTimeName = itemTimeName;
        }

        public void setMedicId(String medicId) {
            this.medicId = medicId;
        }

        public void setMedicName(String medicName) {
            this.medicName = medicName;
        }

        public void setMethod(String method) {
            this.method = method;
        }

        public void setMethodName(String methodName) {
            this.methodName = methodName;
        }

        public void setPart(String part) {
            this.part = part;
        }

        public void setPartName(String partName) {
            this.partName = partName;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public void setTreatReaction(String treatReaction) {
            this.treatReaction = treatReaction;
        }
    }
}
