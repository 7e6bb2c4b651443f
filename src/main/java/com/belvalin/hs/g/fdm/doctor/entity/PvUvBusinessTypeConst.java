/*
 * One shared business-type string, suited to PvUvRequest's businessType field.
 */
package com.belvalin.hs.g.fdm.doctor.entity;

public class PvUvBusinessTypeConst {
    public static final String HEALTH_ARCHIVE = "HealthRecordsApp";
}
