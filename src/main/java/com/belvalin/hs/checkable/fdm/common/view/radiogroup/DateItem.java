/*
 * An option that adds a date to its code and value.
 */
package com.belvalin.hs.checkable.fdm.common.view.radiogroup;

import java.util.Date;

public interface DateItem extends CodeValueItem{
    Date getDate();
}
