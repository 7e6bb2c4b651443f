/*
 * Shows a paged, pull-to-refresh list of beds, filtered by the bed status passed in the fragment
 * arguments and by the keyword held on the hosting SickbedListActivity. Header pulls call
 * loadData(1), footer pulls call loadData(2), and tapping a row opens SickbedDetailActivity for
 * that bed. Every load merges the server page into the one shared response object, and the adapter
 * shows that object's list. loadData reads refreshLayout from initView and response from initData,
 * so both must be set before the first load. A SickbedSearchEvent on the EventBus restarts loading
 * from the first page; the subscription lasts from onCreate to onDestroy.
 */
package com.belvalin.hs.fdm.doctor.module.sickbed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseFragment;
import app.net.callback.ViewGroupCallback;

import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.g.fdm.common.view.PullToRefreshView;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.SickbedItem;
import com.belvalin.hs.g.fdm.doctor.entity.event.SickbedSearchEvent;
import com.belvalin.hs.g.fdm.doctor.request.SickbedApi;
import com.belvalin.hs.g.fdm.doctor.response.SickbedListResponse;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @description 床位列表
 */

public class SickbedListFragment extends BaseFragment {


    private SickbedAdapter adapter;
    private PullToRefreshView refreshLayout;
    private BaseRecyclerView recyclerView;

    /**
     * Holds every page merged so far. Its list backs both the adapter and the row-click lookup,
     * and its more and more_params fields drive paging.
     */
    private SickbedListResponse response;
    /**
     * Sent with each request and handed to the adapter and the detail screen. It stays null when
     * the fragment has no arguments.
     */
    private String bedStatus;
    SickbedApi sickbedService;

    /**
     * The status is stored under "bedStatus", the key that initData reads back with getString.
     */
    public static SickbedListFragment newInstance(String bedType) {
        SickbedListFragment fragment = new SickbedListFragment();
        Bundle args = new Bundle();
        args.putSerializable("bedStatus", bedType);
        fragment.setArguments(args);
        return fragment;
    }

    // loadMode: 0 = initial load, 1 = pull to refresh, 2 = load more
    private void loadData(final int loadMode) {
        // Null params ask for the first page. Load-more (mode 2) sends the more_params returned
        // with the previous page instead.
        HashMap<String, String> moreParams = null;
        if (loadMode == 2) {
            moreParams = response.more_params;
        }
        // The host activity must be a SickbedListActivity. Its keyword is read on every call, so a
        // reload after a search event uses the current keyword.
        sickbedService.getBedList(moreParams, bedStatus, ((SickbedListActivity) activity).keyword, new ViewGroupCallback<SickbedListResponse>(refreshLayout, loadMode) {
            @Override
            public void onSuccess(SickbedListResponse response) {
                super.onSuccess(response);
                // Inside this callback the bare name response is the new page, while the qualified
                // field is the accumulator. refresh merges the page according to loadMode and
                // returns the index where changed rows begin.
                int start = SickbedListFragment.this.response.refresh(loadMode, response);
                // An empty merged list shows the error state, and the adapter is left as it was.
                if (SickbedListFragment.this.response.getList().size() == 0) {
                    showError(true);
                } else {
                    // The first non-empty result builds the adapter over the accumulator's list.
                    // Later results call replaceItems from the start index that refresh returned.
                    if (adapter == null) {
                        adapter = new SickbedAdapter(SickbedListFragment.this.activity, SickbedListFragment.this.response.getList(), bedStatus);
                        recyclerView.setAdapter(adapter);
                    } else {
                        adapter.replaceItems(SickbedListFragment.this.response.getList(),start);
                    }

                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Only load-more ends the footer animation. Modes 0 and 1 end the header
                // animation.
                if (loadMode == 2) {
                    refreshLayout.onFooterRefreshComplete();
                } else {
                    refreshLayout.onHeaderRefreshComplete();
                }
                // After every request, success or not, the footer is turned on or off from the
                // accumulator's more flag.
                refreshLayout.setLoadMoreEnable(SickbedListFragment.this.response.more);
            }

            @Override
            public void onRetry() {
                super.onRetry();
                // A retry always restarts from the first page, whatever mode failed.
                loadData(0);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so events stop once the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected View inflateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, boolean isContainerHasInit) {
        return inflater.inflate(R.layout.fragment_sickbed_list, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        sickbedService = new SickbedApi();

        response = new SickbedListResponse();
        // Without arguments, bedStatus stays null and requests go out with no status.
        if (getArguments() != null) {
            bedStatus = getArguments().getString("bedStatus");
        }
        loadData(0);

    }

    @Override
    protected void initView() {
        refreshLayout = (PullToRefreshView) findView(R.id.pull_view);
        recyclerView = (BaseRecyclerView) findView(R.id.recycler_view);
        refreshLayout.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView pullToRefreshView) {
                loadData(1);
            }
        });
        refreshLayout.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView pullToRefreshView) {
                loadData(2);
            }
        });

        recyclerView.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {
                // The tapped position indexes the accumulator's list, which is the same list the
                // adapter renders.
                if (response != null && response.getList() != null) {
                    SickbedItem item = response.getList().get(position);
                    Intent intent = new Intent(activity, SickbedDetailActivity.class);
                    // The detail screen receives the bed registration id under the key
                    // "person_info", along with the current status.
                    intent.putExtra("person_info", item.getBedRegId());
                    intent.putExtra("extra_bed_status",bedStatus);
                    SickbedListFragment.this.startActivity(intent);
                }
            }
        });
    }

    @Subscribe
    public void onEvent(SickbedSearchEvent event) {
        // Any search event reloads from page one in mode 0.
        loadData(0);
    }
}
