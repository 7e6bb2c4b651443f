/*
 * Serializable pair of title and detail text, set and read directly.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import java.io.Serializable;

public class PuerperaZXItem implements Serializable {
    public String detail;
    public String title;
}
