/*
 * Serializable usage option from the server, turned into a code and label pair for selection
 * widgets.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import android.text.TextUtils;

import com.belvalin.hs.checkable.fdm.common.view.radiogroup.SimpleCodeValueItem;

import java.io.Serializable;

/**
 * 药品用法
 */
public class CareAdviceUsageItem implements Serializable {
    //用法编码
    public String usageCode;
    //用法说明
    public String usageDescription;
    //用法名称
    public String usageName;
    
    /**
     * usageDescription is not carried over, and only an empty name is replaced by "用法名称缺失"; unlike
     * the frequency item, nothing is logged.
     */
    public SimpleCodeValueItem transCodeValueItem() {
        return new SimpleCodeValueItem(usageCode,TextUtils.isEmpty(usageName) ? "用法名称缺失" : usageName);
    }
}
