/*
 * Receives each FlowTagLayout tag tap with the tapped view and position.
 */
package com.belvalin.hs.g.fdm.doctor.view.flowlayout;

import android.view.View;

public interface OnTagClickListener {

    void onTagClick(FlowTagLayout parent, View view, int position);
}
