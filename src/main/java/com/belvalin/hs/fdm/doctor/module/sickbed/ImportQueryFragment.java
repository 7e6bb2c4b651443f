/*
 * Lists the doctor-advice history for one bed registration id in a pull-to-refresh list. The id
 * arrives through the arguments bundle written by newInstance and is read in createContentView.
 * initData creates the API client and an accumulating response holder, then makes the first load.
 * loadAdvice handles the initial, pull-down and load-more cases alike: it merges each reply into
 * adviceResponse, then builds the adapter or passes the merged list to the existing one. A row
 * click is forwarded to the adapter's toggleExpanded.
 */
package com.belvalin.hs.fdm.doctor.module.sickbed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseFragment;
import app.net.callback.ViewGroupCallback;
import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.g.fdm.common.view.PullToRefreshView;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.request.SickbedApi;
import com.belvalin.hs.g.fdm.doctor.response.SickbedDocAdviceListResponse;

import java.util.Map;

public class ImportQueryFragment extends BaseFragment {
    protected ImportQueryAdapter adapter;
    private BaseRecyclerView recyclerView;
    private SickbedApi service;
    /**
     * Keeps the merged pages across loads. more_params drive the next load-more request, and more
     * decides whether the footer stays enabled.
     */
    private SickbedDocAdviceListResponse adviceResponse;
    private PullToRefreshView refreshView;
    private String bedRegId;

    /**
     * The key "bedRegId" must match the one createContentView reads.
     */
    public static ImportQueryFragment newInstance(String bedRegId) {
        ImportQueryFragment fragment = new ImportQueryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bedRegId", bedRegId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // getArguments is only non-null when the fragment was given arguments, as newInstance
        // does.
        bedRegId = args.getString("bedRegId");
        return inflater.inflate(R.layout.fragment_import_query, null);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        service = new SickbedApi();
        adviceResponse = new SickbedDocAdviceListResponse();
        loadAdvice(0);
    }

    // refresh: 0 = initial load, 1 = pull-down refresh, 2 = load more
    private void loadAdvice(int refresh) {
        Map<String, String> params = null;
        if (refresh == 2) {
            // Only load-more sends the saved paging parameters. Initial and pull-down loads pass
            // null and start again from the first page.
            params = adviceResponse.more_params;
        }
        service.getDocAdviceHistory(params, bedRegId, new ViewGroupCallback<SickbedDocAdviceListResponse>(
                refreshView, refresh) {
            @Override
            public void onSuccess(SickbedDocAdviceListResponse response) {
                super.onSuccess(response);
                // The returned position is handed to replaceItems. getList then holds the merged
                // rows.
                int position = adviceResponse.refresh(refresh, response);

                // When the merged list is empty, the error state is shown and a plain adapter is
                // installed, so earlier rows are cleared. Since adapter is then non-null, the next
                // non-empty load goes through replaceItems.
                if (adviceResponse.getList().size() == 0) {
                    showError(true);
                    adapter  = new ImportQueryAdapter(activity, adviceResponse.getList());
                    recyclerView.setAdapter(adapter);
                } else {
                    if (adapter == null) {
                        // Overriding getItemCount to read adviceResponse each time keeps the row
                        // count in step with the merged list.
                        adapter  = new ImportQueryAdapter(activity, adviceResponse.getList()){
                            @Override
                            public int getItemCount() {
                                return adviceResponse.getList().size();
                            }
                        };
                        // The adapter is attached when it is created. Later non-empty loads go
                        // through replaceItems.
                        recyclerView.setAdapter(adapter);
                    }else {
                        adapter.replaceItems(adviceResponse.getList(), position);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Load-more closes the footer indicator, and the other two modes close the header
                // indicator.
                if (refresh == 2) {
                    refreshView.onFooterRefreshComplete();
                }else {
                    refreshView.onHeaderRefreshComplete();
                }
                // Once the latest merged state reports no more pages, pulling up no longer
                // triggers loadAdvice(2).
                refreshView.setLoadMoreEnable(adviceResponse.more);
            }

            @Override
            public void onRetry() {
                super.onRetry();
                // A failed request of any mode is retried as an initial load.
                loadAdvice(0);
            }
        });
    }

    @Override
    protected void initView() {
        recyclerView = ((BaseRecyclerView) findView(R.id.rv_import));
        refreshView = (PullToRefreshView) findView(R.id.pv_import_query);
        bindListeners();
    }

    private void bindListeners() {
        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                loadAdvice(1);
            }
        });
        refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                loadAdvice(2);
            }
        });
        recyclerView.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {
                // The click position is passed straight to the adapter, so it must be a valid row
                // index.
                adapter.toggleExpanded(position);
            }
        });
    }

}
