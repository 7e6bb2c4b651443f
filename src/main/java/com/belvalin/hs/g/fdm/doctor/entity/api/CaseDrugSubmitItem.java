/*
 * Serializable carrier for one submitted prescription. The header fields describe the
 * prescription, patient, doctor and department, and prescriptionDetails holds its line items as
 * nested PrescriptionsBean objects. Every value, including amounts, times and the fee, is kept as
 * a plain string that is neither parsed nor checked here. Each line item can be turned into a
 * CareSearchItem through transToSearchItem, which copies the drug, dosage, frequency, route and
 * price fields one by one.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import java.io.Serializable;
import java.util.List;

/**
 * All fields are public and mutable with no getters or setters, so any holder can change them and
 * no checks run on assignment.
 */
public class CaseDrugSubmitItem implements Serializable {
    /**
     * 处方编号
     */
    public String prescId;
    /**
     * 开方时间
     */
    public String prescTime;
    /**
     * 处方有效期
     */
    public String prescEndTime;
    /**
     * 医生CA签名
     */
    public String caSign;
    /**
     * 医生工号
     */
    public String doctorWorkID;
    /**
     * 就诊人ID
     */
    public String patientId;
    /**
     * 挂号ID
     */
    public String registerId;
    /**
     * 门诊住院标识
     */
    public String treatmentId;

    public String cardNo;
    public String cardType;
    /**
     * 校验码
     */
    public String verifyFlag;
    /**
     * 接诊医生ID
     */
    public String doctorCode;
    /**
     * 接诊医生
     */
    public String doctorName;
    /**
     * 科室代码
     */
    public String deptCode;

    public String deptName;
    /**
     * 上级科室代码
     */
    public String parentDeptCode;

    public String parentDeptName;
    /**
     * 医院代码
     */
    public String hospitalCode;
    /**
     * 就诊记录(病程)编号
     */
    public String jbxxbh;
    /**
     * 处方总金额
     */
    public String fee;
    /**
     * 是否显示
     */
    public boolean show;

    /**
     * 来源
     */
    public String origin;

    public String id;

    public String createBy;

    public String createDate;

    public String updateBy;

    public String updateDate;
    public String delFlag;

    public String delivery;

    /**
     * Line items of this prescription; nothing here initialises the list, so it stays null until
     * it is assigned.
     */
    public List<PrescriptionsBean> prescriptionDetails;

    /**
     * One prescription line, whose chargeCode and amount become the converted item's charge id and
     * local count.
     */
    public static class PrescriptionsBean implements Serializable {
        public String id;
        /**
         * 组号
         */
        public String groupNo;
        public String prescriptionId;

        /**
         * 项目类别
         */
        public String chargeType;

        /**
         * 项目代码
         */
        public String chargeCode;
        /**
         * 项目名称
         */
        public String chargeName;
        /**
         * 项目开始时间
         */
        public String orderStartDate;
        /**
         * 天数
         */
        public String days;
        /**
         * 剂量
         */
        public String dosage;
        public String dosageUnit;
        public String dosageCode;
        /**
         * 自费金额
         */
        public String otherPrice;

        /**
         * 金额
         */
        public String chargeAmount;

        /**
         * 单价
         */
        public String chargePrice;

        /**
         * 备注
         */
        public String remark;

        /**
         * 给药频次代码
         */
        public String orderFra;
        public String orderFraName;
        /**
         * 给药方式代码
         */
        public String orderWay;
        public String orderWayName;
        /**
         * 规格
         */
        public String outpSpec;

        /**
         * 门诊用量
         */
        public String outpClincm;

        /**
         * 数量
         */
        public String amount;
        /**
         * 是否被选中
         */
        public boolean checked;
        public String stackType;

        public String piece;

        public boolean modifierFlag;
        public String medInsurPrice;
        public String chargeDetailCode;
        public String chargeDetailName;

        public String costType;
        public String preAmount;

        public String medicineCode;
        public String manuName;
        public String singleDose;
        public String singleDoseUnit;


        /**
         * Builds a new CareSearchItem from this line, copying some fields through setters and the
         * rest by direct assignment. The fields id, groupNo, prescriptionId, orderStartDate, days,
         * stackType, piece, costType, preAmount, manuName and the two chargeDetail fields are not
         * carried over.
         */
        public CareSearchItem transToSearchItem() {
            CareSearchItem item = new CareSearchItem();
            item.setChargeName(chargeName);
            item.setOutpSpec(outpSpec);
            item.setOutpClincm(outpClincm);
            item.setSingleDose(singleDose);
            item.setSingleDoseUnit(singleDoseUnit);
            item.setChargePrice(chargePrice);
            item.setChargeAmount(chargeAmount);

            item.setOrderFraName(orderFraName);
            item.setOrderFra(orderFra);
            item.setOrderWayName(orderWayName);
            item.setOrderWay(orderWay);
            // The line's chargeCode is stored as the search item's charge id.
            item.setChargeId(chargeCode);
            item.setChargeType(chargeType);

            item.dosage = dosage;
            item.dosageUnit = dosageUnit;

            item.medInsurPrice = medInsurPrice;
            item.otherPrice = otherPrice;

            item.medicineCode = medicineCode;
            item.setOutpClincm(outpClincm);
            item.dosageCode = dosageCode;

            item.remark = remark;
            // amount, the line's quantity, becomes the search item's localCount.
            item.localCount = amount;
            // Every converted item gets modifierFlag set to true, whatever this line's own
            // modifierFlag holds.
            item.modifierFlag = true;

            return item;
        }
    }
}
