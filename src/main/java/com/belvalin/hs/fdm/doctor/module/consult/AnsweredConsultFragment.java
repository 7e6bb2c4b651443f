/*
 * Shows a pull-to-refresh list of answered consultations, fetched page by page through
 * ConsultApi.getConsultList and drawn by a ConsultListAdapter in mode 2. initView binds the views
 * and their listeners, and initData creates the shared ConsultListResponse and starts the first
 * load. Every later load merges its page into that same response, and the adapter shows its list.
 * Header pulls, retries and any ConsultDetailChangeEvent start again from the first page, while
 * footer pulls fetch the next page using the paging parameters the response kept. Tapping a row
 * opens ConsultDetailActivityNew for that consultation.
 */
package com.belvalin.hs.fdm.doctor.module.consult;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.g.fdm.common.view.PullToRefreshView;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.ConsultItem;
import com.belvalin.hs.g.fdm.doctor.entity.event.ConsultDetailChangeEvent;
import com.belvalin.hs.g.fdm.doctor.request.ConsultApi;
import com.belvalin.hs.g.fdm.doctor.response.ConsultListResponse;
import app.base.BaseFragment;
import app.net.callback.ViewGroupCallback;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 已回答咨询
 */
public class AnsweredConsultFragment extends BaseFragment {

    private PullToRefreshView refreshView;
    private BaseRecyclerView recyclerView;

    /**
     * Holds the pages loaded so far and is assigned only in initData. The success callback, the
     * adapter and the click handler all read its list.
     */
    private ConsultListResponse consultResponse;
    /**
     * Created on the first non-empty result. Later results update it through replaceItems instead
     * of setting a new adapter.
     */
    private ConsultListAdapter adapter;
    ConsultApi consultService = ConsultApi.getInstance();

    // 0: 首次加载, 1: 下拉刷新, 2: 加载更多
    private void loadConsults(final int resultCode) {
        // Only a load-more request (code 2) sends the paging parameters saved from the previous
        // page; codes 0 and 1 pass null, so the list starts over. consultResponse must already be
        // set, as initData does before its first call.
        HashMap moreParams = resultCode == 2 ? consultResponse.more_params: null;

        consultService.getConsultList(moreParams, new ViewGroupCallback<ConsultListResponse>(refreshView, resultCode) {
            @Override
            public void onSuccess(ConsultListResponse result) {
                super.onSuccess(result);
                // refresh merges the page into consultResponse according to the code and returns a
                // value that is passed straight to adapter.replaceItems.
                int change = consultResponse.refresh(resultCode, result);
                // An empty merged list shows the error state and returns before the adapter is
                // created or updated.
                if (consultResponse.getList().size() == 0) {
                    showError(true);
                    return;
                }
                if (adapter == null){
                    // Mode 2 makes each row show its answer count, adopt icon and answered state.
                    adapter = new ConsultListAdapter(activity, consultResponse.getList(), 2);
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter.replaceItems(consultResponse.getList(), change);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the footer spinner for load-more and the header spinner for codes 0 and 1.
                // Load-more is then enabled only while the response reports more pages.
                if (resultCode == 2)
                    refreshView.onFooterRefreshComplete();
                else refreshView.onHeaderRefreshComplete();
                refreshView.setLoadMoreEnable(consultResponse.more);
            }

            @Override
            public void onRetry() {
                super.onRetry();
                // A retry always restarts from the first page rather than repeating the original
                // code.
                loadConsults(0);
            }

        });
    }

    @Override
    protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_answered_consult, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The check prevents a second registration if onActivityCreated runs again, which EventBus
        // would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        consultResponse = new ConsultListResponse();
        loadConsults(0);
    }

    @Override
    protected void initView() {
        refreshView = (PullToRefreshView) findView(R.id.pull_view);
        recyclerView = (BaseRecyclerView) findView(R.id.recycler_view);
        initListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated.
        EventBus.getDefault().unregister(this);
    }

    private void initListeners() {
        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                loadConsults(1);
            }
        });
        refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                loadConsults(2);
            }
        });
        recyclerView.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {
                // Guards against a click before any data exists. position is used directly as an
                // index into the response's list.
                if (consultResponse == null || consultResponse.getList() == null) return;
                ConsultItem item = consultResponse.getList().get(position);
                Intent intent = new Intent(activity, ConsultDetailActivityNew.class);
                // ConsultDetailActivityNew reads both extras in its initConfig. is_adopt becomes
                // true only when the item's flag equals 1.
                intent.putExtra("consult_id", item.getQuestionId());
                intent.putExtra("is_adopt", item.getIsAdopt() == 1);
                startActivity(intent);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConsultDetailChangeEven(ConsultDetailChangeEvent even){

        // Any change event reloads the whole list from the first page, whichever consultation it
        // names.
        loadConsults(0);
    }
}
