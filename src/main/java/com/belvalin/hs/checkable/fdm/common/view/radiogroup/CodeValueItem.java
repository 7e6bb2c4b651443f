/*
 * Option contract: a code kept as the key, a value shown as the label.
 */
package com.belvalin.hs.checkable.fdm.common.view.radiogroup;

public interface CodeValueItem {
    String getCode();

    String getValue();
}
