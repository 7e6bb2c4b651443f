/*
 * Lists consults in a pull-to-refresh RecyclerView and opens a consult's detail screen when a row
 * is tapped. loadConsults fetches a page through ConsultApi and merges it into the shared
 * ConsultListResponse through refresh(loadType, data). It then either creates the adapter or hands
 * the merged list to the existing one. Load type 0 is used for the first load, for retries and for
 * change events, 1 for a header pull and 2 for a footer load-more. loadConsults needs response,
 * which initData creates, and pullView, which initView finds.
 */
package com.belvalin.hs.fdm.doctor.module.consult;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseFragment;
import app.net.callback.ViewGroupCallback;

import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.g.fdm.common.view.PullToRefreshView;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.ConsultItem;
import com.belvalin.hs.g.fdm.doctor.entity.event.ConsultDetailChangeEvent;
import com.belvalin.hs.g.fdm.doctor.request.ConsultApi;
import com.belvalin.hs.g.fdm.doctor.response.ConsultListResponse;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConsultCenterFragment extends BaseFragment {

    /**
     * Shared singleton, used for every page fetch.
     */
    ConsultApi repository = ConsultApi.getInstance();

    private ConsultListAdapter adapter;
    /**
     * Holds the merged list, the paging parameters and the more flag across loads.
     */
    private ConsultListResponse response;

    private PullToRefreshView pullView;
    private BaseRecyclerView recyclerView;

    private void loadConsults(final int loadType) {
        // Only load-more sends the paging parameters left by the previous response; every other
        // load type passes null.
        HashMap<String, String> more_params = loadType == 2 ? response.more_params : null;
        repository.fetchConsults(more_params, new ViewGroupCallback<ConsultListResponse>(pullView, loadType) {
            @Override
            public void onSuccess(ConsultListResponse data) {
                super.onSuccess(data);
                // The value returned by refresh is not interpreted here; it is only forwarded to
                // replaceItems.
                int result = response.refresh(loadType, data);
                // When the merged list is empty, the error state is shown and the adapter is not
                // touched, so it keeps whatever items it had before.
                if (response.getList().size() == 0) {
                    showError(true);
                } else {
                    // The adapter is created lazily, on the first non-empty result, and is then
                    // reused for every later load.
                    if (adapter == null) {
                        adapter = new ConsultListAdapter(activity, response.getList(), 0);
                        recyclerView.setAdapter(adapter);
                    } else {
                        adapter.replaceItems(response.getList(), result);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closes the footer or header indicator that matches the load type that started
                // this request.
                if (loadType == 2) {
                    pullView.onFooterRefreshComplete();
                } else {
                    pullView.onHeaderRefreshComplete();
                }
                // The more flag from the merged response turns footer loading on or off after each
                // request.
                pullView.setLoadMoreEnable(response.more);
            }

            @Override
            public void onRetry() {
                super.onRetry();
                // A retry always reloads with type 0, whatever load type failed.
                loadConsults(0);
            }
        });
    }

    private void initListeners() {
        pullView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                loadConsults(1);
            }
        });
        pullView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                loadConsults(2);
            }
        });

        recyclerView.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {
                // The position indexes the response's list directly, which is the same list that
                // was given to the adapter.
                if (response != null && response.getList() != null) {
                    ConsultItem item = response.getList().get(position);
                    Intent intent = new Intent(activity, ConsultDetailActivityNew.class);
                    intent.putExtra("consult_id", item.getQuestionId());
                    // Only an adopt value of 1 becomes true; any other value becomes false.
                    intent.putExtra("is_adopt", item.getIsAdopt() == 1);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate, so the subscriber below stops getting events
        // once the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_consult_center, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        response = new ConsultListResponse();
        loadConsults(0);
    }

    @Override
    protected void initView() {
        pullView = (PullToRefreshView) findView(R.id.pull_view);
        recyclerView = (BaseRecyclerView) findView(R.id.recycler_view);
        initListeners();
    }

    /**
     * Any change to a consult's detail reloads the list with type 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConsultDetailChangeEven(ConsultDetailChangeEvent event) {
        loadConsults(0);
    }
}
