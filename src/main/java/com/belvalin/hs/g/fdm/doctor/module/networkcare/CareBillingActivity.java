/*
 * Shows a running bill of care detail items in a fragment, keeping an item list and a float total
 * in step with the recycler view and the total label. Callers add, remove or clear items through
 * the protected and public methods; each change updates the list, asks the adapter to redraw and
 * recomputes the total from that item's price times its count. initView must have run before
 * initData, which binds the adapter to the recycler view it found, and initData must have run
 * before any item is added or removed.
 */
package com.belvalin.hs.g.fdm.doctor.module.networkcare;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belvalin.hs.fdm.common.util.EmojiUtils;
import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.g.fdm.common.view.PullToRefreshView;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.CareDetailItem;

import app.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class CareBillingActivity extends BaseFragment {

    private BaseRecyclerView recyclerView;
    private CareDetailAdapter adapter;
    /**
     * Backing list shared with the adapter by reference, so changes here show after
     * notifyDataSetChanged.
     */
    private List<CareDetailItem.DetailBean> details = new ArrayList<>();

    private PullToRefreshView refreshView;
    private TextView totalView;
    /**
     * Sum of price times count over the items added minus those removed; it is not recomputed from
     * the list.
     */
    private float total;

    @Override
    protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_care_history_list, null);
    }

    protected void addDetail(CareDetailItem.DetailBean item) {
        details.add(item);
        adapter.notifyDataSetChanged();
        // Adds this item's line cost, e.g. price "12.5" and count "2" adds 25.0; a non-numeric
        // price or count throws NumberFormatException after the item is already in the list.
        total = total + Float.parseFloat(item.medicalTechPrice) * Integer.parseInt(item.medicalTechNum);
        String format = EmojiUtils.formatFloat(total);
        totalView.setText(format);
    }

    protected void removeDetail(CareDetailItem.DetailBean item) {
        details.remove(item);
        adapter.notifyDataSetChanged();
        total = total - Float.parseFloat(item.medicalTechPrice) * Integer.parseInt(item.medicalTechNum);
        String format;
        // A total of exactly zero is shown as "0.0" rather than passed to the formatter.
        if (total != 0) {
            format = "" + EmojiUtils.formatFloat(total);
            totalView.setText(format);
        } else {
            totalView.setText("0.0");
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        adapter = new CareDetailAdapter(activity, details);
        // Status "2" is the adapter mode used for this billing list; CareDetailActivity uses "1".
        adapter.setStatus("2");
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initView() {
        refreshView = (PullToRefreshView) findView(R.id.pull_view);
        recyclerView = (BaseRecyclerView) findView(R.id.recycler_view);
        totalView = (TextView) findView(R.id.tv_add_order_total);
        refreshView.setLoadMoreEnable(false);
        refreshView.setRefreshEnable(false);
    }

    public void clearDetails(){
        details.clear();
        total = 0;
        totalView.setText(String.valueOf(total));
        adapter.notifyDataSetChanged();
    }

    protected List<CareDetailItem.DetailBean> getDetails() {
        return details;
    }

    public String getTotalText() {
        // Returns the raw float text, e.g. "25.0", not the formatted label text.
        return "" + total;
    }

}
