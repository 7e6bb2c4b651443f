/*
 * Adapter for the nested list of stacks inside an expanded group row in CfdStackAdapter. Each row
 * shows a stack name, and tapping it opens CfdStackDetailActivity. The stack's code and name go in
 * the "stackCode" and "stackName" extras, which that activity reads and checks before loading
 * details.
 */
package com.belvalin.hs.g.fdm.doctor.module.networkhospital.stack;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.stack.CfdStackItem;

import app.base.BaseAdapter2;

import java.util.List;

public class CfdStackTypeAdapter extends BaseAdapter2<CfdStackItem, RecyclerView.ViewHolder> {

    public CfdStackTypeAdapter(Context context, List<CfdStackItem> items) {
        super(context, items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TypeViewHolder(inflater.inflate(R.layout.item_stack_type, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The item is captured as final, so the click handler opens the stack that was bound to
        // this row.
        final CfdStackItem item = items.get(position);
        TypeViewHolder typeViewHolder = (TypeViewHolder) holder;
        if (item != null) {
            typeViewHolder.typeName.setText(item.stackName);
            typeViewHolder.typeName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CfdStackDetailActivity.class);
                    intent.putExtra("stackCode", item.stackCode);
                    intent.putExtra("stackName", item.stackName);
                    // Started from the adapter's context. For CfdStackAdapter that is the
                    // CfdStackActivity it was given.
                    context.startActivity(intent);
                }
            });
        }
    }

    public static class TypeViewHolder extends RecyclerView.ViewHolder {
        private final TextView typeName;

        public TypeViewHolder(View inflate) {
            super(inflate);
            typeName = (TextView) inflate.findViewById(R.id.btn_type_name);
        }
    }
}
