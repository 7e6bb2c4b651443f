/*
 * Serializable search result for a chargeable care or medicine item, with most fields held as
 * strings. Several private charge* fields carry fastjson @JSONField names, so they are read and
 * written under medicine* keys, while the other fields use their own names. Access is mixed: many
 * public fields also have getters and setters, and some are reached only directly. getChargePrice
 * is the one accessor with logic, falling back to medicinePrice when chargePrice is empty.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 护理项目搜索
 */

public class CareSearchItem implements Serializable {

    /**
     * fastjson maps this field to the key medicineId rather than chargeId; each annotated charge*
     * field below is renamed the same way.
     */
    @JSONField(name = "medicineId")
    private String chargeId;
    @JSONField(name = "medicineName")
    private String chargeName;

    /**
     * Public, and also exposed through the getter and setter below; both paths touch the same
     * field.
     */
    public String deExecDepart;
    /**
     * Has no accessor and is reached only as a public field.
     */
    public String localCount;
    public String orderFra;
    public String orderWay;
    public String reimRate;
    public String orderWayName;
    public String dosage;
    public String dosageCode;
    public String outpSpec;
    public String outpClincm;
    public String manuName;
    public String covUser;
    @JSONField(name = "medicineYlm")
    private String chargeYlm;
    public String orderFraName;
    public String costName;
    public String dosageUnit;
    public String singleDose;
    public String singleDoseUnit;
    @JSONField(name = "medicineType")
    private String chargeType;
    @JSONField(name = "medicineTypeName")
    private String chargeTypeName;
    @JSONField(name = "medicineSrm1")
    private String chargeSrm1;
    @JSONField(name = "medicineSrm2")
    private String chargeSrm2;
    /**
     * Maps to medicineAmount and is separate from the plain amount field further down.
     */
    @JSONField(name = "medicineAmount")
    private String chargeAmount;


    /**
     * 价格
     */
    private String chargePrice;

    // 实际医保价(医保用)
    public String medInsurPrice;

    // 其他费用(医保用)
    public String otherPrice;

    /**
     * Reached only as a public field, like medicinePrice, modifierFlag, remark and the requency
     * fields below.
     */
    public String medicineCode;

    /**
     * Returned by getChargePrice when chargePrice is null or empty.
     */
    public String medicinePrice;

    /**
     * Primitive, so it is false whenever the input does not set it.
     */
    public boolean modifierFlag;

    public String remark;

    /**
     * Has its own accessors and is distinct from chargeAmount, which maps to medicineAmount.
     */
    public String amount;

    /**
     * Frequency fields under the same names used in CareAdviceFreItem and
     * CareDetailItem.DetailBean.
     */
    public String requencyCode;

    public String requencyName;

    public String requencyNum;

    public String getChargeId() {
        return chargeId;
    }

    public void setChargeId(String chargeId) {
        this.chargeId = chargeId;
    }

    public String getChargeName() {
        return chargeName;
    }

    public void setChargeName(String chargeName) {
        this.chargeName = chargeName;
    }

    public String getDeExecDepart() {
        return deExecDepart;
    }

    public void setDeExecDepart(String deExecDepart) {
        this.deExecDepart = deExecDepart;
    }

    public String getOrderFra() {
        return orderFra;
    }

    public void setOrderFra(String orderFra) {
        this.orderFra = orderFra;
    }

    public String getOrderWayName() {
        return orderWayName;
    }

    public void setOrderWayName(String orderWayName) {
        this.orderWayName = orderWayName;
    }


    public String getOutpSpec() {
        return outpSpec;
    }

    public void setOutpSpec(String outpSpec) {
        this.outpSpec = outpSpec;
    }

    public String getOutpClincm() {
        return outpClincm;
    }

    public void setOutpClincm(String outpClincm) {
        this.outpClincm = outpClincm;
    }

    public String getManuName() {
        return manuName;
    }

    public void setManuName(String manuName) {
        this.manuName = manuName;
    }

    public String getCovUser() {
        return covUser;
    }

    public void setCovUser(String covUser) {
        this.covUser = covUser;
    }

    public String getChargeYlm() {
        return chargeYlm;
    }

    public void setChargeYlm(String chargeYlm) {
        this.chargeYlm = chargeYlm;
    }

    public String getOrderFraName() {
        return orderFraName;
    }

    public void setOrderFraName(String orderFraName) {
        this.orderFraName = orderFraName;
    }

    public String getCostName() {
        return costName;
    }

    public void setCostName(String costName) {
        this.costName = costName;
    }

    public String getChargeType() {
        return chargeType;
    }

    public void setChargeType(String chargeType) {
        this.chargeType = chargeType;
    }

    public String getChargeTypeName() {
        return chargeTypeName;
    }

    public void setChargeTypeName(String chargeTypeName) {
        this.chargeTypeName = chargeTypeName;
    }

    public String getChargeSrm1() {
        return chargeSrm1;
    }

    public void setChargeSrm1(String chargeSrm1) {
        this.chargeSrm1 = chargeSrm1;
    }

    public String getChargeSrm2() {
        return chargeSrm2;
    }

    public void setChargeSrm2(String chargeSrm2) {
        this.chargeSrm2 = chargeSrm2;
    }

    public String getDosageUnit() {
        return dosageUnit;
    }

    public void setDosageUnit(String dosageUnit) {
        this.dosageUnit = dosageUnit;
    }

    public String getSingleDose() {
        return singleDose;
    }

    public void setSingleDose(String singleDose) {
        this.singleDose = singleDose;
    }

    public String getSingleDoseUnit() {
        return singleDoseUnit;
    }

    public void setSingleDoseUnit(String singleDoseUnit) {
        this.singleDoseUnit = singleDoseUnit;
    }

    public String getChargeAmount() {
        return chargeAmount;
    }

    public void setChargeAmount(String chargeAmount) {
        this.chargeAmount = chargeAmount;
    }

    public String getDosage() {
        return dosage;
    }

    public void setDosage(String dosage) {
        this.dosage = dosage;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getMedInsurPrice() {
        return medInsurPrice;
    }

    public void setMedInsurPrice(String medInsurPrice) {
        this.medInsurPrice = medInsurPrice;
    }

    public String getOtherPrice() {
        return otherPrice;
    }

    public void setOtherPrice(String otherPrice) {
        this.otherPrice = otherPrice;
    }

    /**
     * 价格, 为空时取药品价格
     */
    public String getChargePrice() {
        // For example, a null chargePrice with medicinePrice "12.5" returns "12.5", and a
        // chargePrice of "10" returns "10" whatever medicinePrice holds; if both are null, the
        // result is null.
        if (!TextUtils.isEmpty(chargePrice))
            return chargePrice;
        return medicinePrice;
    }

    /**
     * Stores the value as given; setting an empty string leaves getChargePrice returning
     * medicinePrice.
     */
    public void setChargePrice(String chargePrice) {
        this.chargePrice = chargePrice;

    }

    public String getReimRate() {
        return reimRate;
    }

    public void setReimRate(String reimRate) {
        this.reimRate = reimRate;
    }

    public String getOrderWay() {
        return orderWay;
    }

    public void setOrderWay(String orderWay) {
        this.orderWay = orderWay;
    }


}
