/*
 * Lists past care applications from NursingApi, fetched with a fixed "1" argument and an optional
 * keyword, in a pull-to-refresh list with search. loadData takes a refresh type: 0 for first load,
 * search, retry and change events, 1 for pull-down, and 2 for load-more. Each result is merged
 * into the shared response object, whose list backs the adapter. The adapter is created on the
 * first non-empty result with status "1". The fragment is registered on the default EventBus from
 * onCreate to onDestroy and reloads when a CareApplyChangeEvent arrives on the main thread.
 */
package com.belvalin.hs.g.fdm.doctor.module.networkcare;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseFragment;
import app.net.callback.ViewGroupCallback;
import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.common.util.EmojiUtils;
import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.g.fdm.common.view.ClearEditText;
import com.belvalin.hs.g.fdm.common.view.PullToRefreshView;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.CareApplicationListResponse;
import com.belvalin.hs.g.fdm.doctor.entity.event.CareApplyChangeEvent;
import com.belvalin.hs.g.fdm.doctor.request.NursingApi;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CareHistoryFragment extends BaseFragment {
    private PullToRefreshView pullView;
    private BaseRecyclerView recyclerView;
    private CheckBox filterBox;
    private ClearEditText searchEdit;
    private TextView cancelText;

    /**
     * Set only when Enter is pressed, and null until then. Every later load sends it, including
     * pull-down refreshes and paging.
     */
    private String searchKeyword;

    private NursingApi presenter;
    /**
     * Holds the merged list, the paging parameters and the more flag across loads.
     */
    private CareApplicationListResponse response;
    private CareApplicationAdapter adapter;


    @Override
    protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_care_history_list, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {//register
        super.onCreate(savedInstanceState);

        // Paired with unregister in onDestroy so the bus holds no reference to the fragment after
        // it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        presenter = new NursingApi();
        response = new CareApplicationListResponse();

        // The first load uses type 0, so it sends no paging parameters.
        loadData(0);
    }



    @Override
    protected void initView() {
        pullView = (PullToRefreshView)findView(R.id.pull_view);
        recyclerView = (BaseRecyclerView)findView(R.id.recycler_view);
        filterBox = (CheckBox)findView(R.id.cb_filter);
        searchEdit = (ClearEditText)findView(R.id.et_search_content);
        cancelText = (TextView) findView(R.id.tv_cancel);

        filterBox.setVisibility(View.GONE);
        cancelText.setVisibility(View.VISIBLE);

        bindListeners();
    }

    private void loadData(final int refreshType) {
        // Stays null for types 0 and 1. Only type 2 sends response.more_params to fetch the next
        // page.
        HashMap params = null;

        if (refreshType == 2)
            params = response.more_params;

        String _keyword = searchKeyword;

        //表情过滤, 若含有则直接返回, 便不发起请求
        if (!TextUtils.isEmpty(_keyword) && EmojiUtils.containsEmoji(_keyword)) {
            // No request is made, so no callback will stop the spinner. The matching footer or
            // header indicator is stopped here before returning.
            DialogToastUtils.showShortToast(activity, "搜索内容不能包含表情字符");
            if (refreshType == 2) {
                pullView.onFooterRefreshComplete();
            } else {
                pullView.onHeaderRefreshComplete();
            }
            return;
        }

        presenter.getNursingApplyList(params, "1", _keyword, "", new ViewGroupCallback<CareApplicationListResponse>(pullView, refreshType, true) {
            @Override
            public void onSuccess(CareApplicationListResponse data) {
                super.onSuccess(data);

                // Merges the new page into response according to the refresh type. The returned
                // type tells replaceItems how to apply the list.
                int _refreshType = response.refresh(refreshType, data);

                // An empty merged list shows the error view, and the adapter is neither created
                // nor updated.
                if (response.getList().size() == 0) {
                    showError(true);
                } else {
                    // The adapter is created once, on the first non-empty result, over the
                    // response list. Later results go through replaceItems.
                    if (adapter == null) {
                        adapter = new CareApplicationAdapter(activity, response.getList());
                        adapter.setStatus("1");
                        recyclerView.setAdapter(adapter);
                    } else {
                        adapter.replaceItems(response.getList(), _refreshType);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();

                // Stops whichever indicator this load started. Afterwards, load-more is enabled
                // only while response.more is true.
                if (refreshType == 2) {
                    pullView.onFooterRefreshComplete();
                } else {
                    pullView.onHeaderRefreshComplete();
                }

                //没有更多数据不显示
                pullView.setLoadMoreEnable(response.more);
            }

            @Override
            public void onRetry() {
                super.onRetry();

                // A retry always starts over with type 0, even after a failed load-more.
                loadData(0);
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCareApplyChangeEvent(CareApplyChangeEvent event) {
        loadData(0);
    }

    private void bindListeners() {
        recyclerView.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position, long id) {
                // The adapter shows response's list, so the tapped position indexes that same
                // list.
                if (response != null && response.getList().get(position) != null) {

                    //"6"为医嘱单可以查看详情
                    if (!"6".equals(response.getList().get(position).applyStatus)) {
                        DialogToastUtils.showShortToast(activity, "已拒绝医嘱无法查看详情");
                        return;
                    }

                    // Only applications whose applyStatus is "6" reach here. Their applyId is sent
                    // under "care_id".
                    Intent intent = new Intent(activity, CareDetailActivity.class);
                    intent.putExtra("care_id", response.getList().get(position).applyId);

                    startActivity(intent);
                }
            }
        });

        pullView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // Pull-down reloads with type 1, which sends no paging parameters.
                loadData(1);
            }
        });

        pullView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // Load-more uses type 2, the only type that sends response.more_params.
                loadData(2);
            }
        });


        //enter键触发事件
        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 按下的如果是回车键
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // On Enter key-down, the trimmed text becomes the keyword and the list reloads
                    // with type 0. An empty box sets an empty keyword.
                    DialogToastUtils.hideSoftInput(activity);
                    String key = searchEdit.getText().toString().trim();
                    searchKeyword = key;
                    loadData(0);
                }

                // Returning false leaves the key event unconsumed, so the edit text still handles
                // it normally.
                return false;
            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            //取消
            @Override
            public void onClick(View v) {
                // Cancel only hides the keyboard. The keyword and the list stay as they are.
                DialogToastUtils.hideSoftInput(activity);
            }
        });
    }
}
