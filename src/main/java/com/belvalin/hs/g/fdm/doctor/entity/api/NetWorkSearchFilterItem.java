/*
 * Holds one selectable search-filter option: two codes, a display value, an optional count string
 * and a checked flag. getDefaultFormatNum turns the count into a bracketed suffix for display.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import android.text.TextUtils;

import java.io.Serializable;

public class NetWorkSearchFilterItem implements Serializable {
    public String doctorCode;
    public String nursingCode;
    public String value;
    //数目
    public String num;

    /**
     * Stays false when the no-argument or four-argument constructor is used. Only the
     * five-argument constructor sets it.
     */
    public boolean checked;

    public NetWorkSearchFilterItem() {
    }

    public NetWorkSearchFilterItem(String doctorCode, String nursingCode, String value, String num) {
        this.doctorCode = doctorCode;
        this.nursingCode = nursingCode;
        this.value = value;
        this.num = num;
    }

    public NetWorkSearchFilterItem(String doctorCode, String nursingCode, String value, String num, boolean checked) {
        this.doctorCode = doctorCode;
        this.nursingCode = nursingCode;
        this.value = value;
        this.num = num;
        this.checked = checked;
    }

    /*显示*/
    public String getDefaultFormatNum() {
        // Example: a num of "12" gives "( 12 )", with a space inside each bracket. A null or empty
        // num gives "", so no empty brackets appear.
        return TextUtils.isEmpty(num) ? "" : "( " + num + " )";
    }
}
