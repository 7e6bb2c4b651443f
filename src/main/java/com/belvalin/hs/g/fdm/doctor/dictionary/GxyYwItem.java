/*
 * Maps one row of table tb_gxy_yw to a read-only object of six text columns, filled by xUtils when
 * queried. Dose, unit and frequency columns are plain Strings, so callers must parse any numeric
 * value themselves.
 */
package com.belvalin.hs.g.fdm.doctor.dictionary;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 高血压表
 */

@Table(name = "tb_gxy_yw")
public class GxyYwItem {

    /**
     * Marked isId, so ywcode is the primary key and identifies one row.
     */
    @Column(name = "ywcode", isId = true)
    private String ywCode;

    @Column(name = "ywname")
    private String ywName;

    @Column(name = "ywjl")
    private String ywJl;

    @Column(name = "ywjldw")
    private String ywJldw;

    @Column(name = "pl")
    private String pl;

    @Column(name = "ywtj")
    private String ywTj;


    public String getPl() {
        return pl;
    }

    public String getYwCode() {
        return ywCode;
    }

    public String getYwJl() {
        return ywJl;
    }

    public String getYwJldw() {
        return ywJldw;
    }

    public String getYwName() {
        return ywName;
    }

    public String getYwTj() {
        return ywTj;
    }
}
