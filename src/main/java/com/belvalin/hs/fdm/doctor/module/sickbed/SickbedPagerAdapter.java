/*
 * Backs a three-page pager of submitted orders, titled 全部, 临时 and 长期. The constructor builds three
 * vertical RecyclerViews once. instantiateItem gives the page at index i a new
 * SickbedSubmitOrderAdapter over the i-th order group and adds that list to the container. Each
 * page's key object is its view itself, which is why isViewFromObject is a plain reference
 * comparison.
 */
package com.belvalin.hs.fdm.doctor.module.sickbed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.PagerAdapter;

import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.g.fdm.doctor.entity.api.SickbedSubmitOrderItem;

import java.util.ArrayList;
import java.util.List;

public class SickbedPagerAdapter extends PagerAdapter {

    private Context context;
    /**
     * Must hold at least three groups, whose indices 0, 1 and 2 match the page titles in
     * getPageTitle.
     */
    private List<List<SickbedSubmitOrderItem>> orderGroups;
    /**
     * Created once and reused, so a page that is destroyed and instantiated again shows the same
     * RecyclerView instance.
     */
    private final List<BaseRecyclerView> pageViews;

    public SickbedPagerAdapter(Context context, List<List<SickbedSubmitOrderItem>> items) {
        this.context = context;
        this.orderGroups = items;

        pageViews = new ArrayList<>();
        BaseRecyclerView listAll = new BaseRecyclerView(context);
        listAll.setLayoutManager(new LinearLayoutManager(context));
        BaseRecyclerView listTemp = new BaseRecyclerView(context);
        listTemp.setLayoutManager(new LinearLayoutManager(context));
        BaseRecyclerView listForev = new BaseRecyclerView(context);
        listForev.setLayoutManager(new LinearLayoutManager(context));
        pageViews.add(listAll);
        pageViews.add(listTemp);
        pageViews.add(listForev);
    }

    @Override
    public int getCount() {
        // The count is fixed at 3 whatever orderGroups holds, so a list with fewer groups throws
        // on get when that page is instantiated.
        return 3;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The adapter is replaced each time the page is instantiated, so returning to a page
        // rebuilds its rows from the current group.
        pageViews.get(position).setAdapter(new SickbedSubmitOrderAdapter(context, orderGroups.get(position)));
        container.addView(pageViews.get(position));
        return pageViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; the RecyclerView stays in pageViews for the next
        // instantiateItem.
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "全部";
            case 1:
                return "临时";
            case 2:
                return "长期";
        }
        // Any position outside 0 to 2 has no title.
        return null;
    }

}
