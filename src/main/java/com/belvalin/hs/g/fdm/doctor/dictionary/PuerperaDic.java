/*
 * Maps rows of table puerpera_dic to read-only code and name pairs; code is the primary key, and
 * xUtils sets the fields on query.
 */
package com.belvalin.hs.g.fdm.doctor.dictionary;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "puerpera_dic")
public class PuerperaDic {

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
