/*
 * Serializable dictionary entry for chronic-disease medicines, with code, names, status and
 * classification strings.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import com.belvalin.hs.checkable.fdm.common.view.radiogroup.SimpleCodeValueItem;

import java.io.Serializable;

public class ChronicMedicineDictItem implements Serializable {
    public String code;
    public String name;
    public String sname;
    public String status;

    public String clazz;
    public String type;
    public String fcode;
    public String sort;

    public String filter;
    public String back1;
    public String back2;
    public String back3;


    /**
     * Passes code and name through as they are, nulls included, unlike MedicineItem's conversion,
     * which substitutes "".
     */
    public SimpleCodeValueItem transDictToCodeValueItem() {
        return new SimpleCodeValueItem(this.code, this.name);
    }
}
