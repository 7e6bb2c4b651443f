/*
 * Public fields only; select is a primitive boolean starting false, the strings null.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import java.io.Serializable;

public class UploadFileItem implements Serializable {

    public boolean select;
    public String id;
    public String path;
}
