/*
 * Maps rows of table cdc_dic_personinfo to read-only code and name pairs, with code as the primary
 * key that xUtils uses for lookups.
 */
package com.belvalin.hs.g.fdm.doctor.dictionary;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "cdc_dic_personinfo")
public class PersonInfoDic {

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
