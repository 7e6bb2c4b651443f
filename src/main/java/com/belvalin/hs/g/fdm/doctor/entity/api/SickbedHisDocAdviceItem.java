/*
 * Wraps a list of HisDocAdviceItem; the setter keeps the caller's list reference, and the getter
 * hands that same list back, or null if it was never set.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import java.io.Serializable;
import java.util.List;

public class SickbedHisDocAdviceItem implements Serializable {
    private List<HisDocAdviceItem> mHisDocAdviceItems;

    public List<HisDocAdviceItem> getHisDocAdviceItems() {
        return mHisDocAdviceItems;
    }

    public void setHisDocAdviceItems(List<HisDocAdviceItem> items) {
        this.mHisDocAdviceItems = items;
    }
}
