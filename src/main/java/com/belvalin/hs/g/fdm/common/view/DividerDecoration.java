package com.belvalin.hs.g.fdm.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a divider of the given thickness after every item of a list: below it in a vertical list
 * (orientation 1), right of it in a horizontal one (0). The drawable resource is 0 for a plain
 * light grey line. In a BaseRecyclerView the header's and footer's dividers can be turned off.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final Drawable divider;
    private final int size;
    private boolean headerDividersEnabled = true;
    private boolean footerDividersEnabled = true;

    public DividerDecoration(Context context, int orientation, int dividerResId, int size) {
        this.orientation = orientation;
        this.divider = dividerResId != 0 ? context.getResources().getDrawable(dividerResId) : new ColorDrawable(Color.LTGRAY);
        this.size = size;
    }

    public void setHeaderDividersEnabled(boolean enabled) {
        headerDividersEnabled = enabled;
    }

    public void setFooterDividersEnabled(boolean enabled) {
        footerDividersEnabled = enabled;
    }

    /** Whether the item at this adapter position gets a divider after it. */
    private boolean hasDivider(RecyclerView parent, int position) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (position == RecyclerView.NO_POSITION || adapter == null) return false;
        if (adapter instanceof BaseRecyclerView.HeaderFooterAdapter) {
            BaseRecyclerView.HeaderFooterAdapter wrapper = (BaseRecyclerView.HeaderFooterAdapter) adapter;
            int footerStart = adapter.getItemCount() - wrapper.getFooterCount();
            if (position < wrapper.getHeaderCount()) return headerDividersEnabled;
            if (wrapper.getFooterCount() > 0) {
                if (position >= footerStart) return false;
                // The divider between the last item and the footer belongs to the footer.
                if (position == footerStart - 1) return footerDividersEnabled;
            }
        }
        return true;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!hasDivider(parent, parent.getChildAdapterPosition(view))) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == 0) {
            outRect.set(0, 0, size, 0);
        } else {
            outRect.set(0, 0, 0, size);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(parent, parent.getChildAdapterPosition(child))) continue;
            if (orientation == 0) {
                int left = child.getRight();
                divider.setBounds(left, child.getTop(), left + size, child.getBottom());
            } else {
                int top = child.getBottom();
                divider.setBounds(child.getLeft(), top, child.getRight(), top + size);
            }
            divider.draw(c);
        }
    }
}
