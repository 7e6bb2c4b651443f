/*
 * A code/value item that also carries a Date, which may be null. CodeValueDateRadioGroup builds
 * one for each checked box.
 */
package com.belvalin.hs.checkable.fdm.common.view.radiogroup;

import java.util.Date;

public class DateCodeValueItem extends SimpleCodeValueItem implements DateItem{
    private Date date;

    public DateCodeValueItem(String code, String value, Date date) {
        super(code, value);
        this.date = date;
    }

    @Override
    public Date getDate() {
        return date;
    }
}
