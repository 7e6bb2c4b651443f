/*
 * Prescription list screen with keyword search, population filtering, pull-to-refresh and
 * load-more. Every trigger calls loadPrescriptions with a mode, and the current keyword and
 * crowdFilter are sent on each request. Results are merged into the shared listResponse, which
 * also backs the adapter and item clicks. Tapping an item opens PrescriptionDetailActivity in view
 * mode with that row's rxId.
 */
package com.belvalin.hs.g.fdm.doctor.module.healtheducation;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.g.fdm.common.view.ClearEditText;
import com.belvalin.hs.g.fdm.common.view.PullToRefreshView;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.PrescriptionItem;
import com.belvalin.hs.g.fdm.doctor.request.DictionaryManager;
import com.belvalin.hs.g.fdm.doctor.request.PrescriptionApi;
import com.belvalin.hs.g.fdm.doctor.response.PrescriptionListResponse;

import app.net.callback.ViewGroupCallback;

import java.util.HashMap;

/**
 * 处方一览页面
 */
public class SeePrescriptionActivity extends BaseActivity {
    private ClearEditText searchEdit;
    private LinearLayout filterLayout;
    private PullToRefreshView refreshView;
    private BaseRecyclerView recyclerView;
    /**
     * Both persist between requests, so refreshes and load-more pages keep the last search and
     * filter.
     */
    private String crowdFilter, keyword;//人群筛选及处方名搜索词
    private PrescriptionApi prescriptionApi;
    private PrescriptionListResponse listResponse;//处方数据
    private PrescriptionAdapter adapter;


    private void bindListeners() {
        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_ENTER)
                        && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    //监听回车键事件 搜索
                    DialogToastUtils.hideSoftInput(SeePrescriptionActivity.this);
                    // The keyword is trimmed before use. Mode 0 restarts the list with the new
                    // keyword.
                    keyword = searchEdit.getText().toString().trim();
                    loadPrescriptions(0);
                }
                return false;
            }
        });
        //刷新、加载操作
        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                loadPrescriptions(1);
            }
        });
        refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                loadPrescriptions(2);
            }
        });
        //跳转到处方详情页面
        recyclerView.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {
                // The position indexes listResponse's list, the same list the adapter displays.
                if (listResponse != null) {
                    if (listResponse.getList() != null) {
                        Intent intent = new Intent(SeePrescriptionActivity.this, PrescriptionDetailActivity.class);
                        intent.putExtra("type_prescription", 0);
                        intent.putExtra("rxId",
                                listResponse.getList().get(position).getRxId());
                        startActivity(intent);

                    }
                }
            }
        });
        //筛选
        filterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //展示筛选
                DialogToastUtils.showFilterDialog(SeePrescriptionActivity.this, DictionaryManager.getInstance().getPopulationTypes(),
                        crowdFilter, DictionaryManager.allCode, new DialogToastUtils.OnFilterConfirmListener() {
                                    @Override
                                    public void onFilterConfirm(View view, String key) {
                                        crowdFilter = key;
                                        loadPrescriptions(0);
                                    }
                                });

            }
        });
    }

    /**
     * 加载数据
     *
     * @param mode 0 首次加载或搜索，1 下拉刷新，2 加载更多
     */
    private void loadPrescriptions(final int mode) {
        // Only load-more (mode 2) sends the paging parameters kept from the previous response.
        // Modes 0 and 1 send null to fetch from the beginning.
        HashMap moreParams = null;
        if (mode == 2) {
            moreParams = listResponse.more_params;
        }
        prescriptionApi.getPrescriptionList(moreParams, keyword, crowdFilter,
                new ViewGroupCallback<PrescriptionListResponse>(refreshView, mode) {
                    @Override
                    public void onSuccess(PrescriptionListResponse result) {
                        super.onSuccess(result);
                        // listResponse merges the result according to the mode and returns a type
                        // that tells the adapter how to apply the change. The adapter is created
                        // on the first non-empty result and reused afterwards.
                        int type = listResponse.refresh(mode, result);
                        if (listResponse.getList().size() == 0) {
                            // An empty merged list shows the error view instead of updating the
                            // adapter.
                            showError(true);
                        } else {

                            if (adapter == null) {
                                adapter = new PrescriptionAdapter(SeePrescriptionActivity.this, listResponse.getList());
                                recyclerView.setAdapter(adapter);
                            } else {
                                adapter.replaceItems(listResponse.getList(), type);
                            }

                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Stops whichever indicator started the request: the footer for load-more,
                        // the header otherwise. Load-more is then enabled according to
                        // listResponse.more.
                        if (mode == 2) {
                            refreshView.onFooterRefreshComplete();
                        } else {
                            refreshView.onHeaderRefreshComplete();
                        }
                        refreshView.setLoadMoreEnable(listResponse.more);
                    }

                    @Override
                    public void onRetry() {
                        super.onRetry();
                        // Retry restarts from mode 0 and drops the paging state.
                        loadPrescriptions(0);
                    }
                });
    }

    @Override
    protected void initWithState(Bundle savedInstanceState) {
        prescriptionApi = new PrescriptionApi();
        // listResponse must exist before the first load because every callback and mode 2 read it.
        listResponse = new PrescriptionListResponse();
        loadPrescriptions(0);
    }

    @Override
    protected void initConfig() {
        super.initConfig();
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setTitle("处方一览");
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_see_prescription);
        searchEdit = findViewById(R.id.et_search_content);
        filterLayout = findViewById(R.id.ll_filter);
        refreshView = findViewById(R.id.pull_view);
        recyclerView = findViewById(R.id.recycler_view);
        bindListeners();

    }


}
