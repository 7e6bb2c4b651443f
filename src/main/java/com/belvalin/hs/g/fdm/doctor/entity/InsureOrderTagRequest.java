/*
 * A Serializable request bean with three public String fields: personcard, name and cardType.
 */
package com.belvalin.hs.g.fdm.doctor.entity;

import java.io.Serializable;

public class InsureOrderTagRequest implements Serializable {
    /**
     * 证件号
     */
    public String personcard;
    public String name;
    /**
     * 0身份证
     */
    public String cardType;
}
