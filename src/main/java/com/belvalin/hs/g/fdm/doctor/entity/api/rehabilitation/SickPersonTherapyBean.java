/*
 * Holds a therapy request as plain data: department and clinician strings on the outer bean, and a
 * list of TreatDetailVoItem records with the per-item details. Every getter returns exactly what
 * its setter last stored, or null, 0 or false if no setter ran, because no method validates,
 * converts or defaults anything. An item is tied to a bean only by sitting in its list, and
 * setters can be called in any order.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation;

import java.util.List;

/**
 * Instances start with every field null, and nothing here creates the list, so a caller that reads
 * the items before any setter has run gets null rather than an empty list.
 */
public class SickPersonTherapyBean {

    /**
     * Department and clinician fields for the whole request, kept as raw text. Each item also has
     * its own medicId and medicName, and no method copies values between the two levels.
     */
    private String deptCode;
    private String deptId;
    private String formMode;
    private String medicId;
    private String medicName;

    /**
     * Null until setTreatDetailVo is called, so callers must handle both a missing list and an
     * empty one.
     */
    private List<TreatDetailVoItem> treatDetailVo;

    public String getDeptCode() {
        return deptCode;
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

    /**
     * Returns the stored list itself, so adding or removing items through the result changes this
     * bean's contents too.
     */
    public List<TreatDetailVoItem> getTreatDetailVo() {
        return treatDetailVo;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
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

    /**
     * Keeps the caller's list reference as is, so later changes the caller makes to that list show
     * through getTreatDetailVo. Passing null clears the items.
     */
    public void setTreatDetailVo(List<TreatDetailVoItem> treatDetailVo) {
        this.treatDetailVo = treatDetailVo;
    }

    /**
     * Declared static, so an item can be built on its own without an outer bean and holds no
     * hidden reference to one.
     */
    public static class TreatDetailVoItem {

        private String id;
        private String rid;
        /**
         * A primitive int, so it reads 0 until set and cannot tell a missing value apart from
         * zero.
         */
        private int edegree;

        /**
         * Dates and times here are plain strings with no parsing or format check. Unlike
         * TodayAcography's date getters, these return null rather than an empty string when unset.
         */
        private String endDate;
        private String fromNumber;

        private String startDate;
        private String inCode;
        private String inType;

        /**
         * Several values come as a text field paired with a ...Code field: dose, frequency and
         * method here, and further down part, itemTime, degree and num. Each half has its own
         * setter and nothing keeps a pair consistent, so a caller changing one should set the
         * other as well.
         */
        private String dose;
        private String doseCode;
        private String frequency;
        private String frequencyCode;
        private String method;
        private String methodCode;
        private String location;

        private String startTime;

        /**
         * A string rather than a boolean, so any text can be stored and callers must compare its
         * value as text.
         */
        private String endflag;
        private String bed;

        private String dlh;

        private String itemCode;//项目编码
        private String itemName;// 项目名称
        private String itemTimeCode;//项目规格id
        private String color;
        /**
         * Per-item clinician fields that can differ from the outer bean's medicId and medicName,
         * since nothing keeps them in step.
         */
        private String medicId;
        private String medicName;
        private String part;
        private String partCode;
        private String sdata;
        /**
         * A primitive boolean, so every new item starts unselected. Its getter is isSelect rather
         * than getSelect.
         */
        private boolean select;


        /**
         * Held as text, not boolean, so a caller tests it by comparing strings, and an unset value
         * reads as null.
         */
        private String isyy;//是否需要预约

        /**
         * These three share a prefix with isyy but are independent strings with their own setters.
         */
        private String yyzt;
        private String yyFlag;
        private String yyType;

        /**
         * Patient details are all strings, age included, so any numeric use means the caller must
         * parse them and handle null or non-numeric text.
         */
        private String hospitalid;
        private String name;
        private String cardno;
        private String sex;
        private String age;
        private String personcard;
        private String patientnum;
        private String fromorder;
        private String qid;

        /**
         * Both are ints starting at 0, so an unset value looks the same as a stored 0.
         */
        private int degree;
        private int degreeCode;
        private String formData;
        private String treatReaction;// 理疗反应
        private String itemTime;//规格

        /**
         * Defaults to 0, so an item whose quantity was never set reads as zero per execution.
         */
        private int total;//每次执行的数量
        /**
         * Stored as a whole-number int: setPrice(25) reads back as 25, and a fractional amount
         * cannot be held in this field.
         */
        private int price;//费用
        /**
         * Defaults to 0 like the other int fields, so a reader cannot tell an unset status from a
         * stored 0.
         */
        private int finishDegreeCode;// 理疗单完成状态

        private String type;
        /**
         * Several patient keys live side by side, this one plus personcard and patientnum above.
         * They are separate fields and none is derived from another.
         */
        private String pid;// 患者ID
        /**
         * treatid and treatsid differ by one letter but are separate fields with separate setters,
         * so setting one never fills the other.
         */
        private String treatid;// 疗程表的来源id
        private String treatsid;// 疗程来源id
        private String qdId;
        private String userId;

        public String getAge() {
            return age;
        }

        public String getBed() {
            return bed;
        }

        public String getCardno() {
            return cardno;
        }

        public String getColor() {
            return color;
        }

        public int getDegree() {
            return degree;
        }

        public int getDegreeCode() {
            return degreeCode;
        }

        public String getDlh() {
            return dlh;
        }

        public String getDose() {
            return dose;
        }

        public String getDoseCode() {
            return doseCode;
        }

        public int getEdegree() {
            return edegree;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getEndflag() {
            return endflag;
        }

        public int getFinishDegreeCode() {
            return finishDegreeCode;
        }

        public String getFormData() {
            return formData;
        }

        public String getFrequency() {
            return frequency;
        }

        public String getFrequencyCode() {
            return frequencyCode;
        }

        public String getFromNumber() {
            return fromNumber;
        }

        public String getFromorder() {
            return fromorder;
        }

        public String getHospitalid() {
            return hospitalid;
        }

        public String getId() {
            return id;
        }

        public String getInCode() {
            return inCode;
        }

        public String getInType() {
            return inType;
        }

        public String getIsyy() {
            return isyy;
        }

        public String getItemCode() {
            return itemCode;
        }

        public String getItemName() {
            return itemName;
        }

        public String getItemTime() {
            return itemTime;
        }

        public String getItemTimeCode() {
            return itemTimeCode;
        }

        public String getLocation() {
            return location;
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

        public String getMethodCode() {
            return methodCode;
        }

        public String getName() {
            return name;
        }

        /**
         * Reads num, which is declared at the end of the class. Java lets a method use a field
         * declared later, so the placement has no effect.
         */
        public int getNum() {
            return num;
        }

        public int getNumCode() {
            return numCode;
        }

        public String getPart() {
            return part;
        }

        public String getPartCode() {
            return partCode;
        }

        public String getPatientnum() {
            return patientnum;
        }

        public String getPersoncard() {
            return personcard;
        }

        public String getPid() {
            return pid;
        }

        public int getPrice() {
            return price;
        }

        public String getQdId() {
            return qdId;
        }

        public String getQid() {
            return qid;
        }

        public String getRid() {
            return rid;
        }

        public String getSdata() {
            return sdata;
        }

        public String getSex() {
            return sex;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getStartTime() {
            return startTime;
        }

        public int getTotal() {
            return total;
        }

        public String getTreatReaction() {
            return treatReaction;
        }

        public String getTreatid() {
            return treatid;
        }

        public String getTreatsid() {
            return treatsid;
        }

        public String getType() {
            return type;
        }

        public String getUserId() {
            return userId;
        }

        public String getYyFlag() {
            return yyFlag;
        }

        public String getYyType() {
            return yyType;
        }

        public String getYyzt() {
            return yyzt;
        }

        public boolean isSelect() {
            return select;
        }
        public void setAge(String age) {
            this.age = age;
        }

        public void setBed(String bed) {
            this.bed = bed;
        }

        public void setCardno(String cardno) {
            this.cardno = cardno;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setDegree(int degree) {
            this.degree = degree;
        }

        public void setDegreeCode(int degreeCode) {
            this.degreeCode = degreeCode;
        }

        public void setDlh(String dlh) {
            this.dlh = dlh;
        }


        public void setDose(String dose) {
            this.dose = dose;
        }

        public void setDoseCode(String doseCode) {
            this.doseCode = doseCode;
        }

        public void setEdegree(int edegree) {
            this.edegree = edegree;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public void setEndflag(String endflag) {
            this.endflag = endflag;
        }

        public void setFinishDegreeCode(int finishDegreeCode) {
            this.finishDegreeCode = finishDegreeCode;
        }

        public void setFormData(String formData) {
            this.formData = formData;
        }

        public void setFrequency(String frequency) {
            this.frequency = frequency;
        }

        public void setFrequencyCode(String frequencyCode) {
            this.frequencyCode = frequencyCode;
        }

        public void setFromNumber(String fromNumber) {
            this.fromNumber = fromNumber;
        }

        public void setFromorder(String fromorder) {
            this.fromorder = fromorder;
        }

        public void setHospitalid(String hospitalid) {
            this.hospitalid = hospitalid;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setInCode(String inCode) {
            this.inCode = inCode;
        }

        public void setInType(String inType) {
            this.inType = inType;
        }

        public void setIsyy(String isyy) {
            this.isyy = isyy;
        }

        public void setItemCode(String itemCode) {
            this.itemCode = itemCode;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public void setItemTime(String itemTime) {
            this.itemTime = itemTime;
        }

        public void setItemTimeCode(String itemTimeCode) {
            this.itemTimeCode = itemTimeCode;
        }

        public void setLocation(String location) {
            this.location = location;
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

        public void setMethodCode(String methodCode) {
            this.methodCode = methodCode;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Writes the same num field that getNum reads. Like the other int setters, it accepts any
         * int, negatives included.
         */
        public void setNum(int num) {
            this.num = num;
        }

        public void setNumCode(int numCode) {
            this.numCode = numCode;
        }

        public void setPart(String part) {
            this.part = part;
        }

        public void setPartCode(String partCode) {
            this.partCode = partCode;
        }

        public void setPatientnum(String patientnum) {
            this.patientnum = patientnum;
        }

        public void setPersoncard(String personcard) {
            this.personcard = personcard;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setQdId(String qdId) {
            this.qdId = qdId;
        }

        public void setQid(String qid) {
            this.qid = qid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public void setSdata(String sdata) {
            this.sdata = sdata;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setTreatReaction(String treatReaction) {
            this.treatReaction = treatReaction;
        }

        public void setTreatid(String treatid) {
            this.treatid = treatid;
        }

        public void setTreatsid(String treatsid) {
            this.treatsid = treatsid;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setYyFlag(String yyFlag) {
            this.yyFlag = yyFlag;
        }

        public void setYyType(String yyType) {
            this.yyType = yyType;
        }

        public void setYyzt(String yyzt) {
            this.yyzt = yyzt;
        }

        /**
         * Declared after all the methods but still ordinary instance fields defaulting to 0. They
         * back getNum, getNumCode, setNum and setNumCode.
         */
        private int numCode;
        private int num;

    }
}
