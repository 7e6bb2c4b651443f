/*
 * Holds a save result as two public fields, msg and success.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation;

public class InformedNoticeSave{
    public String msg;
    public boolean success;
}
