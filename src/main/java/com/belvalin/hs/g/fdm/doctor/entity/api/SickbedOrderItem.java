/*
 * Serializable description of one orderable item: text codes and names, three double amounts, a
 * list of dose units and a public selection flag. Every field except isChecked sits behind a plain
 * getter and setter with no validation, so values reach callers exactly as they were set.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import java.io.Serializable;
import java.util.List;

/**
 * 可开的医嘱项（药品或检查）。isChecked 只在套餐明细的勾选中使用。
 */
public class SickbedOrderItem implements Serializable {

    private String chargeCode;
    private String chargeName;
    private String chargeType;
    private String classifyType;
    private String defaultFre;
    private String defaultWay;
    private String spec;
    private String unit;
    private String defaultUseUnit;
    /**
     * Stock is text rather than a number, so a caller comparing quantities has to parse it first
     * and cope with null.
     */
    private String stock;
    /**
     * A double, so sums of prices can carry binary rounding error; an unset price reads as 0.0.
     */
    private double price;
    private double basicDose;
    private double defaultUse;
    /**
     * Null until set; the getter hands back the stored list object itself, so changes a caller
     * makes to it show in this item.
     */
    private List<String> doseUnits;
    /**
     * Public and outside the getter/setter pattern; it starts false for each new object and, not
     * being transient, is carried along when the object is serialized.
     */
    public boolean isChecked;

    public String getChargeCode() {
        return chargeCode;
    }

    public void setChargeCode(String chargeCode) {
        this.chargeCode = chargeCode;
    }

    public String getChargeName() {
        return chargeName;
    }

    public void setChargeName(String chargeName) {
        this.chargeName = chargeName;
    }

    public String getChargeType() {
        return chargeType;
    }

    public void setChargeType(String chargeType) {
        this.chargeType = chargeType;
    }

    public String getClassifyType() {
        return classifyType;
    }

    public void setClassifyType(String classifyType) {
        this.classifyType = classifyType;
    }

    public String getDefaultFre() {
        return defaultFre;
    }

    public void setDefaultFre(String defaultFre) {
        this.defaultFre = defaultFre;
    }

    public String getDefaultWay() {
        return defaultWay;
    }

    public void setDefaultWay(String defaultWay) {
        this.defaultWay = defaultWay;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getDefaultUseUnit() {
        return defaultUseUnit;
    }

    public void setDefaultUseUnit(String defaultUseUnit) {
        this.defaultUseUnit = defaultUseUnit;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getBasicDose() {
        return basicDose;
    }

    public void setBasicDose(double basicDose) {
        this.basicDose = basicDose;
    }

    public double getDefaultUse() {
        return defaultUse;
    }

    public void setDefaultUse(double defaultUse) {
        this.defaultUse = defaultUse;
    }

    public List<String> getDoseUnits() {
        return doseUnits;
    }

    /**
     * Stores the given reference, not a copy.
     */
    public void setDoseUnits(List<String> doseUnits) {
        this.doseUnits = doseUnits;
    }
}
