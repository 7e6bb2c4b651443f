package com.belvalin.hs.g.fdm.common.view.picker.model;

/**
 * An option that shows its own text in a picker wheel.
 */
public interface PickerItem {
    String getPickerText();
}
