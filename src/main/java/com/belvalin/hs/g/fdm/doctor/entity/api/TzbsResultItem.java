/*
 * Holds a result as two text-and-code String pairs plus a list of GyzdItem, all set and read
 * through plain accessors.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import java.io.Serializable;
import java.util.List;

public class TzbsResultItem implements Serializable {
    /**
     * Each text field has a parallel Code field, but the setters write one side only, so keeping a
     * pair consistent is the caller's job.
     */
    private String bsjg;
    private String bsjgCode;
   private String bsjgqxs;
    private String bsjgqxsCode;

    /**
     * getList returns the stored reference itself, so changes through it show in this item; it is
     * null until setList. Serializing works only if the List and its GyzdItem elements are
     * serializable.
     */
    private List<GyzdItem> list;

    public String getBsjg() {
        return bsjg;
    }

    public String getBsjgCode() {
        return bsjgCode;
    }

    public String getBsjgqxs() {
        return bsjgqxs;
    }

    public String getBsjgqxsCode() {
        return bsjgqxsCode;
    }

    public List<GyzdItem> getList() {
        return list;
    }

    public void setBsjg(String bsjg) {
        this.bsjg = bsjg;
    }

    public void setBsjgCode(String bsjgCode) {
        this.bsjgCode = bsjgCode;
    }

    public void setBsjgqxs(String bsjgqxs) {
        this.bsjgqxs = bsjgqxs;
    }

    public void setBsjgqxsCode(String bsjgqxsCode) {
        this.bsjgqxsCode = bsjgqxsCode;
    }

    public void setList(List<GyzdItem> list) {
        this.list = list;
    }
}
