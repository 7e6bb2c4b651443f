/*
 * Stand-in for com.zhy.view.flowlayout.FlowLayout (flowlayout-lib, not served by any registry
 * here): a layout that places its children (the tags the app adds) left to right and wraps them
 * into a new row when the next one does not fit the width. Children's margins are kept. The app's
 * FlowTagLayout does that layout already; this is it under the library's name.
 */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

import com.belvalin.hs.g.fdm.doctor.view.flowlayout.FlowTagLayout;

public class FlowLayout extends FlowTagLayout {

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
