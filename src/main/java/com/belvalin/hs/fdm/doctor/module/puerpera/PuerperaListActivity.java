/*
 * Lists postpartum women with a name or ID-card search, a visit-status filter, pull-to-refresh and
 * load-more. Every load goes through loadPage(type): 0 starts a fresh query, 1 is a pull-down
 * refresh and 2 fetches the next page using listResponse.more_params. listResponse accumulates the
 * pages and carries the overview counts shown at the top. Tapping a row opens
 * PuerperaUserDetailActivity. A PuerperaFollowUpChangeEvent marks the matching loaded woman as
 * visited.
 */
package com.belvalin.hs.fdm.doctor.module.puerpera;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.request.HealthEducation;
import com.belvalin.hs.g.fdm.doctor.request.PuerperaApi;
import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.g.fdm.common.view.PullToRefreshView;
import com.belvalin.hs.g.fdm.common.view.TitleBar;
import com.belvalin.hs.g.fdm.doctor.entity.api.PuerperaItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.PuerperaOverviewEntity;
import com.belvalin.hs.g.fdm.doctor.entity.event.PuerperaFollowUpChangeEvent;
import com.belvalin.hs.privacy.fdm.doctor.module.WebViewActivity;
import com.belvalin.hs.g.fdm.doctor.response.PuerperaListResponse;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.net.callback.ViewGroupCallback;

/**
 * 产后随访列表
 */
public class PuerperaListActivity extends BaseActivity {

    private PuerperaApi puerperaApi;
    private PuerperaAdapter puerperaAdapter;

    private PullToRefreshView refreshView;
    private BaseRecyclerView recyclerView;

    private EditText searchEdit;
    private LinearLayout filterLayout;
    private TextView jianceCountView;
    private TextView yuchanCountView;
    private TextView fenmianCountView;

    /**
     * Holds every row loaded so far plus the paging state (more_params, more). It is created in
     * initWithState before the first load, and loadPage, the row click and the event handler all
     * read it.
     */
    private PuerperaListResponse listResponse;

    /**
     * The current filter and keyword are sent with every request, so refresh and load-more keep
     * the last query.
     */
    private String filterValue;
    private String searchKeyword;
    private LinearLayout contentLayout;

    /**
     * When EXTRA_TYPE equals TYPE_SEARCH_ID_CARD ("1"), the EXTRA_ID_CARD value becomes the
     * initial search keyword.
     */
    public static String EXTRA_ID_CARD = "idCard_info";
    public static String TYPE_SEARCH_ID_CARD = "1";
    public static String EXTRA_TYPE = "type";

    private String typeParam;
    private String idCardParam;


    @Override
    protected void initViews() {
        setContentView(R.layout.activity_puerpera_list);

        refreshView = (PullToRefreshView) findViewById(R.id.pull_view);
        recyclerView = (BaseRecyclerView) findViewById(R.id.recycler_view);

        searchEdit = (EditText) findViewById(R.id.et_search_content);
        searchEdit.setHint("请输入姓名或身份证号");

        filterLayout = (LinearLayout) findViewById(R.id.ll_filter);
        jianceCountView = (TextView) findViewById(R.id.tv_jianceShu);
        yuchanCountView = (TextView) findViewById(R.id.tv_yuchanShu);
        fenmianCountView = (TextView) findViewById(R.id.tv_fenmianShu);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);

        // Load-more stays off until a response reports further pages (see onFinish in loadPage).
        refreshView.setLoadMoreEnable(false);

        bindListeners();
    }


    @Override
    protected void initConfig() {
        super.initConfig();
        Intent intent = getIntent();
        // Both extras are cast to String, so an extra of another type would throw
        // ClassCastException.
        typeParam = (String) intent.getSerializableExtra(EXTRA_TYPE);
        idCardParam = (String) intent.getSerializableExtra(EXTRA_ID_CARD);
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();

        titleBar.setTitle("产后随访");
        titleBar.addAction(new TitleBar.TitleBarAction("疫苗") {
            @Override
            public void onActionClick(View view) {
                openVaccineWebPage();
            }
        });
    }

    private void bindListeners() {
        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Only the ENTER key-down event starts a search, so the matching key-up does not
                // start a second one. Returning false lets the EditText still handle the key
                // itself.
                if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    DialogToastUtils.hideSoftInput(PuerperaListActivity.this);
                    searchKeyword = searchEdit.getText().toString().trim();
                    loadPage(0);
                }
                return false;
            }
        });

        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView pullToRefreshView) {
                loadPage(1);
            }
        });

        refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView pullToRefreshView) {
                loadPage(2);
            }
        });

        recyclerView.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {
                if (listResponse != null && listResponse.getList() != null) {
                    PuerperaItem puerperaItem = listResponse.getList().get(position);
                    Intent intent = new Intent(PuerperaListActivity.this, PuerperaUserDetailActivity.class);
                    intent.putExtra(PuerperaUserDetailActivity.EXTRA_PERSON_INFO, puerperaItem);
                    startActivity(intent);
                }
            }
        });

        filterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog preselects the current filterValue; confirming stores the new value
                // and reloads from the first page.
                DialogToastUtils.showFilterDialog(PuerperaListActivity.this, HealthEducation.getInstance()
                        .getVisitStatusOptions(), filterValue, HealthEducation.FILTER_VISIT_STATUS, new DialogToastUtils
                        .OnFilterConfirmListener() {
                    @Override
                    public void onConfirm(View v, String value) {
                        filterValue = value;
                        loadPage(0);
                    }
                });
            }
        });
    }

    private void openVaccineWebPage() {
        WebViewActivity.Builder builder = new WebViewActivity.Builder(this);
        builder.setUrl("https://wechat.health.example/portalH5/?from=weixin#!/vaccineList");
        builder.start();
    }


    private void loadPage(int type) {
        // Only load-more (type 2) passes the stored paging parameters; types 0 and 1 send null and
        // so ask for the first page again.
        HashMap moreParams = type == 2 ? listResponse.more_params : null;
        puerperaApi.getPuerperaList(moreParams, searchKeyword, filterValue, new ViewGroupCallback<PuerperaListResponse>(contentLayout, type) {
            @Override
            public void onSuccess(PuerperaListResponse response) {
                super.onSuccess(response);
                // refresh merges or replaces rows according to type, and its return value is
                // passed to replaceItems so the adapter can update.
                int change = listResponse.refresh(type, response);
                // An empty result shows the callback's error view over contentLayout instead of an
                // empty list.
                if (listResponse.getList().size() == 0) {
                    showError(true);
                } else {
                    if (puerperaAdapter == null) {
                        puerperaAdapter = new PuerperaAdapter(PuerperaListActivity.this,
                                listResponse.getList());
                        recyclerView.setAdapter(puerperaAdapter);
                    } else {
                        puerperaAdapter.replaceItems(listResponse.getList(), change);
                    }
                }

                // The counts come from the response's extra data; a missing entity or a blank
                // value shows "-".
                PuerperaOverviewEntity e = listResponse.getExtraData(PuerperaOverviewEntity.class);
                jianceCountView.setText(e == null || TextUtils.isEmpty(e.jianceShu) ? "-" : e.jianceShu);
                yuchanCountView.setText(e == null || TextUtils.isEmpty(e.yuchanShu) ? "-" : e.yuchanShu);
                fenmianCountView.setText(e == null || TextUtils.isEmpty(e.fenmianShu) ? "-" : e.fenmianShu);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops whichever indicator started this request, then turns load-more on or off
                // from the latest more flag.
                if (type == 2) {
                    refreshView.onFooterRefreshComplete();
                } else {
                    refreshView.onHeaderRefreshComplete();
                }
                refreshView.setLoadMoreEnable(listResponse.more);
            }

            @Override
            public void onRetry() {
                super.onRetry();
                // A retry always restarts from the first page, whatever request failed.
                loadPage(0);
            }
        });
    }

    @Override
    protected void initWithState(Bundle bundle) {
        puerperaApi = new PuerperaApi();
        listResponse = new PuerperaListResponse();

        if ("1".equals(typeParam)) {
            searchKeyword = idCardParam;
        }
        loadPage(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowUpChangeEvent(PuerperaFollowUpChangeEvent event) {
        boolean hasItem = false;
        // Looks for the loaded row with the event's id, sets it to FLAG_VISITED and redraws only
        // when such a row was found. If the id is not among the loaded rows, nothing changes.
        for (PuerperaItem item : listResponse.getList()) {
            if (item.getId().equals(event.getId())) {
                hasItem = true;
                item.setIsFangshi(HealthEducation.FLAG_VISITED);
                break;
            }
        }
        if (hasItem) {
            puerperaAdapter.notifyDataSetChanged();
        }
    }
}
