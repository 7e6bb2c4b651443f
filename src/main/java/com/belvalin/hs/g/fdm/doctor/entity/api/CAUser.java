/*
 * Serializable holder for a certificate user's identity and organisation fields;
 * User.transToCaUser fills only name, idNo and mobile.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import java.io.Serializable;

public class CAUser implements Serializable {
    public String name;

    public String idNo;

    public String mobile;

    public String email;

    public String province;

    public String city;

    public String organization;

    public String organizationUnit;
}
