package com.belvalin.hs.g.fdm.common.view.picker.adapter;

/**
 * The items a WheelView shows, by index.
 */
public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);
}
