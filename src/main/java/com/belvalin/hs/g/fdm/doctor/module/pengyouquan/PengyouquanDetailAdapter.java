/*
 * Binds one resident's feed items into rows that show a type tag, a short or full HTML message, a
 * time and a notice button, with no identity fields. Each item stores its own expanded state
 * through setShowAll: binding reads it and the toggle writes it, so recycled rows keep it. A tap
 * on the notice passes the bound position to the listener, and the notice is shown only for state
 * "1" with send status "0".
 */
package com.belvalin.hs.g.fdm.doctor.module.pengyouquan;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.PengyouquanItem;

import app.base.BaseAdapter2;

import java.util.List;

public class PengyouquanDetailAdapter extends BaseAdapter2<PengyouquanItem, RecyclerView.ViewHolder> {

    private OnNoticeClickListener noticeListener;

    public PengyouquanDetailAdapter(Context context, List<PengyouquanItem> items) {
        super(context, items);
    }

    public void setOnNoticeClickListener(OnNoticeClickListener listener) {
        this.noticeListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the row root's layout_ attributes are not applied, so RecyclerView
        // gives the row default layout params.
        View itemView = inflater.inflate(R.layout.item_pengyouquan_detail, null);
        return new PengyouquanDetailViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Reads the adapter's list directly, and skips all binding for a null entry.
        final PengyouquanItem item = items.get(position);
        final PengyouquanDetailViewHolder viewHolder = (PengyouquanDetailViewHolder) holder;
        if (item != null) {
            viewHolder.tag.setText(item.getTypeName());
            // Both texts are rendered with Html.fromHtml on every bind; visibility decides which
            // one is seen.
            viewHolder.info.setText(Html.fromHtml(item.getMsg()));
            viewHolder.infoAll.setText(Html.fromHtml(item.getDetail()));
            viewHolder.time.setText(item.getRq());

            // Reads the stored flag so a recycled holder matches the item it now shows.
            if (item.isShowAll()) {
                viewHolder.info.setVisibility(View.GONE);
                viewHolder.infoAll.setVisibility(View.VISIBLE);
                viewHolder.expandToggle.setImageResource(R.mipmap.icon_sq);
            } else {
                viewHolder.info.setVisibility(View.VISIBLE);
                viewHolder.infoAll.setVisibility(View.GONE);
                viewHolder.expandToggle.setImageResource(R.mipmap.icon_zk);
            }

            viewHolder.expandToggle.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    // Flips the flag on the item, then changes this holder's views in the same way
                    // as the bind branch, without notifying the adapter.
                    item.setShowAll(!item.isShowAll());
                    if (item.isShowAll()) {
                        viewHolder.info.setVisibility(View.GONE);
                        viewHolder.infoAll.setVisibility(View.VISIBLE);
                        viewHolder.expandToggle.setImageResource(R.mipmap.icon_sq);
                    } else {
                        viewHolder.info.setVisibility(View.VISIBLE);
                        viewHolder.infoAll.setVisibility(View.GONE);
                        viewHolder.expandToggle.setImageResource(R.mipmap.icon_zk);
                    }
                }
            });

            // State "1" with send status "1" keeps the notice hidden. INVISIBLE keeps its space so
            // the row does not shift.
            if ("1".equals(item.getState()) && "0".equals(item.getSendStatus()))
                viewHolder.notice.setVisibility(View.VISIBLE);
            else
                viewHolder.notice.setVisibility(View.INVISIBLE);

            viewHolder.notice.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // The position is captured at bind time; the host reads the item from its own
                    // list by this index.
                    noticeListener.onNoticeClick(position);
                }
            });
        }
    }

    /**
     * Views are looked up once when the holder is created and never reassigned.
     */
    public static class PengyouquanDetailViewHolder extends RecyclerView.ViewHolder {

        private final TextView tag;
        private final ImageView expandToggle;
        private final TextView info;
        private final TextView infoAll;
        private final TextView time;
        private final TextView notice;

        public PengyouquanDetailViewHolder(View itemView) {
            super(itemView);
            tag = (TextView) itemView.findViewById(R.id.tv_tag);
            expandToggle = (ImageView) itemView.findViewById(R.id.iv_zk_sq);
            info = (TextView) itemView.findViewById(R.id.tv_info);
            infoAll = (TextView) itemView.findViewById(R.id.tv_info_all);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            notice = (TextView) itemView.findViewById(R.id.tv_notice);
        }
    }

    public interface OnNoticeClickListener {
        public void onNoticeClick(int position);
    }
}
