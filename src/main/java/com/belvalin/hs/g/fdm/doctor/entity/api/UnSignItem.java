/*
 * Holds two public String fields with no accessors, read and written directly.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import java.io.Serializable;

public class UnSignItem implements Serializable {
    public String hospitalId;
    public String personcard;
}
