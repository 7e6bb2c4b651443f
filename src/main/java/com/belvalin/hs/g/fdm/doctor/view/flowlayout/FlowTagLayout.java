/*
 * Builds one child per adapter item and rebuilds all of them on any adapter change, so a tag's
 * selected state lasts only until the next reload. setAdapter moves the DataSetObserver onto the
 * new adapter and reloads. Each tag's click then runs onTagTapped, which applies checkedMode
 * before telling the listener.
 */
package com.belvalin.hs.g.fdm.doctor.view.flowlayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

import com.zhy.view.flowlayout.FlowLayout;

/**
 * A FlowLayout of the adapter's tag views. A tap goes to the
 * OnTagClickListener; in the single or multiple checked mode it also checks the tag (View
 * selected state), unless the adapter is a TagSelectionRule that refuses that position.
 */
public class FlowTagLayout extends FlowLayout {

    public static final int FLOW_TAG_CHECKED_NONE = 0;
    public static final int FLOW_TAG_CHECKED_SINGLE = 1;
    /**
     * Any other checkedMode value toggles tags as MULTI does, since only NONE and SINGLE are
     * tested.
     */
    public static final int FLOW_TAG_CHECKED_MULTI = 2;

    private ListAdapter adapter;
    private OnTagClickListener tagClickListener;
    private int checkedMode = FLOW_TAG_CHECKED_NONE;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            reloadTags();
        }

        @Override
        public void onInvalidated() {
            reloadTags();
        }
    };

    public FlowTagLayout(Context context) {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTagCheckedMode(int checkedMode) {
        this.checkedMode = checkedMode;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.tagClickListener = listener;
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        // The adapter must not be null here.
        adapter.registerDataSetObserver(observer);
        reloadTags();
    }

    private void reloadTags() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // A null convertView asks for a new view, and nothing here restores a selected state
            // after a reload.
            final View tag = adapter.getView(i, null, this);
            addView(tag);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagTapped(tag, position);
                }
            });
        }
    }

    private void onTagTapped(View tag, int position) {
        boolean selectable = !(adapter instanceof TagSelectionRule) || ((TagSelectionRule) adapter).isSelectable(position);
        if (checkedMode != FLOW_TAG_CHECKED_NONE && selectable) {
            // Taken before SINGLE mode clears the others, so tapping the checked tag unchecks it,
            // while with tag 2 checked a tap on tag 4 clears all and checks 4.
            boolean checked = !tag.isSelected();
            if (checkedMode == FLOW_TAG_CHECKED_SINGLE) {
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).setSelected(false);
                }
            }
            tag.setSelected(checked);
        }
        // Called even when nothing was checked, whether in NONE mode or for an unselectable
        // position.
        if (tagClickListener != null) {
            tagClickListener.onTagClick(this, tag, position);
        }
    }
}
