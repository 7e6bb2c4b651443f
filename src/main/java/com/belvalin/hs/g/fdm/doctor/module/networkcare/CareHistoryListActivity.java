/*
 * Lists completed nursing applications with paged loading: an initial load, pull-down refresh and
 * pull-up load-more all go through loadHistory. A CareApplicationListResponse held for the
 * activity's lifetime accumulates pages; its refresh method merges each response and returns the
 * index from which the adapter's items are replaced. Tapping an item opens CareDetailActivity for
 * applications with status "6" and shows a toast otherwise. The response holder is created in
 * initWithState before the first load, and listeners are bound in initViews.
 */
package com.belvalin.hs.g.fdm.doctor.module.networkcare;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.g.fdm.common.view.PullToRefreshView;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.CareApplicationListResponse;
import com.belvalin.hs.g.fdm.doctor.request.NursingApi;

import app.net.callback.ViewGroupCallback;

import java.util.HashMap;

public class CareHistoryListActivity extends BaseActivity {

    private PullToRefreshView refreshView;
    private BaseRecyclerView recyclerView;
    private CareApplicationAdapter adapter;
    private NursingApi nursingApi;
    /**
     * Accumulated pages plus paging state (more flag and more_params); the adapter reads its list
     * directly.
     */
    private CareApplicationListResponse responseData;

    private void bindListeners() {
        recyclerView.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {
                // Nothing happens on a tap until a response holder exists and the tapped entry is
                // non-null.
                if (responseData != null
                        && responseData.getList().get(position) != null) {
                    if ("6".equals(responseData.getList().get(position).applyStatus)) {
                        Intent intent = new Intent(CareHistoryListActivity.this, CareDetailActivity.class);
                        // The applyId becomes the "care_id" extra that CareDetailActivity reads in
                        // initConfig.
                        intent.putExtra("care_id", responseData.getList().get(position).applyId);
                        startActivity(intent);
                    } else {
                        DialogToastUtils.showShortToast(CareHistoryListActivity.this, "已拒绝医嘱无法查看详情");
                    }
                }
            }
        });
        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                loadHistory(1);
            }
        });
        refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                loadHistory(2);
            }
        });
    }

    /**
     * page is 0 for the first load and retries, 1 for pull-down refresh and 2 for load-more.
     */
    private void loadHistory(final int page) {
        HashMap params = null;
        // Only load-more sends the paging parameters saved from the previous response; other loads
        // send null to start from the first page.
        if (page == 2) {
            params = responseData.more_params;
        }
        nursingApi.getNursingApplyList(params, "1", "", "", new ViewGroupCallback<CareApplicationListResponse>(this, page, true) {
            @Override
            public void onSuccess(CareApplicationListResponse response) {
                super.onSuccess(response);
                // Merges the new page into the held list and returns the start index for a partial
                // replace, so load-more only rebinds the appended rows.
                int start = responseData.refresh(page, response);
                // The emptiness check is on the merged list, so an empty later page after a
                // non-empty one does not show the error view.
                if (responseData.getList().size() == 0) {
                    showError(true);
                } else if (adapter == null) {
                    adapter = new CareApplicationAdapter(CareHistoryListActivity.this, responseData.getList());
                    adapter.setStatus("1");
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter.replaceItems(responseData.getList(), start);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops whichever indicator started this request: the footer for load-more, the
                // header otherwise.
                if (page == 2) {
                    refreshView.onFooterRefreshComplete();
                } else {
                    refreshView.onHeaderRefreshComplete();
                }
                // Re-enables or disables pull-up load-more from the server's more flag after every
                // request, including failed ones.
                refreshView.setLoadMoreEnable(responseData.more);
            }

            @Override
            public void onRetry() {
                super.onRetry();
                loadHistory(0);
            }
        });
    }

    @Override
    protected void initWithState(Bundle savedInstanceState) {
        nursingApi = new NursingApi();
        responseData = new CareApplicationListResponse();
        loadHistory(0);
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setTitle("已完成");
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.fragment_care_history_list);
        refreshView = (PullToRefreshView) findViewById(R.id.pull_view);
        recyclerView = (BaseRecyclerView) findViewById(R.id.recycler_view);
        bindListeners();
    }
}
