/*
 * Shows candidate upload files as rows of a path and a check icon, and lets a tap choose one of
 * them. A tap marks that item, clears every item with a different id, records the tapped path in a
 * buffer and rebinds the list through setItems, so the icons redraw from the select flags. The
 * hosting screen reads the recorded path through getSelectedPath when it uploads.
 */
package com.belvalin.hs.g.fdm.doctor.util.h5;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseAdapter2;

import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.UploadFileItem;

import java.util.List;

class FileListAdapter extends BaseAdapter2<UploadFileItem, FileListAdapter.FileViewHolder> {

    /**
     * Holds the path of the last tapped row, and is empty before the first tap.
     */
    private StringBuffer selectedPath = new StringBuffer();

    public FileListAdapter(Context context, List<UploadFileItem> items) {
        super(context, items);
    }


    @Override
    public void onBindViewHolder(@NonNull FileViewHolder holder, int position) {
        final UploadFileItem item = items.get(position);

        // 文件路径
        holder.pathText.setText(TextUtils.isEmpty(item.path) ? "" : item.path);
        // 文件是否选中
        holder.icon.setImageResource(item.select ? R.mipmap.cb_xz : R.mipmap.cb_wxz);

        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.select = true;
                // Clearing before appending keeps a single path: tapping A and then B leaves only
                // B's path, not the two joined.
                selectedPath.setLength(0);
                selectedPath.append(item.path);

                // Deselection goes by id, so ids must be unique in the list; an item that shares
                // the tapped id keeps whatever flag it had.
                for (int index = 0; index < items.size(); ++index) {
                    if (!item.id.equals(items.get(index).id)) {
                        items.get(index).select = false;
                    }
                }

                setItems(FileListAdapter.this.items);
            }
        });
    }

    @NonNull
    @Override
    public FileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.item_letter_file, parent, false);
        return new FileViewHolder(inflate);
    }

    public String getSelectedPath() {
        // Returns an empty string before any tap, never null.
        return TextUtils.isEmpty(selectedPath.toString()) ? "" : selectedPath.toString();
    }


    public static class FileViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView pathText;
        private LinearLayout rowView;

        public FileViewHolder(@NonNull View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.iv_select);
            pathText = itemView.findViewById(R.id.tv_file_path);
            rowView = itemView.findViewById(R.id.ll_item_file_view);
        }
    }
}
