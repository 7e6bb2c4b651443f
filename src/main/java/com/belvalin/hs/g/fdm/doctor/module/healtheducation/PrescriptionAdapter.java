/*
 * RecyclerView adapter for the prescription list. Each row shows the prescription name and a
 * readable label for its target population codes. The item list and the inflater come from
 * BaseAdapter2, and onBindViewHolder reads items by adapter position.
 */
package com.belvalin.hs.g.fdm.doctor.module.healtheducation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.PrescriptionItem;

import java.util.List;

import app.base.BaseAdapter2;

/**
 * 处方列表
 */
public class PrescriptionAdapter extends BaseAdapter2<PrescriptionItem.DataBean.ContentBean, RecyclerView.ViewHolder> {
    public PrescriptionAdapter(Context context,List<PrescriptionItem.DataBean.ContentBean> items) {
        super(context, items);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new PrescriptionViewHolder(inflater.inflate(R.layout.item_prescription, parent, false));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // items is the list handed to the constructor or later replaced through BaseAdapter2,
        // indexed by the bind position.
        PrescriptionItem.DataBean.ContentBean item = items.get(position);

        PrescriptionViewHolder holder = (PrescriptionViewHolder) viewHolder;

        holder.nameView.setText(item.getRxName());
        // The date view shows the converted population labels, not a date.
        holder.dateView.setText(convertCrowds(item.getSuitCrowds()));


    }
    /**
     * Replaces each code digit 0 to 7 with its Chinese label and leaves any separators untouched.
     * For example, "1,3" becomes "老年人,女性". Digits are handled in ascending order, and the inserted
     * labels contain no digits, so a later pass never rewrites an earlier label. If none of the
     * eight digits occurs, the whole string becomes "不明".
     */
    private String convertCrowds(String crowds){
        boolean noEntries=true;
        if(crowds.contains("0")){
            crowds=crowds.replace("0","全人群");
            noEntries=false;
        }
        if(crowds.contains("1")){
            crowds=crowds.replace("1","老年人");
            noEntries=false;
        }
        if(crowds.contains("2")){
            crowds=crowds.replace("2","男性");
            noEntries=false;
        }
        if(crowds.contains("3")){
            crowds=crowds.replace("3","女性");
            noEntries=false;
        }
        if(crowds.contains("4")){
            crowds=crowds.replace("4","孕妇");
            noEntries=false;
        }
        if(crowds.contains("5")){
            crowds=crowds.replace("5","儿童");
            noEntries=false;
        }
        if(crowds.contains("6")){
            crowds=crowds.replace("6","残疾人");
            noEntries=false;
        }
        if(crowds.contains("7")){
            crowds=crowds.replace("7","其他");
            noEntries=false;
        }
        if(noEntries){
            crowds="不明";
        }

        return  crowds;
    }
    /**
     * Holds the two text views of item_prescription so binding does not repeat the findViewById
     * lookups.
     */
    public static class PrescriptionViewHolder extends RecyclerView.ViewHolder{
        private final TextView nameView;
        private final TextView dateView;
        public PrescriptionViewHolder(View itemView) {
            super(itemView);
            nameView= (TextView) itemView.findViewById(R.id.tv_name);
            dateView= (TextView) itemView.findViewById(R.id.tv_rq);
        }
    }
}
