/*
 * Groups a code and name with a list of CfdStackItem entries; Java serialization writes the list
 * too, since CfdStackItem is Serializable.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api.stack;

import java.io.Serializable;
import java.util.List;

/**
 * 常用套餐
 */
public class CfdStackBigItem implements Serializable{

    public String code;
    public String name;

    public List<CfdStackItem> orders;
}
