/*
 * Binds feed items into rows that show a gender avatar, name, age, type tag, a short or full HTML
 * message, a time and a notice button. Each item stores its own expanded state through setShowAll.
 * Binding reads that state and the toggle writes it, so rows keep it when recycled. Taps on the
 * avatar or name go to the item listener, and taps on the notice go to the notice listener; both
 * pass the bound position. The notice is shown only for items with state "1" and send status "0".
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

public class PengyouquanAdapter extends BaseAdapter2<PengyouquanItem, RecyclerView.ViewHolder> {

    /**
     * Both listeners are set by the host and are called from click handlers created during
     * binding.
     */
    private OnNoticeClickListener noticeListener;
    private OnItemClickListener itemClickListener;

    public PengyouquanAdapter(Context context, List<PengyouquanItem> items) {
        super(context, items);
    }

    public void setOnNoticeClickListener(OnNoticeClickListener listener) {
        this.noticeListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // With a null parent, the row root's layout_ attributes are not applied, so RecyclerView
        // gives the row default layout params.
        View itemView = inflater.inflate(R.layout.item_pengyouquan, null);
        return new PengyouquanViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder viewHolder , final int position) {
        // Reads the adapter's list directly, and skips all binding for a null entry.
        final PengyouquanItem item = items.get(position);
        final PengyouquanViewHolder holder = (PengyouquanViewHolder) viewHolder;

        if (item != null) {
            // Only codes "1" and "2" set avatar and gender text. Other codes clear both, so a
            // recycled holder does not keep the previous row's values.
            if ("1".equals(item.getXb())) {
                holder.avatar.setImageResource(R.mipmap.avater_male);
                holder.gender.setText("男");
            } else if ("2".equals(item.getXb())) {
                holder.avatar.setImageResource(R.mipmap.avater_female);
                holder.gender.setText("女");
            } else {
                holder.avatar.setImageDrawable(null);
                holder.gender.setText("");
            }
            holder.name.setText(item.getXm());
            // The age is shown exactly as returned, with no unit added.
            holder.age.setText(item.getNl());
            holder.tag.setText(item.getTypeName());
            // Html.fromHtml renders markup in both texts. Both are set on every bind, and
            // visibility decides which one is seen.
            holder.info.setText(Html.fromHtml(item.getMsg()));
            holder.infoAll.setText(Html.fromHtml(item.getDetail()));
            holder.time.setText(item.getRq());

            // Reads the stored flag so a recycled holder matches the item it now shows.
            if (item.isShowAll()) {
                holder.info.setVisibility(View.GONE);
                holder.infoAll.setVisibility(View.VISIBLE);
                holder.expandToggle.setImageResource(R.mipmap.icon_sq);
            } else {
                holder.info.setVisibility(View.VISIBLE);
                holder.infoAll.setVisibility(View.GONE);
                holder.expandToggle.setImageResource(R.mipmap.icon_zk);
            }

            holder.expandToggle.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    // Flips the flag on the item first, then changes this holder's views in the
                    // same way as the bind branch. The adapter is not notified.
                    item.setShowAll(!item.isShowAll());
                    if (item.isShowAll()) {
                        holder.info.setVisibility(View.GONE);
                        holder.infoAll.setVisibility(View.VISIBLE);
                        holder.expandToggle.setImageResource(R.mipmap.icon_sq);
                    } else {
                        holder.info.setVisibility(View.VISIBLE);
                        holder.infoAll.setVisibility(View.GONE);
                        holder.expandToggle.setImageResource(R.mipmap.icon_zk);
                    }
                }
            });

            // Both conditions must hold: state "1" with send status "1" keeps the notice hidden.
            // INVISIBLE keeps the notice's space, so the row layout does not shift.
            if ("1".equals(item.getState()) && "0".equals(item.getSendStatus()))
                holder.notice.setVisibility(View.VISIBLE);
            else
                holder.notice.setVisibility(View.INVISIBLE);

            // The avatar and the name report the same position, captured when the row was bound.
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    itemClickListener.onItemClick(position);
                }
            });

            holder.name.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    itemClickListener.onItemClick(position);
                }
            });

            // Only reports the position; the host decides whether anything is sent.
            holder.notice.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    noticeListener.onNoticeClick(position);
                }
            });
        }
    }

    /**
     * Views are looked up once when the holder is created and never reassigned.
     */
    public static class PengyouquanViewHolder extends RecyclerView.ViewHolder {

        private final ImageView avatar;
        private final TextView name;
        private final TextView age;
        private final TextView gender;
        private final TextView tag;
        private final ImageView expandToggle;
        private final TextView info;
        private final TextView infoAll;
        private final TextView time;
        private final TextView notice;

        public PengyouquanViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.iv_avater);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            age = (TextView) itemView.findViewById(R.id.tv_age);
            gender = (TextView) itemView.findViewById(R.id.tv_gender);
            tag = (TextView) itemView.findViewById(R.id.tv_tag);
            expandToggle = (ImageView) itemView.findViewById(R.id.iv_zk_sq);
            info = (TextView) itemView.findViewById(R.id.tv_info);
            infoAll = (TextView) itemView.findViewById(R.id.tv_info_all);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            notice = (TextView) itemView.findViewById(R.id.tv_notice);
        }
    }

    /**
     * Called with the bound position of the tapped notice.
     */
    public interface OnNoticeClickListener {
        public void onNoticeClick(int position);
    }

    /**
     * Called with the bound position when the avatar or name is tapped.
     */
    public interface OnItemClickListener {
        public void onItemClick(int position);
    }
}
