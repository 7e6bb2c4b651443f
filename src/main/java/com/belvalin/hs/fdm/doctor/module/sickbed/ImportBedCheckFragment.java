/*
 * Lists the bed-check history for one bed registration id and lets the user pick at most one
 * entry, kept in selectedItem. The id comes in through the arguments bundle set by newInstance.
 * initData creates the API client and an accumulating response holder, then starts the first load.
 * Every load, whether initial, pull-down or load-more, goes through loadChecks, which merges the
 * reply into checkListResponse. It then either builds an adapter or passes the merged list to the
 * existing one. Item clicks toggle the exclusive tick in HisBedCheckAdapter2 and copy the outcome
 * into selectedItem.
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
import com.belvalin.hs.g.fdm.doctor.entity.api.HisBedCheckItem;
import com.belvalin.hs.g.fdm.doctor.request.SickbedApi;
import com.belvalin.hs.g.fdm.doctor.response.SickbedCheckListResponse;

import java.util.Map;

public class ImportBedCheckFragment extends BaseFragment {
    private BaseRecyclerView recyclerView;
    private SickbedApi service;
    private HisBedCheckAdapter2 adapter;
    private PullToRefreshView refreshView;
    /**
     * Holds the merged pages across loads. Its more_params feed the next load-more request, and
     * its more flag switches the footer on or off.
     */
    private SickbedCheckListResponse checkListResponse;
    /**
     * Set to the row picked by the last click, or to null when that click left the row unticked.
     * Being protected, it is readable from subclasses and the package.
     */
    protected HisBedCheckItem selectedItem;
    private String bedRegId;

    /**
     * The id is stored under "bedRegId", the same key that createContentView reads back.
     */
    public static ImportBedCheckFragment newInstance(String bedRegId) {
        ImportBedCheckFragment fragment = new ImportBedCheckFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bedRegId", bedRegId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // getArguments is only non-null when arguments were set, as newInstance does, so this line
        // depends on the fragment being built that way.
        bedRegId = args.getString("bedRegId");
        return inflater.inflate(R.layout.fragment_import_bed, null);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        service = new SickbedApi();
        checkListResponse = new SickbedCheckListResponse();
        loadChecks(0);
    }

    // refresh: 0 = initial load, 1 = pull-down refresh, 2 = load more
    private void loadChecks(int refresh) {
        // Modes 0 and 1 send null params so the request starts from the first page. Only load-more
        // passes on the paging parameters from the last reply.
        Map<String, String> params = null;
        if (refresh == 2) {
            params = checkListResponse.more_params;
        }
        service.getCheckHistory(params, true, bedRegId, new ViewGroupCallback<SickbedCheckListResponse>(
                refreshView, refresh) {
            @Override
            public void onSuccess(SickbedCheckListResponse response) {
                super.onSuccess(response);
                // refresh merges the reply into the holder according to the mode and returns a
                // position for replaceItems. From here on, getList is the merged list.
                int position = checkListResponse.refresh(refresh, response);

                // An empty merged list shows the error state and still installs a fresh plain
                // adapter, so old rows disappear. The next non-empty load then reuses that adapter
                // through replaceItems, because adapter is no longer null.
                if (checkListResponse.getList().size() == 0) {
                    showError(true);
                    adapter = new HisBedCheckAdapter2(activity, checkListResponse.getList());
                    recyclerView.setAdapter(adapter);
                } else {
                    if (adapter == null) {
                        // getItemCount reads the holder's list size on each call, so the count
                        // follows the merged list without a new adapter.
                        adapter = new HisBedCheckAdapter2(activity, checkListResponse.getList()) {
                            @Override
                            public int getItemCount() {
                                return checkListResponse.getList().size();
                            }
                        };
                        recyclerView.setAdapter(adapter);
                    } else {
                        adapter.replaceItems(checkListResponse.getList(), position);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Mode 2 was started from the footer, so only the footer indicator is closed.
                // Modes 0 and 1 close the header indicator.
                if (refresh == 2) {
                    refreshView.onFooterRefreshComplete();
                } else {
                    refreshView.onHeaderRefreshComplete();
                }
                // Load-more stays enabled only while the latest merged state reports more pages.
                refreshView.setLoadMoreEnable(checkListResponse.more);
            }

            @Override
            public void onRetry() {
                super.onRetry();
                // A retry always restarts as an initial load, whatever mode failed.
                loadChecks(0);
            }
        });
    }

    @Override
    protected void initView() {
        recyclerView = ((BaseRecyclerView) findView(R.id.rv_import));
        refreshView = (PullToRefreshView) findView(R.id.pv_import_bed);
        bindListeners();
    }

    private void bindListeners() {
        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                loadChecks(1);
            }
        });
        refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                loadChecks(2);
            }
        });
        recyclerView.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {
                // toggleExclusive runs first, so isUnchecked sees the state after the click. For
                // example, clicking row 3 while row 1 is ticked unticks 1, ticks 3 and sets
                // selectedItem to item 3. Clicking 3 again sets it back to null.
                adapter.toggleExclusive(position);
                if (adapter.isUnchecked(position)) {
                    selectedItem = null;
                } else {
                    selectedItem = checkListResponse.getList().get(position);
                }
            }
        });
    }

}
