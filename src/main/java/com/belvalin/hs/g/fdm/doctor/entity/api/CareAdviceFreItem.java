/*
 * Frequency option from the server, turned into a code and label pair for selection widgets.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import android.text.TextUtils;

import com.belvalin.hs.fdm.common.util.LogUtils;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.SimpleCodeValueItem;

/**
 * 药品用频
 */
public class CareAdviceFreItem {
    public String requencyCode;

    public String requencyName;

    public String requencyNum;

    /**
     * Logs the code and name on every call. The code is passed through even when null, only an
     * empty name is replaced by "频次名称缺失", and requencyNum is not carried over.
     */
    public SimpleCodeValueItem transCodeValueItem() {
        LogUtils.log("药品频次: " + requencyCode + "---" + requencyName);
        return new SimpleCodeValueItem(requencyCode, TextUtils.isEmpty(requencyName) ? "频次名称缺失" : requencyName);
    }

}
