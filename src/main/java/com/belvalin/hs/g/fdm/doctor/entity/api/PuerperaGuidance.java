/*
 * Guidance entries for one visit, written through void setters and read back through getters one
 * field at a time. A follow-up item refers to one instance, next to the mother's and newborns'
 * records and the summary.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import java.io.Serializable;

/**
 * Guidance section of a visit. All seventeen fields are plain strings, null until set, with no
 * checks or derived values. Serializable, like the item that holds it.
 */
public class PuerperaGuidance implements Serializable {

    /**
     * jccx also exists in the mother's record, the newborn record and the summary; each is its own
     * field, so setting one here leaves the others unchanged.
     */
    private String jccx;
    private String xiuyang;
    private String zdbycs;
    private String zdchyd;
    private String zdfc;
    private String zdmr;
    private String zdmy;
    private String zdqbhl;
    private String zdtoubhl;
    private String zdtunbhl;
    private String zdws;
    private String zdwy;
    private String zdxbj;
    private String zdxl;
    private String zdyy;
    private String zdzwjc;
    private String zyzd;

    /**
     * Getters return the stored reference unchanged; an unset entry gives null, so code that
     * renders the guidance has to handle that case for each of the seventeen fields.
     */
    public String getJccx() {
        return jccx;
    }

    public String getXiuyang() {
        return xiuyang;
    }

    public String getZdbycs() {
        return zdbycs;
    }

    public String getZdchyd() {
        return zdchyd;
    }

    public String getZdfc() {
        return zdfc;
    }

    public String getZdmr() {
        return zdmr;
    }

    public String getZdmy() {
        return zdmy;
    }

    public String getZdqbhl() {
        return zdqbhl;
    }

    public String getZdtoubhl() {
        return zdtoubhl;
    }

    public String getZdtunbhl() {
        return zdtunbhl;
    }

    public String getZdws() {
        return zdws;
    }

    public String getZdwy() {
        return zdwy;
    }

    public String getZdxbj() {
        return zdxbj;
    }

    public String getZdxl() {
        return zdxl;
    }

    public String getZdyy() {
        return zdyy;
    }

    public String getZdzwjc() {
        return zdzwjc;
    }

    public String getZyzd() {
        return zyzd;
    }

    /**
     * Each setter replaces its field outright, with no append or merge, so writing an entry twice
     * keeps only the second value.
     */
    public void setJccx(String jccx) {
        this.jccx = jccx;
    }

    public void setXiuyang(String xiuyang) {
        this.xiuyang = xiuyang;
    }

    public void setZdbycs(String zdbycs) {
        this.zdbycs = zdbycs;
    }

    public void setZdchyd(String zdchyd) {
        this.zdchyd = zdchyd;
    }

    public void setZdfc(String zdfc) {
        this.zdfc = zdfc;
    }

    public void setZdmr(String zdmr) {
        this.zdmr = zdmr;
    }

    public void setZdmy(String zdmy) {
        this.zdmy = zdmy;
    }

    public void setZdqbhl(String zdqbhl) {
        this.zdqbhl = zdqbhl;
    }

    public void setZdtoubhl(String zdtoubhl) {
        this.zdtoubhl = zdtoubhl;
    }

    public void setZdtunbhl(String zdtunbhl) {
        this.zdtunbhl = zdtunbhl;
    }

    public void setZdws(String zdws) {
        this.zdws = zdws;
    }

    public void setZdwy(String zdwy) {
        this.zdwy = zdwy;
    }

    public void setZdxbj(String zdxbj) {
        this.zdxbj = zdxbj;
    }

    public void setZdxl(String zdxl) {
        this.zdxl = zdxl;
    }

    public void setZdyy(String zdyy) {
        this.zdyy = zdyy;
    }

    public void setZdzwjc(String zdzwjc) {
        this.zdzwjc = zdzwjc;
    }

    /**
     * Setters here return void, so unlike the newborn record's setters they cannot be chained.
     */
    public void setZyzd(String zyzd) {
        this.zyzd = zyzd;
    }
}
