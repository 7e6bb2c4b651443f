/*
 * Holds one charge line item as string properties that are filled through setters and read back
 * through getters, with no conversion or checks in between. Implementing Serializable lets
 * instances be written with standard Java serialization. Every getter returns the stored reference
 * unchanged, so a field that was never set reads back as null rather than as text.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api.check;

import java.io.Serializable;

public class DetectItem implements Serializable {

    private String chargeId;
    private String chargeName;
    /**
     * Prices, quantity and reimbursement rate are kept as strings, so any arithmetic needs the
     * caller to parse them and to handle empty or non-numeric text.
     */
    private String chargePrice;
    private String chargeSrm1;
    private String chargeSrm2;
    private String chargeType;
    private String chargeTypeName;
    private String deExecDepart;
    private String medInsurPrice;
    private String num;
    private String otherPrice;
    private String outpClincm;
    private String reimRate;

    /**
     * Getters hand back the field exactly as stored; unlike the rehabilitation beans, null is not
     * turned into the text "null" here.
     */
    public String getChargeId() {
        return chargeId;
    }

    public String getChargeName() {
        return chargeName;
    }

    public String getChargePrice() {
        return chargePrice;
    }

    public String getChargeSrm1() {
        return chargeSrm1;
    }

    public String getChargeSrm2() {
        return chargeSrm2;
    }

    public String getChargeType() {
        return chargeType;
    }

    public String getChargeTypeName() {
        return chargeTypeName;
    }

    public String getDeExecDepart() {
        return deExecDepart;
    }

    public String getMedInsurPrice() {
        return medInsurPrice;
    }

    public String getNum() {
        return num;
    }

    public String getOtherPrice() {
        return otherPrice;
    }

    public String getOutpClincm() {
        return outpClincm;
    }

    public String getReimRate() {
        return reimRate;
    }

    /**
     * Setters assign without validation. The last call wins, and passing null clears the field.
     */
    public void setChargeId(String chargeId) {
        this.chargeId = chargeId;
    }

    public void setChargeName(String chargeName) {
        this.chargeName = chargeName;
    }

    public void setChargePrice(String chargePrice) {
        this.chargePrice = chargePrice;
    }

    public void setChargeSrm1(String chargeSrm1) {
        this.chargeSrm1 = chargeSrm1;
    }

    public void setChargeSrm2(String chargeSrm2) {
        this.chargeSrm2 = chargeSrm2;
    }

    public void setChargeType(String chargeType) {
        this.chargeType = chargeType;
    }

    public void setChargeTypeName(String chargeTypeName) {
        this.chargeTypeName = chargeTypeName;
    }

    public void setDeExecDepart(String deExecDepart) {
        this.deExecDepart = deExecDepart;
    }

    public void setMedInsurPrice(String medInsurPrice) {
        this.medInsurPrice = medInsurPrice;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setOtherPrice(String otherPrice) {
        this.otherPrice = otherPrice;
    }

    public void setOutpClincm(String outpClincm) {
        this.outpClincm = outpClincm;
    }

    public void setReimRate(String reimRate) {
        this.reimRate = reimRate;
    }
}
