/*
 * Holds one package detail line as public text fields plus a selection flag, and is Serializable
 * so instances can be written whole. Counts and prices are Strings, so callers parse before any
 * arithmetic.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api.stack;

import java.io.Serializable;

/**
 * 套餐明细
 */
public class CfdStackDetailItem implements Serializable{

    public String stackCode;
    public String stackName;
    public String stackDetailName;
    public String stackDetailCode;
    public String stackDetailNum;
    public String stackDetailPrice;
    public String chargeType;
    public String chargeTypeName;
    public String medInsurPrice;
    public String otherPrice;
    public String deExecDepart;
    public String reimRate;
    public String yydj;
    public String memo;
    public String yydjDm;
    public String outpClincm;

    /**
     * The only non-String field; it is false on each new instance until a caller sets it.
     */
    public boolean isChecked;


}
