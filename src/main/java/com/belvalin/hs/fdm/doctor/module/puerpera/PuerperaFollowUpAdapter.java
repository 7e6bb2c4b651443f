/*
 * Lists the past follow-up records for one person, each row showing its date and opening
 * PuerperaFollowUpNewActivity. Every row gets a read link that starts the activity with type "3".
 * Only the first row also shows a modify link, which uses type "2". Both intents carry the same
 * person, record id, cfid and date extras, so the activity can load the same record in either
 * mode.
 */
package com.belvalin.hs.fdm.doctor.module.puerpera;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.PuerperaFollowDoneItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.PuerperaItem;
import app.base.BaseAdapter2;

import java.util.List;

public class PuerperaFollowUpAdapter extends BaseAdapter2<PuerperaFollowDoneItem, PuerperaFollowUpAdapter.FollowUpViewHolder> {

    /**
     * The person used in every row's intents; it is passed in once and is not taken from the list
     * items.
     */
    private PuerperaItem puerperaItem;

    public PuerperaFollowUpAdapter(Context context, PuerperaItem puerperaItem, List<PuerperaFollowDoneItem> items) {
        super(context, items);
        this.puerperaItem = puerperaItem;
    }

    @Override
    public FollowUpViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FollowUpViewHolder(inflater.inflate(R.layout.item_puerpera_follow, parent, false));
    }

    @Override
    public void onBindViewHolder(FollowUpViewHolder holder, int position) {
        // Declared final so the click listeners below can capture it.
        final PuerperaFollowDoneItem item = items.get(position);
        if (item != null) {
            holder.tvSfrq.setText(item.getSfrq());
            // Only position 0 is editable. For example, with three records, rows 1 and 2 show the
            // read link alone.
            if (position == 0) {
                holder.tvModify.setVisibility(View.VISIBLE);
                holder.tvBlank.setVisibility(View.VISIBLE);
                holder.tvModify.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PuerperaFollowUpNewActivity.class);
                        intent.putExtra(PuerperaFollowUpNewActivity.EXTRA_PERSON_INFO, puerperaItem);
                        intent.putExtra(PuerperaFollowUpNewActivity.EXTRA_SFLSH, item.getRecordid());
                        intent.putExtra(PuerperaFollowUpNewActivity.EXTRA_CFID, item.getCfid());
                        intent.putExtra(PuerperaFollowUpNewActivity.EXTRA_SFRQ, item.getSfrq());
                        intent.putExtra(PuerperaFollowUpNewActivity.EXTRA_TYPE, "2");
                        context.startActivity(intent);
                    }
                });
            } else {
                // The listener is cleared as well as hidden, so a holder recycled from position 0
                // cannot keep opening the modify screen.
                holder.tvModify.setVisibility(View.GONE);
                holder.tvBlank.setVisibility(View.GONE);
                holder.tvModify.setOnClickListener(null);
            }

            // Set on every bind so the listener always refers to the item now in this holder, not
            // one from before recycling.
            holder.tvRead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PuerperaFollowUpNewActivity.class);
                    intent.putExtra(PuerperaFollowUpNewActivity.EXTRA_PERSON_INFO, puerperaItem);
                    intent.putExtra(PuerperaFollowUpNewActivity.EXTRA_SFLSH, item.getRecordid());
                    intent.putExtra(PuerperaFollowUpNewActivity.EXTRA_CFID, item.getCfid());
                    intent.putExtra(PuerperaFollowUpNewActivity.EXTRA_SFRQ, item.getSfrq());
                    intent.putExtra(PuerperaFollowUpNewActivity.EXTRA_TYPE, "3");
                    context.startActivity(intent);
                }
            });
        }
    }

    public static class FollowUpViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvSfrq, tvModify, tvBlank, tvRead;

        /**
         * The child views are looked up once per holder.
         */
        public FollowUpViewHolder(View convertView) {
            super(convertView);
            tvSfrq = (TextView) convertView.findViewById(R.id.tv_sfrq);
            tvModify = (TextView) convertView.findViewById(R.id.tv_modify);
            tvBlank = (TextView) convertView.findViewById(R.id.tv_blank);
            tvRead = (TextView) convertView.findViewById(R.id.tv_read);
        }
    }

}
