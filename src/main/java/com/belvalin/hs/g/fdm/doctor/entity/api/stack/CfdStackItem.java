/*
 * Holds one package list entry as nine public String fields, including num, kept as text. It is
 * Serializable, so a CfdStackBigItem holding it can be serialized.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api.stack;

import java.io.Serializable;

/**
 * 套餐列表
 */
public class CfdStackItem implements Serializable{

    public String stackCode;
    public String stackName;
    public String stackTypeSrm;
    public String stackType;
    public String costType;
    public String chargeType;
    public String chargeTypeName;
    public String num;
    public String costName;
}
