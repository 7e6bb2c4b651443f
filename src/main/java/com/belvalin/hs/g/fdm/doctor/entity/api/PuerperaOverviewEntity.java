/*
 * Three public count values held as strings, with no accessors and not Serializable.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

public class PuerperaOverviewEntity {
    public String yuchanShu;
    public String jianceShu;
    public String fenmianShu;
}
