/*
 * Shows the referral timeline for one person, identified by the card number in the intent, with
 * pull-down refresh and pull-up paging over a shared ReferralListResponse. It follows the list
 * screens' loadData pattern but sends no search keyword and uses the intent's message type as the
 * filter. Tapping an entry opens ReferralDetailActivity for that record, and a title bar action
 * opens ResidentServiceNewActivity with the same card number.
 */
package com.belvalin.hs.g.fdm.doctor.module.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.net.callback.ViewGroupCallback;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.g.fdm.common.view.PullToRefreshView;
import com.belvalin.hs.g.fdm.common.view.TitleBar;
import com.belvalin.hs.g.fdm.doctor.entity.api.ReferralItem;
import com.belvalin.hs.g.fdm.doctor.request.ReferralApi;
import com.belvalin.hs.g.fdm.doctor.module.resident.ResidentServiceNewActivity;
import com.belvalin.hs.g.fdm.doctor.response.ReferralListResponse;

import java.util.HashMap;

public class ReferralProcessActivity extends BaseActivity {

    private PullToRefreshView refreshView;
    private BaseRecyclerView recyclerView;

    private ReferralProcessAdapter adapter;
    protected ReferralApi requestor;
    protected ReferralListResponse response;
    protected String personCardNo;
    /**
     * The default "1" is overwritten in initConfig with the intent extra, which is null when the
     * extra is absent.
     */
    protected String msgType = "1" ;

    /**
     * Mode 0 is the first load or a retry, 1 a header refresh and 2 the next page; only mode 2
     * sends the stored paging parameters.
     */
    private void loadData(final int mode) {
        // A missing card number ends the screen, since every query is keyed on it.
        if (TextUtils.isEmpty(personCardNo)) {
            DialogToastUtils.showShortToast(this, "数据缺失, 请稍后重试");
            finish();
            return;
        }
        HashMap morePairs = (mode == 2) ? response.more_params : null;

        requestor.getReferralByPerson(morePairs, null, msgType, personCardNo, new ViewGroupCallback<ReferralListResponse>(refreshView, mode) {
            @Override
            public void onSuccess(ReferralListResponse object) {
                super.onSuccess(object);
                // The merged list becomes the adapter's data; an empty merge shows the error view
                // instead of rows.
                int old_size = response.refresh(mode, object);
                if (response.getList().size() == 0) {
                    showError(true);
                } else {
                    if (adapter == null) {
                        adapter = new ReferralProcessAdapter(ReferralProcessActivity.this, response.getList());
                        recyclerView.setAdapter(adapter);
                    } else {
                        adapter.replaceItems(response.getList(), old_size);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closes the indicator that matches the trigger and enables paging only while the
                // response reports more items.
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
    protected void initWithState(Bundle state) {
        requestor = new ReferralApi();
        // Created before the first load because loadData and its callbacks read from and merge
        // into this response.
        response = new ReferralListResponse();
        loadData(0);
    }


    @Override
    protected void initConfig() {
        super.initConfig();
        personCardNo = getIntent().getStringExtra("person_card_no");
        msgType = getIntent().getStringExtra("msg_type");
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        // Anything other than "1", including null, gets the admission/discharge title.
        if ("1".equals(msgType)){
            titleBar.setTitle("转诊消息");
        } else {
            titleBar.setTitle("出入院消息");
        }

        // The action passes the card number under the key that ResidentServiceNewActivity defines
        // for it.
        titleBar.addAction(new TitleBar.TitleBarAction("管理") {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ReferralProcessActivity.this, ResidentServiceNewActivity.class);
                intent.putExtra(ResidentServiceNewActivity.ID_CARD_INFO_KEY,personCardNo);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initViews() {
        titleBar.setTitle("转诊流程");
        setContentView(R.layout.activity_referral_process);
        refreshView = findViewById(R.id.pull_view);
        recyclerView = findViewById(R.id.recycler_view);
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

        recyclerView.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {
                // The tapped record goes to the detail screen with its own query type, not this
                // screen's msgType.
                ReferralItem referral = response.getList().get(position);
                Intent intent = new Intent(ReferralProcessActivity.this, ReferralDetailActivity.class);
                intent.putExtra("info", referral);
                intent.putExtra("msg_type",referral.getQueryType());
                startActivity(intent);
            }
        });
    }
}
