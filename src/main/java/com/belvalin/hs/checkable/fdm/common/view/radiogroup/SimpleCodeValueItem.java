/*
 * A plain code/label pair that serves both as a radio-group option and as a picker entry. getValue
 * and getPickerText return the same label, so both widgets show identical text.
 */
package com.belvalin.hs.checkable.fdm.common.view.radiogroup;

import com.belvalin.hs.g.fdm.common.view.picker.model.PickerItem;

public class SimpleCodeValueItem implements CodeValueItem, PickerItem {
    private String code;
    private String label;

    public SimpleCodeValueItem(String code, String label) {
        this.code = code;
        this.label = label;
    }

    @Override
    public String getValue() {
        return label;
    }

    @Override
    public String getPickerText() {
        return label;
    }

    @Override
    public String getCode() {
        return code;
    }


}
