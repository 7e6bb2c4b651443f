/*
 * Lists top-level stack groups that are fetched with an empty charge type, and lets the user
 * expand a group by tapping it. Only pull-to-refresh is offered, because load-more is switched off
 * in initViews. Each non-empty result replaces stackItems and the adapter's items. Every call here
 * uses mode 0, so each load also collapses all groups.
 */
package com.belvalin.hs.fdm.doctor.module.sickbed.stack;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.net.callback.ViewGroupCallback;

import com.belvalin.hs.fdm.common.util.LogUtils;
import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.g.fdm.common.view.PullToRefreshView;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.StackItem;
import com.belvalin.hs.g.fdm.doctor.request.SickbedApi;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 组套
 */

public class StackActivity extends BaseActivity {
    private PullToRefreshView refreshLayout;
    private BaseRecyclerView recyclerView;
    private SickbedApi service;
    private StackAdapter adapter;
    /**
     * Holds the latest top-level list, which is replaced wholesale on each load. The click handler
     * reads it for logging.
     */
    private List<StackItem> stackItems;

    private void loadData(final int loadMode) {
        // An empty charge type asks for the top-level groups. StackAdapter calls the same method
        // with a group's ChargeType to fetch that group's children.
        service.getSkillItemTypes("",new ViewGroupCallback<StackItem>(refreshLayout, loadMode) {

            @Override
            public void onListLoaded(List<StackItem> list) {
                super.onListLoaded(list);
                // An empty result shows the error state and keeps the previous items and adapter.
                if (list.size() == 0) {
                    showError(true);
                } else {
                    stackItems = list;

                    if (adapter == null) {
                        adapter = new StackAdapter(StackActivity.this, stackItems);
                        recyclerView.setAdapter(adapter);
                    } else {
                        adapter.setItems(list);
                    }
                    // Resetting on mode 0 also writes a false expansion entry for every index.
                    // toggleExpand relies on that entry existing.
                    if (loadMode == 0) {
                        adapter.deselectAll();
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Only the header animation ends here, because the footer is never enabled.
                refreshLayout.onHeaderRefreshComplete();
            }

            @Override
            public void onRetry() {
                super.onRetry();
                loadData(0);
            }
        });
    }

    @Override
    protected void initWithState(Bundle savedInstanceState) {
        service = new SickbedApi();

        stackItems = new ArrayList<>();

        loadData(0);
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setTitle("组套");
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_stack);
        refreshLayout = (PullToRefreshView) findViewById(R.id.pull_view);
        recyclerView = (BaseRecyclerView) findViewById(R.id.rv_stack);
        refreshLayout.setLoadMoreEnable(false);
        refreshLayout.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView pullToRefreshView) {
                // A pull always reloads in mode 0, so expanded groups collapse again.
                loadData(0);
            }
        });
        recyclerView.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {
                // A tap flips the group's expansion. On first expansion the adapter fetches that
                // group's children.
                adapter.toggleExpand(position);
                LogUtils.log("父项 chargeType: " + stackItems.get(position).ChargeType);
            }
        });
    }
}
