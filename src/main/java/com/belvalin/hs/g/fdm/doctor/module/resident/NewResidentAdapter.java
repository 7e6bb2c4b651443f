/*
 * Binds NewResidentItem rows to RecyclerView cards built from item_resident_new. Each bind fills
 * an avatar and gender label, the name, the age with a 岁 suffix, a masked address, a colored dot
 * chosen by getExpireType, and a row of tag buttons. Tags come from splitting getRqbqbm on commas
 * and matching each code against the list from ImportantPeopleList.getImportantPeople(); codes
 * with no match show nothing. The tag layout is emptied on every bind, so a recycled holder never
 * keeps tags from an earlier row.
 */
package com.belvalin.hs.g.fdm.doctor.module.resident;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lai.library.ButtonStyle;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.ImportantPeopleItem;
import com.belvalin.hs.g.fdm.doctor.entity.NewResidentItem;
import com.belvalin.hs.fdm.doctor.util.DataMasker;
import com.belvalin.hs.fdm.doctor.util.ImportantPeopleList;
import com.zhy.view.flowlayout.FlowLayout;

import app.base.BaseAdapter2;

import java.util.List;

public class NewResidentAdapter extends BaseAdapter2<NewResidentItem, RecyclerView.ViewHolder> {


    /**
     * Context used by View.inflate to build each tag button during binding.
     */
    private Context context2;

    public NewResidentAdapter(Context context, List<NewResidentItem> items, boolean hideRight) {
        super(context, items);
        this.context2 = context;
    }
    
    /**
     * Scans the important-people list in order and returns the first entry whose code equals
     * value. A null or empty value, or a code with no entry such as "05" when none is coded "05",
     * gives null. The list is fetched again on each call, so a row with three codes scans it three
     * times.
     */
    private ImportantPeopleItem findImportantItem(String value){
        ImportantPeopleItem item = null;
        List<ImportantPeopleItem> data = ImportantPeopleList.getImportantPeople();
        if(!TextUtils.isEmpty(value)) {
            for (ImportantPeopleItem gridItem : data) {
                if (value.equals(gridItem.code)) {
                    item = gridItem;
                    break;
                }
            }
        }
        return item;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_resident_new, null));  
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NewResidentItem item = items.get(position);
        ViewHolder itemHolder = (ViewHolder) holder;
        // A null entry at this position skips all binding, so a recycled holder keeps the previous
        // row's content.
        if (item != null) {
            // getJmxb "1" and "2" each pick an avatar image and its label; any other value, null
            // included, clears both so a recycled row shows neither.
            if ("1".equals(item.getJmxb())) {
                itemHolder.avatarView.setImageResource(R.mipmap.avater_male);
                itemHolder.genderView.setText("男");
            } else if ("2".equals(item.getJmxb())) {
                itemHolder.avatarView.setImageResource(R.mipmap.avater_female);
                itemHolder.genderView.setText("女");
            } else {
                itemHolder.avatarView.setImageDrawable(null);
                itemHolder.genderView.setText("");
            }
            itemHolder.nameView.setText(item.getJmxm());

            // An age of "45" shows as "45岁"; a null or empty age clears the view instead of
            // showing 岁 alone.
            if (!TextUtils.isEmpty(item.getNl())) {
                itemHolder.ageView.setText(String.format("%s岁", item.getNl()));
            } else {
                itemHolder.ageView.setText("");
            }
            itemHolder.addressView.setText(DataMasker.mask(item.getJzdz(), DataMasker.MaskType.ADDRESS));

            // getExpireType "1", "2" and "3" map to the green, yellow and red dots. Any other
            // value hides the dot with INVISIBLE, which keeps its space so rows stay aligned, and
            // resets it to green.
            if("1".equals(item.getExpireType())){
                itemHolder.colorView.setVisibility(View.VISIBLE);
                itemHolder.colorView.setImageResource(R.drawable.bg_round_green);
            }else if("2".equals(item.getExpireType())){
                itemHolder.colorView.setVisibility(View.VISIBLE);
                itemHolder.colorView.setImageResource(R.drawable.bg_round_yellow);
            }else if("3".equals(item.getExpireType())){
                itemHolder.colorView.setVisibility(View.VISIBLE);
                itemHolder.colorView.setImageResource(R.drawable.bg_round_red);
            }else{
                itemHolder.colorView.setVisibility(View.INVISIBLE);
                itemHolder.colorView.setImageResource(R.drawable.bg_round_green);
            }

            // Cleared first because holders are recycled; without this, tags from earlier rows
            // would pile up in the same layout.
            itemHolder.tagLayout.removeAllViews();
            if (!TextUtils.isEmpty(item.getRqbqbm())) {
                // "01,02" yields up to two buttons in that order; empty pieces, as in "01,,02",
                // are skipped.
                String[] values = item.getRqbqbm().split(",");
                for(String rq : values){
                    if(!TextUtils.isEmpty(rq)) {
                        ImportantPeopleItem tag = findImportantItem(rq);
                        if(tag != null) {
                            // A fresh button is inflated for each matched tag on every bind;
                            // normal and pressed colors are both the tag's color, so pressing
                            // shows no change.
                            View tagView = View.inflate(context2, R.layout.item_button_new, null);
                            ButtonStyle ts = (ButtonStyle) tagView.findViewById(R.id.bt_zd);
                            ts.setNormalColor(tag.color);
                            ts.setPressedColor(tag.color);
                            ts.setText(tag.name);
                            itemHolder.tagLayout.addView(tagView);
                        }
                    }
                }
            }

        }
    }

    /**
     * Looks up the row's child views once when the holder is created, so binding does no
     * findViewById calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView avatarView;
        private final TextView nameView;
        private final TextView ageView;
        private final TextView genderView;
        private final TextView addressView;
        private final ImageView colorView;
        private final FlowLayout tagLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_avater);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            ageView = (TextView) itemView.findViewById(R.id.tv_age);
            genderView = (TextView) itemView.findViewById(R.id.tv_gender);

            TextView mobileView = (TextView) itemView.findViewById(R.id.tv_mobile);
            addressView = (TextView) itemView.findViewById(R.id.tv_address);

            ImageView rightView = (ImageView) itemView.findViewById(R.id.iv_right);
            ImageView fingerView = (ImageView) itemView.findViewById(R.id.iv_finger);
            colorView = (ImageView) itemView.findViewById(R.id.iv_color);
            tagLayout = (FlowLayout) itemView.findViewById(R.id.id_flowlayout);
        }
    }
}
