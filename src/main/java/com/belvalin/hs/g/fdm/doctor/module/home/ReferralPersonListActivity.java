/*
 * Narrows the referral list to one person: the card number and message type arrive through the
 * intent, the search and filter bar is hidden, and each load queries records by that card number
 * with the type as the filter. Paging, refresh and empty handling follow the parent's pattern,
 * while tapping an item opens ReferralDetailActivity with that record instead of the process
 * screen.
 */
package com.belvalin.hs.g.fdm.doctor.module.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.net.callback.ViewGroupCallback;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.g.fdm.doctor.entity.api.ReferralItem;
import com.belvalin.hs.g.fdm.doctor.response.ReferralListResponse;

import java.util.HashMap;

public class ReferralPersonListActivity extends ReferralListActivity {

    protected String personCardNo;

    @Override
    protected void setItemClickListener() {
        recyclerView.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {
                ReferralItem referral = response.getList().get(position);
                Intent intent = new Intent(ReferralPersonListActivity.this, ReferralDetailActivity.class);
                // The record goes under "info" and its query type under "msg_type", the two extras
                // ReferralDetailActivity reads.
                intent.putExtra("info", referral);
                intent.putExtra("msg_type",referral.getQueryType());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void loadData(final int mode) {
        // Without a card number nothing can be queried, so the screen shows a toast and closes
        // instead of loading.
        if (TextUtils.isEmpty(personCardNo)) {
            DialogToastUtils.showShortToast(this, "数据缺失, 请稍后重试");
            finish();
            return;
        }
        HashMap morePairs = (mode == 2) ? response.more_params : null;

        // Same flow as the parent's loadData, but with no empty-filter check and with the card
        // number added to the query.
        requestor.getReferralByPerson(morePairs, searchKeyword, filterType, personCardNo, new ViewGroupCallback<ReferralListResponse>(refreshView, mode) {
            @Override
            public void onSuccess(ReferralListResponse object) {
                super.onSuccess(object);
                int old_size = response.refresh(mode, object);
                if (response.getList().size() == 0) {
                    showError(true);
                } else {
                    if (adapter == null) {
                        adapter = new ReferralListAdapter(ReferralPersonListActivity.this, response.getList());
                        recyclerView.setAdapter(adapter);
                    } else {
                        adapter.replaceItems(response.getList(), old_size);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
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
                loadData(0);
            }
        });
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        personCardNo = getIntent().getStringExtra("person_card_no");
        // Replaces the parent's default referral code with the type from the intent, which both
        // the query and the title use.
        filterType = getIntent().getStringExtra("msg_type");
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        if (filterType.equals("1")){
            titleBar.setTitle("转诊消息");
        }else {
            titleBar.setTitle("出入院消息");
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The parent's initViews still binds the search and filter listeners; hiding the bar keeps
        // them out of reach.
        searchFilterLayout.setVisibility(View.GONE);
    }
}
