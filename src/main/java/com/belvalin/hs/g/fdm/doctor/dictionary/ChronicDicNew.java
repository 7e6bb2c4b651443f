/*
 * Maps rows of table chronic_dic_new to code and name pairs, keyed by code; its layout matches
 * ChronicDic but it reads a separate table.
 */
package com.belvalin.hs.g.fdm.doctor.dictionary;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "chronic_dic_new")
public class ChronicDicNew {

    @Column(name = "code", isId = true)
    private String code;

    @Column(name = "name")
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
