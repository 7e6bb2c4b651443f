/*
 * A GridView that measures to the full height of all its rows instead of a limited one.
 */
package com.belvalin.hs.g.fdm.doctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

// 定制完全显示的GridView
public class ExpandGridView extends GridView {

    public ExpandGridView(Context context){
        super(context);
    }

    public ExpandGridView(Context context, AttributeSet attrs){
        super(context,attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 fits in the MeasureSpec size bits and is larger than any real
        // height; under AT_MOST the grid measures every row and reports their total height.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
