/*
 * Wraps a list of HisBedCheckItem; the setter stores and the getter returns the same list
 * reference, which stays null until the setter is called.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import java.io.Serializable;
import java.util.List;

public class SickbedHisBedCheckItem implements Serializable {
    private List<HisBedCheckItem> mHisBedCheckItems;

    public List<HisBedCheckItem> getHisBedCheckItems() {
        return mHisBedCheckItems;
    }

    public void setHisBedCheckItems(List<HisBedCheckItem> items) {
        this.mHisBedCheckItems = items;
    }
}
