/*
 * A Serializable holder for a single public String field, url.
 */
package com.belvalin.hs.g.fdm.doctor.entity;

import java.io.Serializable;

public class HealthPortrayalInfo implements Serializable {
    /**
     * 链接
     */
    public String url;
}
