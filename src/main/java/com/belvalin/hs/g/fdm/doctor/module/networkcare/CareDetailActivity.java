/*
 * Shows the list of care detail items for one care application, fetched from the nursing API by
 * the id passed in the intent extra "care_id". initConfig reads the id, initViews builds the
 * pull-to-refresh list, and initWithState creates the API client and starts the first load. Each
 * load replaces the whole shared list and either creates the adapter on the first response or
 * tells it to redraw. Pull-down refresh and the callback's retry both call the same load method,
 * differing only in the mode passed to the callback.
 */
package com.belvalin.hs.g.fdm.doctor.module.networkcare;

import android.os.Bundle;

import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.g.fdm.common.view.PullToRefreshView;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.CareDetailItem;
import com.belvalin.hs.g.fdm.doctor.request.NursingApi;

import app.net.callback.ViewGroupCallback;

import java.util.ArrayList;
import java.util.List;

public class CareDetailActivity extends BaseActivity {

    private BaseRecyclerView recyclerView;
    private CareDetailAdapter adapter;
    private NursingApi nursingApi;
    private String careId;
    /**
     * Owned by this activity and handed to the adapter, so it is cleared and refilled in place
     * instead of being replaced.
     */
    private List<CareDetailItem.DetailBean> details = new ArrayList<>();

    private PullToRefreshView refreshView;

    /**
     * Mode 0 is used for the first load and for retry, 1 for pull-down refresh; it is passed
     * through to ViewGroupCallback.
     */
    private void loadDetails(final int mode) {
        nursingApi.getDoctorAdvice(careId, new ViewGroupCallback<CareDetailItem>(this, mode, true) {
            @Override
            public void onSuccess(CareDetailItem response) {
                super.onSuccess(response);
                // A null response, null details or an empty detail list all clear the list and
                // show the error view, but the adapter is still created below so the list is
                // bound.
                if (response == null || response.details == null || response.details.size() == 0) {
                    details.clear();
                    showError(true);
                } else {
                    details.clear();
                    details.addAll(response.details);
                }
                // The adapter is built lazily on the first successful response and reused
                // afterwards.
                if (adapter == null) {
                    adapter = new CareDetailAdapter(CareDetailActivity.this, details);
                    adapter.setStatus("1");
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the pull-down animation whether the request succeeded or failed.
                refreshView.onHeaderRefreshComplete();
            }

            @Override
            public void onRetry() {
                super.onRetry();
                loadDetails(0);
            }
        });
    }

    @Override
    protected void initWithState(Bundle savedInstanceState) {
        nursingApi = new NursingApi();
        loadDetails(0);
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        // Must run before initWithState starts the load, since the request uses this id.
        careId = getIntent().getStringExtra("care_id");
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setTitle("护理详情");
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_care_detail);
        refreshView = (PullToRefreshView) findViewById(R.id.pull_view);
        recyclerView = (BaseRecyclerView) findViewById(R.id.recycler_view);
        refreshView.setLoadMoreEnable(false);
        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                loadDetails(1);
            }
        });
    }
}
