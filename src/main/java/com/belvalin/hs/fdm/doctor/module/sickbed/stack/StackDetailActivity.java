/*
 * Shows the paged charge items of one stack, using the stack id and title from the "stack_id" and
 * "name" intent extras. The user checks items one by one or with a select-all box. The "添加" title
 * action turns the selection into submit orders and opens DoctorAdviceActivity with them.
 * selectedOrders is kept in step by the adapter's check listener and by the select-all box, and it
 * is cleared on every mode-0 load. Both createTitleBar and initWithState rely on the extras that
 * initConfig reads.
 */
package com.belvalin.hs.fdm.doctor.module.sickbed.stack;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import app.net.callback.ViewGroupCallback;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.g.fdm.common.view.PullToRefreshView;
import com.belvalin.hs.g.fdm.common.view.TitleBar;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.SickbedOrderItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.SickbedSubmitOrderItem;
import com.belvalin.hs.fdm.doctor.module.sickbed.DoctorAdviceActivity;
import com.belvalin.hs.g.fdm.doctor.request.DictRepository;
import com.belvalin.hs.g.fdm.doctor.request.SickbedApi;
import com.belvalin.hs.g.fdm.doctor.response.SickbedOrderListResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * @description 组套明细
 */

public class StackDetailActivity extends BaseActivity {
    private BaseRecyclerView recyclerView;
    private PullToRefreshView refreshLayout;
    private CheckBox checkAll;

    /**
     * Read from the "stack_id" extra. When it is null or empty, initWithState finishes the
     * activity without loading.
     */
    private String stackId;
    private SickbedOrderListResponse response;
    private StackDetailAdapter adapter;
    private DictRepository dictService;
    private SickbedApi stackService;
    private String name;
    /**
     * Selected items in the order they were checked. Items are appended when checked and removed
     * when unchecked.
     */
    protected ArrayList<SickbedOrderItem> selectedOrders = new ArrayList<>();
    /**
     * Filled by submitSelected and sent as the "order_list" extra.
     */
    protected ArrayList<SickbedSubmitOrderItem> submitOrders = new ArrayList<>();

    private void submitSelected() {
        // With nothing selected, a toast is shown and no screen is opened.
        if (selectedOrders == null || selectedOrders.size() == 0) {
            DialogToastUtils.showShortToast(this, "请至少选择一项");
            return;
        }
        // One local timestamp in year-month-day hour:minute:second form is shared by every order
        // built in this submission.
        String orderTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
        // Each selected item becomes a submit order with quantity "1" and order type "1". Its
        // default frequency code is copied, and that code's name is looked up in the dictionary
        // under defaultDictCode.
        for (int i = 0; i < selectedOrders.size(); i++) {
            SickbedSubmitOrderItem submitOrderItem = new SickbedSubmitOrderItem();
            submitOrderItem.setNum("1");
            submitOrderItem.setOrderName(selectedOrders.get(i).getChargeName());
            submitOrderItem.setOrderType("1");
            submitOrderItem.setChargeCode(selectedOrders.get(i).getChargeCode());
            submitOrderItem.setOrderSatrDate(orderTime);
            submitOrderItem.setSingleDoseUnit(selectedOrders.get(i).getUnit());
            submitOrderItem.setClassifyType(selectedOrders.get(i).getClassifyType());
            submitOrderItem.setChargeType(selectedOrders.get(i).getChargeType());
            // This local name hides the title field of the same name.
            String name = dictService.findDictName(DictRepository.defaultDictCode, selectedOrders.get(i).getDefaultFre());
            submitOrderItem.setOrderFreName(name);
            submitOrderItem.setOrderFreCode(selectedOrders.get(i).getDefaultFre());
            submitOrderItem.setPrice(selectedOrders.get(i).getPrice());
            submitOrders.add(submitOrderItem);
        }
        Intent intent = new Intent(this, DoctorAdviceActivity.class);
        intent.putExtra("order_list", submitOrders);
        startActivity(intent);
        // Finishing removes this screen, so going back from the order screen skips it.
        finish();
    }

    // loadMode: 0 = initial load, 2 = load more
    private void loadData(final int loadMode) {
        // Paging works as in the bed list: null params ask for the first page, and mode 2 sends
        // the previous page's more_params.
        HashMap<String, String> moreParams = null;
        if (loadMode == 2) {
            moreParams = response.more_params;
        }
        stackService.getSkillItemCharges(moreParams, stackId, new ViewGroupCallback<SickbedOrderListResponse>(this, loadMode) {
            @Override
            public void onSuccess(SickbedOrderListResponse response) {
                super.onSuccess(response);
                int start = StackDetailActivity.this.response.refresh(loadMode, response);
                if (StackDetailActivity.this.response.getList().size() == 0) {
                    showError(true);
                } else {
                    if (adapter == null) {
                        adapter = new StackDetailAdapter(StackDetailActivity.this, StackDetailActivity.this.response.getList());
                        recyclerView.setAdapter(adapter);
                        // The listener is attached only once, when the adapter is first created.
                        // The adapter flips isChecked before calling it, so order.isChecked
                        // already holds the new state.
                        adapter.setOnItemCheckListener(new StackDetailAdapter.OnItemCheckListener() {
                            @Override
                            public void onItemCheck(SickbedOrderItem order) {
                                if (order.isChecked) {
                                    selectedOrders.add(order);
                                } else {
                                    // Removes the item only if it is present, which covers toggles
                                    // that never reached the list.
                                    if (selectedOrders.contains(order)) selectedOrders.remove(order);
                                }
                            }
                        });
                    } else {
                        adapter.replaceItems(StackDetailActivity.this.response.getList(), start);
                    }
                    // An initial load or pull refresh unchecks every row and empties the
                    // selection, so no selection carries over into the reloaded list.
                    if(loadMode==0){
                        adapter.deselectAll();
                        selectedOrders.clear();
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (loadMode == 2) {
                    refreshLayout.onFooterRefreshComplete();
                } else {
                    refreshLayout.onHeaderRefreshComplete();
                }
                // The footer is turned on or off from the accumulator's more flag after every
                // request.
                refreshLayout.setLoadMoreEnable(StackDetailActivity.this.response.more);
            }

            @Override
            public void onRetry() {
                super.onRetry();
                loadData(0);
            }
        });
    }

    @Override
    protected void initWithState(Bundle savedInstanceState) {
        stackService = new SickbedApi();
        response = new SickbedOrderListResponse();
        dictService = new DictRepository();

        // Shows a "数据缺失" toast and finishes before any request is made.
        if (TextUtils.isEmpty(stackId)) {
            DialogToastUtils.showShortToast(this, "数据缺失");
            finish();
            return;
        }
        loadData(0);
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        name = getIntent().getStringExtra("name");
        stackId = getIntent().getStringExtra("stack_id");
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        // With no title, the activity finishes and no "添加" action is added.
        if (TextUtils.isEmpty(name)) {
            DialogToastUtils.showShortToast(this, "数据缺失");
            finish();
        } else {
            titleBar.setTitle(name);
            titleBar.addAction(new TitleBar.TitleBarAction("添加") {
                @Override
                public void performAction(View view) {
                    submitSelected();
                }
            });
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_stack_detail);
        recyclerView = (BaseRecyclerView) findViewById(R.id.rv_stack_detail);
        refreshLayout = (PullToRefreshView) findViewById(R.id.pull_view);
        refreshLayout.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView pullToRefreshView) {
                loadData(0);
            }
        });
        refreshLayout.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView pullToRefreshView) {
                loadData(2);
            }
        });
        checkAll = (CheckBox) findViewById(R.id.cb_all);
        checkAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggles made before the first successful load are ignored.
                if (adapter == null) {
                    return;
                }
                if (isChecked) {
                    adapter.selectAll();
                    // Clearing before copying keeps an item from appearing twice. The copy holds
                    // every row loaded so far.
                    selectedOrders.clear();
                    selectedOrders.addAll(response.getList());
                } else {
                    adapter.deselectAll();
                    selectedOrders.clear();
                }
            }
        });
    }

}
