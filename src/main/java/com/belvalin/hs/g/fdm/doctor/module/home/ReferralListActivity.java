/*
 * Lists referral messages for the current doctor, with keyword search, a type filter, pull-down
 * refresh and pull-up paging. Every route ends in loadData, whose mode says what triggered it: 0
 * for the first load, a search or a filter change, 1 for a header refresh and 2 for loading the
 * next page. Results are merged into one shared ReferralListResponse that backs the adapter, and
 * tapping an item opens the person's referral process screen. Subclasses reuse the layout and
 * callbacks by overriding setItemClickListener and loadData.
 */
package com.belvalin.hs.g.fdm.doctor.module.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.net.callback.ViewGroupCallback;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.g.fdm.common.view.PullToRefreshView;
import com.belvalin.hs.g.fdm.doctor.entity.api.ReferralItem;
import com.belvalin.hs.g.fdm.doctor.request.DictionaryManager;
import com.belvalin.hs.g.fdm.doctor.request.ReferralApi;
import com.belvalin.hs.g.fdm.doctor.response.ReferralListResponse;

import java.util.HashMap;

public class ReferralListActivity extends BaseActivity {

    protected PullToRefreshView refreshView;
    protected BaseRecyclerView recyclerView;
    protected LinearLayout searchFilterLayout;
    private EditText searchEdit;
    protected LinearLayout filterLayout;

    protected ReferralApi requestor;
    /**
     * Accumulates pages across loads; the adapter is built on its list, and its more_params and
     * more fields drive paging.
     */
    protected ReferralListResponse response;
    protected ReferralListAdapter adapter;

    protected String searchKeyword ;
    /**
     * Starts at the referral code; an empty value blocks loading until a filter is chosen again.
     */
    protected String filterType = DictionaryManager.referralCode;

    private void bindListeners() {
        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Checking ACTION_DOWN keeps one Enter press from searching twice, once on key
                // down and once on key up; returning false leaves the key event to other handlers.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    DialogToastUtils.hideSoftInput(ReferralListActivity.this);
                    searchKeyword = searchEdit.getText().toString().trim();
                    loadData(0);
                }
                return false;
            }
        });

        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                loadData(1);
            }
        });

        refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                loadData(2);
            }
        });

        filterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogToastUtils.showFilterDialog(ReferralListActivity.this, DictionaryManager
                        .getInstance().getReferralTypes(), filterType, DictionaryManager.referralCode, new DialogToastUtils.OnFilterConfirmListener() {
                    @Override
                    public void onFilterConfirm(View selectView, String selectValue) {
                        // Stored even when empty, so later refreshes show a toast instead of
                        // loading until a non-empty filter is picked.
                        filterType = selectValue;
                        if (!TextUtils.isEmpty(filterType)) {
                            loadData(0);
                        } else {
                            DialogToastUtils.showNoDataView(refreshView, "请选择筛选条件", null);
                        }
                    }
                });
            }
        });
        setItemClickListener();
    }

    protected void setItemClickListener() {
        recyclerView.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {
                // Guards against a tap arriving before any response has supplied a list.
                if (response != null && response.getList() != null) {
                    ReferralItem referral = response.getList().get(position);
                    Intent intent = new Intent(ReferralListActivity.this, ReferralProcessActivity.class);
                    intent.putExtra("person_card_no", referral.getPersoncardNo());
                    intent.putExtra("msg_type", referral.getQueryType());
                    startActivity(intent);
                }
            }
        });
    }


    @Override
    protected void initWithState(Bundle state) {
        requestor = new ReferralApi();
        // Both must exist before the first load, since loadData reads response.more_params in
        // paging mode and the callbacks merge into this response.
        response = new ReferralListResponse();
        loadData(0);
    }

    protected void loadData(final int mode) {
        // Only paging (mode 2) sends the parameters kept from the previous response; modes 0 and 1
        // pass null.
        HashMap morePairs = (mode == 2) ? response.more_params : null;
        if (!TextUtils.isEmpty(filterType)) {
            requestor.getReferralStatus(morePairs, searchKeyword,filterType, new ViewGroupCallback<ReferralListResponse>(refreshView, mode) {
                @Override
                public void onSuccess(ReferralListResponse object) {
                    super.onSuccess(object);
                    // refresh merges the new result according to mode and returns an int that is
                    // handed to replaceItems together with the merged list.
                    int old_size = response.refresh(mode, object);
                    if (response.getList().size() == 0) {
                        showError(true);
                    } else {
                        // The adapter is created once, on the first non-empty result, and
                        // afterwards updated in place.
                        if (adapter == null) {
                            adapter = new ReferralListAdapter(ReferralListActivity.this, response.getList());
                            recyclerView.setAdapter(adapter);
                        } else {
                            adapter.replaceItems(response.getList(), old_size);
                        }
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Stops whichever indicator started this load, the footer for paging and the
                    // header otherwise, then enables paging only if the response says more items
                    // exist.
                    if (mode == 2) {
                        refreshView.onFooterRefreshComplete();
                    } else {
                        refreshView.onHeaderRefreshComplete();
                    }
                    refreshView.setLoadMoreEnable(response.more);
                }

                @Override
                public void onRetry() {
                    super.onRetry();
                    // A retry restarts with mode 0, whatever mode failed.
                    loadData(0);
                }
            });
        } else {
            DialogToastUtils.showShortToast(this, "请选择筛选条件");
        }
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setTitle("消息列表");
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_referral_list);
        refreshView = findViewById(R.id.pull_view);
        recyclerView = findViewById(R.id.recycler_view);
        searchFilterLayout = findViewById(R.id.ll_search_filter);
        searchEdit = findViewById(R.id.et_search_content);
        searchEdit.setHint("请输入查询条件");
        filterLayout = findViewById(R.id.ll_filter);
        // Listeners are bound only after every view above is found, since they dereference
        // refreshView, searchEdit, filterLayout and recyclerView.
        bindListeners();
    }
}
