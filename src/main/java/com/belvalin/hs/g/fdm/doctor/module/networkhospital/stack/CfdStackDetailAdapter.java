/*
 * Adapter for the checkable detail list of a stack. Each row shows a name, an "X n" count, and a
 * check box whose state lives in the item's isChecked field. A check-box tap flips that field,
 * refreshes, and reports the item to the listener set by the activity. Tapping the name or the
 * count opens a number dialog that accepts only whole numbers of at least 1 and writes the result
 * back into the item. checkAll and uncheckAll set every item's flag without calling the listener.
 */
package com.belvalin.hs.g.fdm.doctor.module.networkhospital.stack;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.stack.CfdStackDetailItem;

import app.base.BaseAdapter2;

import java.util.List;

public class CfdStackDetailAdapter extends BaseAdapter2<CfdStackDetailItem, RecyclerView.ViewHolder> {
    /**
     * Only one listener is kept; a later call to setOnItemCheckListener replaces it.
     */
    private OnItemCheckListener listener;

    public CfdStackDetailAdapter(Context context, List<CfdStackDetailItem> items) {
        super(context, items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DetailViewHolder(inflater.inflate(R.layout.item_cfd_stack_detail_choose, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final CfdStackDetailItem item = items.get(position);
        DetailViewHolder detailViewHolder = (DetailViewHolder) holder;
        if (item != null) {
            detailViewHolder.detailName.setText(item.stackDetailName);
            // A missing count is written back into the item as "1", so that value is also what
            // gets submitted later.
            if (TextUtils.isEmpty(item.stackDetailNum)) {
                item.stackDetailNum="1";
            }
            detailViewHolder.numView.setText("X " + item.stackDetailNum);
            detailViewHolder.checkBox.setChecked(item.isChecked);

            detailViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is flipped before the listener runs, so the listener sees the new
                    // state.
                    item.isChecked = !item.isChecked;
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onCheckChanged(item);
                    }
                }
            });

            //编辑
            detailViewHolder.detailName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured at bind time, so the dialog edits the item that was at
                    // that index when the row was bound.
                    showNumberDialog(position, item.stackDetailNum);
                }
            });
            detailViewHolder.numView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showNumberDialog(position, item.stackDetailNum);
                }
            });
        }
    }

    private void showNumberDialog(final int position, String stackDetailNum) {
        // The current count is passed along with the dialog's title and hint texts.
        DialogToastUtils.showEditDialog(context, "修改数量", "输入正确的数量", "", new DialogToastUtils.OnInputConfirmListener() {
            @Override
            public void onConfirm(View view, String input) {
                // Input has already passed the validator, so parsing succeeds. Going through int
                // normalizes the text, so "007" is stored as "7".
                int pos = Integer.parseInt(input);
                items.get(position).stackDetailNum = String.valueOf(pos);
                CfdStackDetailAdapter.this.notifyDataSetChanged();
            }
        }, "", null, new DialogToastUtils.OnInputValidator() {
            @Override
            public boolean validate(String str) {
                boolean isRight = false;
                // Any non-number, such as empty text or a value beyond int range, throws, is
                // caught, and is rejected. "0" parses but fails the at-least-1 rule.
                try {
                    int pos = Integer.parseInt(str);
                    if (pos >= 1) {
                        isRight = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return isRight;
            }
        }, InputType.TYPE_CLASS_NUMBER, -1, stackDetailNum).show();
    }

    /***
     * 设置监听
     */
    public void setOnItemCheckListener(OnItemCheckListener listener) {
        this.listener = listener;
    }

    public static class DetailViewHolder extends RecyclerView.ViewHolder {
        private final TextView detailName;
        private final TextView numView;
        private final CheckBox checkBox;

        public DetailViewHolder(View itemView) {
            super(itemView);
            detailName = (TextView) itemView.findViewById(R.id.tv_stack_detail);
            numView = (TextView) itemView.findViewById(R.id.tv_stack_num);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_stack);
        }
    }

    public interface OnItemCheckListener {
        void onCheckChanged(CfdStackDetailItem item);
    }

    /***
     * 全不选
     */
    public void uncheckAll() {
        // Only the flags are changed and the list is refreshed; the listener is not told about
        // each item.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).isChecked = false;
        }
        notifyDataSetChanged();
    }

    /***
     * 全选中
     */
    public void checkAll() {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).isChecked = true;
        }
        notifyDataSetChanged();
    }
}
