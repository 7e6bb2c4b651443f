/*
 * Draws selectable place tabs from the base adapter's items: bg_radus15_deep_blue for selected
 * beans and bg_radus15_light_grey for the others. A tap changes no flags here. It only passes the
 * bean, its position and the tabType fixed at construction to listener9, which decides what
 * becomes selected. clearSelection clears every flag and hands a new list to setItems.
 */
package com.belvalin.hs.g.fdm.doctor.module.rehabilitation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation.SelectPlaceBean;

import java.util.ArrayList;
import java.util.List;

public class PlaceTabAdapter extends app.base.BaseAdapter2<SelectPlaceBean, PlaceTabAdapter.PlaceTabHolder> {
    /**
     * Fixed at construction and sent unchanged with every tap, so one listener can tell several
     * tab lists apart.
     */
    private int tabType;
    private PlaceSelectListener listener9;

    public PlaceTabAdapter(Context context, List<SelectPlaceBean> dataList, int tabType) {
        super(context, dataList);
        this.tabType = tabType;
    }

    @NonNull
    @Override
    public PlaceTabHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.place_tab_item, parent, false);
        return new PlaceTabHolder(view);
    }

    public void setListener(PlaceSelectListener listener9) {
        this.listener9 = listener9;
    }

    @Override
    public void onBindViewHolder(@NonNull PlaceTabHolder holder, final int position) {
        final SelectPlaceBean place = items.get(position);
        holder.titleText.setText(place.getTitle());
        holder.tabItemView.setBackground(place.isSelect() ? context.getResources().getDrawable(R.drawable.bg_radus15_deep_blue) : context.getResources().getDrawable(R.drawable.bg_radus15_light_grey));
        holder.tabItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener9 must be set through setListener before any tab is tapped.
                listener9.onTabSelected(place, position, tabType);
            }
        });
    }

    public void clearSelection() {
        // Copies items into a new list. The bean objects themselves are shared, so clearing the
        // flags also changes the beans the old list holds. The new list is then passed to
        // setItems.
        List<SelectPlaceBean> newItemList = new ArrayList<>();
        newItemList.addAll(items);
        for (SelectPlaceBean data : newItemList) {
            data.setSelect(false);
        }
        setItems(newItemList);
    }

    public interface PlaceSelectListener {
        void onTabSelected(SelectPlaceBean place, int position, int tabType);
    }

    /**
     * Holds the tab's title text and the layout whose background shows the selection.
     */
    static class PlaceTabHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private RelativeLayout tabItemView;

        PlaceTabHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tab_item_tv);
            tabItemView = itemView.findViewById(R.id.tab_item_view);
        }
    }
}
