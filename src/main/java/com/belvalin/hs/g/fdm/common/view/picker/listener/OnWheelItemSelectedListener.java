package com.belvalin.hs.g.fdm.common.view.picker.listener;

/**
 * Told the index a wheel has come to rest on after the user scrolled it.
 */
public interface OnWheelItemSelectedListener {
    void onItemSelected(int index);
}
