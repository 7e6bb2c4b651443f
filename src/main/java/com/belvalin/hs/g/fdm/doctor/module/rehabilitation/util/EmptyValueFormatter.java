/*
 * Replaces a null or empty string with "--" for display; other values pass through unchanged.
 */
package com.belvalin.hs.g.fdm.doctor.module.rehabilitation.util;

import android.text.TextUtils;

/**
 * 输出值为空时的格式化
 */

public class EmptyValueFormatter {

    public static String valueOrDash(String value){
        return TextUtils.isEmpty(value) ? "--" : value;
    }

}
