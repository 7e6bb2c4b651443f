/*
 * Lists stack item types as clickable labels in a RecyclerView, one row per StackItem from the
 * list held by BaseAdapter2. Each row is inflated from item_stack_type, and its holder finds the
 * label TextView once when it is created. Tapping a label opens StackDetailActivity and passes it
 * the item's type name and type code as extras.
 */
package com.belvalin.hs.fdm.doctor.module.sickbed.stack;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseAdapter2;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.StackItem;

import java.util.List;

public class StackTypeAdapter extends BaseAdapter2<StackItem, RecyclerView.ViewHolder> {

    public StackTypeAdapter(Context context, List<StackItem> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StackTypeViewHolder(inflater.inflate(R.layout.item_stack_type, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder, int position) {
        // final限定为final才能被访问
        final StackItem item = items.get(position);
        StackTypeViewHolder holder = (StackTypeViewHolder) baseViewHolder;
        if (item != null) {
            holder.typeNameView.setText(item.ItemTypeName);
            // The listener is set again on every bind and replaces the one from the row's previous
            // item, so a tap opens the item the row currently shows.
            holder.typeNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, StackDetailActivity.class);
                    intent.putExtra("name", item.ItemTypeName);
                    intent.putExtra("stack_id", item.ItemType);
                    context.startActivity(intent);
                }
            });
        }
    }

    public static class StackTypeViewHolder extends RecyclerView.ViewHolder {
        private final TextView typeNameView;

        public StackTypeViewHolder(View itemView) {
            super(itemView);
            // The label is looked up once here, so each bind only sets its text and listener.
            typeNameView = (TextView) itemView.findViewById(R.id.btn_type_name);
        }
    }
}
