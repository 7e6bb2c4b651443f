/*
 * Lets the user search charge items by typed text, shows the matches in a paged list, and opens a
 * detail screen for the item picked, chosen by the chargeType extra. Before any search the list
 * shows recent picks, read through SpUtils under one key per search type and shown newest first.
 * Picking a result moves it to the end of that stored list, which holds at most maxRecent items.
 * initConfig must run before initWithState, since searchType and drugStore choose the storage key
 * and the drug store check. loadOrders takes an action code (0 for a new search, 1 for
 * pull-to-refresh, 2 for load more) that goes to ViewGroupCallback and decides whether paging
 * parameters are sent.
 */
package com.belvalin.hs.fdm.doctor.module.sickbed;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseApplication;
import app.net.callback.ViewGroupCallback;
import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.common.util.SpUtils;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.request.SickbedApi;
import com.belvalin.hs.fdm.doctor.util.MiscUtils;
import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.g.fdm.common.view.PullToRefreshView;
import com.belvalin.hs.g.fdm.doctor.entity.api.SickbedOrderItem;
import com.belvalin.hs.g.fdm.doctor.response.SickbedOrderListResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SearchOrderActivity extends BaseActivity {

    private TextView cancelButton;
    private EditText searchInput;
    private PullToRefreshView refreshView;
    private BaseRecyclerView recyclerView;
    private TextView recentHint;

    /**
     * Adapter for search results; initWithState sets the recent-items adapter on the view without
     * storing it here, so the first successful name search creates a new adapter.
     */
    private RecentOrderAdapter adapter;
    /**
     * Accumulated search response; refresh(action, page) folds each page in, more_params carries
     * the paging state for load more, and more tells whether another page exists.
     */
    private SickbedOrderListResponse orderListResponse;
    /**
     * Recent picks with the oldest at index 0 and the newest at the end; the view shows a reversed
     * copy.
     */
    private List<SickbedOrderItem> recentList;
    private SickbedApi service;


    /**
     * List shown by the last name search; item clicks index into it while recentHint is hidden.
     */
    private List<SickbedOrderItem> resultList;
    /**
     * 1 opens MedicineInformationActivity and requires a drug store; 2 opens
     * ExamineInformationActivity and uses a separate recent list.
     */
    private int searchType;

    private String drugStore;


    private String keyword;

    /**
     * Cap on stored recent picks; the oldest is dropped when a new pick would exceed it.
     */
    private int maxRecent = 5;

    private void initListeners() {

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchOrderActivity.this.finish();

            }
        });

        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                loadOrders(1);
            }
        });

        refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                loadOrders(2);
            }
        });


        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Reacts on key down only, so the matching key up does not search a second time;
                // returning false lets the key go on to default handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    DialogToastUtils.hideSoftInput(SearchOrderActivity.this);
                    keyword = searchInput.getText().toString().trim();

                    // All-digit text is refused here, so digit keywords reach loadOrders only
                    // through a tapped recent entry's charge code.
                    if(MiscUtils.isDigits(keyword)){
                        DialogToastUtils.showShortToast(SearchOrderActivity.this,"搜索内容不能是数字");
                        return false;
                    }else {
                        loadOrders(0);
                    }

                }


                return false;
            }
        });

        recyclerView.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position, long id) {

                // The recent list is displayed reversed, so position p maps to index size-1-p;
                // with 5 stored, position 0 is index 4, the newest.
                if (recentHint.getVisibility() == View.VISIBLE) {//显示的是最近查询的记录
                    keyword = recentList.get(recentList.size() - 1 - position).getChargeCode();

                    loadOrders(0);

                } else {//显示的是搜索结果
                    final SickbedOrderItem item = resultList.get(position);

                    // A pick whose charge code is already stored is removed and appended again,
                    // making it the newest without adding a duplicate or changing the count.
                    for (int i = 0; i < recentList.size(); i++) {

                        if (recentList.get(i).getChargeCode().equals(item.getChargeCode())) {//如果是，重新缓存一次
                            recentList.remove(recentList.get(i));//首先删除已经存在的
                            recentList.add(item);
                            if (1 == searchType) {
                                SpUtils.saveList(BaseApplication.getInstance(), "RecentSearch1", recentList);
                            } else if (2 == searchType) {
                                SpUtils.saveList(BaseApplication.getInstance(), "RecentSearch2", recentList);
                            }

                            openDetail(item);
                            return;
                        }
                    }
                    //如果不是已经存在，那么判断缓存数量
                    if (recentList.size() >= maxRecent) {
                        recentList.remove(0);

                    }

                    recentList.add(item);

                    if (1 == searchType) {
                        SpUtils.saveList(BaseApplication.getInstance(), "RecentSearch1", recentList);
                    } else if (2 == searchType) {
                        SpUtils.saveList(BaseApplication.getInstance(), "RecentSearch2", recentList);
                    }
                    openDetail(item);
                }


            }
        });
    }

    /**
     * Passes the item as "order_bean", adds input_type and the drug store under the key spelled
     * "drug_sotre" for type 1, then finishes this screen.
     */
    private void openDetail(SickbedOrderItem item) {
        Intent i = null;
        if (1 == searchType) {
            i = new Intent(this, MedicineInformationActivity.class);
            i.putExtra("input_type","1");
            i.putExtra("drug_sotre",drugStore);
        } else if (2 == searchType) {
            i = new Intent(this, ExamineInformationActivity.class);
        }

        if (null != i) {
            i.putExtra("order_bean", item);
        }
        startActivity(i);
        finish();
    }

    private void loadOrders(int action) {

        // An empty keyword only shows a toast and sends no request.
        if (TextUtils.isEmpty(keyword)) {
            DialogToastUtils.showShortToast(this, "搜索内容为空");
            return;
        }

        // All-digit keywords are looked up as a charge code; a hit opens the first item directly
        // and no list is shown.
        if(MiscUtils.isDigits(keyword)){//账单号查询
            HashMap more_params = null;

            // Only load more sends the stored more_params so the server continues from the last
            // page; actions 0 and 1 send null and start over.
            if (action == 2) {
                more_params = orderListResponse.more_params;
            }

            service.getChargeList(more_params, keyword, drugStore,new ViewGroupCallback<SickbedOrderListResponse>(refreshView, action) {
                @Override
                public void onSuccess(SickbedOrderListResponse responsetemp) {
                    super.onSuccess(responsetemp);
                    orderListResponse.refresh(action, responsetemp);
                    // An empty result calls showError(true) instead of opening anything.
                    if (orderListResponse.getList().size() == 0) {

                        showError(true);

                    } else {
                        openDetail(orderListResponse.getList().get(0));
                    }
                }

                @Override
                public boolean showsSuccessMessage() {
                    return false;
                }

                @Override
                public void onRetry() {
                    super.onRetry();
                    loadOrders(0);
                }
            });

        }else {//名字查询，分页显示结果列表
            HashMap more_params = null;

            if (action == 2) {
                more_params = orderListResponse.more_params;
            }

            service.getChargeListByClass(more_params, keyword, String.valueOf(searchType), drugStore, new ViewGroupCallback<SickbedOrderListResponse>(refreshView, action) {
                @Override
                public void onSuccess(SickbedOrderListResponse responsetemp) {
                    super.onSuccess(responsetemp);
                    // Hiding the hint switches item clicks from recentList to resultList, even
                    // when this result turns out empty.
                    recentHint.setVisibility(View.GONE);
                    // totalCount from refresh is handed to replaceItems along with the merged
                    // list.
                    int totalCount = orderListResponse.refresh(action, responsetemp);

                    if (orderListResponse.getList().size() == 0) {

                        showError(true);

                    } else {
                        resultList = orderListResponse.getList();
                        if (adapter == null) {
                            adapter = new RecentOrderAdapter(SearchOrderActivity.this, resultList);
                            recyclerView.setAdapter(adapter);
                        } else {
                            adapter.replaceItems(resultList, totalCount);
                        }
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();

                    if (action == 2) {
                        refreshView.onFooterRefreshComplete();
                    } else {
                        refreshView.onHeaderRefreshComplete();
                    }

                    refreshView.setLoadMoreEnable(orderListResponse.more);
                }

                @Override
                public void onRetry() {
                    super.onRetry();
                    loadOrders(0);
                }
            });
        }
    }

    @Override
    protected void initWithState(Bundle savedInstanceState) {
        orderListResponse = new SickbedOrderListResponse();
        service = new SickbedApi();


        if (1 == searchType) {

            if(TextUtils.isEmpty(drugStore)){
                DialogToastUtils.showShortToast(this,"药房数据缺失!");
                finish();
                return;
            }

            recentList = SpUtils.getList(BaseApplication.getInstance(), "RecentSearch1", SickbedOrderItem.class);
            if (recentList == null) {
                recentList = new ArrayList<SickbedOrderItem>(maxRecent);
                SpUtils.saveList(BaseApplication.getInstance(), "RecentSearch1", recentList);
            }
        } else if (2 == searchType) {
            recentList = SpUtils.getList(BaseApplication.getInstance(), "RecentSearch2", SickbedOrderItem.class);
            if (recentList == null) {
                recentList = new ArrayList<SickbedOrderItem>(maxRecent);
                SpUtils.saveList(BaseApplication.getInstance(), "RecentSearch2", recentList);
            }
        }

        List<SickbedOrderItem> recent = new ArrayList<>();

        recent.addAll(recentList);

        Collections.reverse(recent);

        //重置数据
        if (adapter == null) {
            recyclerView.setAdapter(new RecentOrderAdapter(this, recent));
        } else {
            adapter.setItems(recent);
        }
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        Intent intent = getIntent();
        // Defaults to 1 when the extra is absent.
        searchType = intent.getIntExtra("chargeType", 1);
        drugStore=intent.getStringExtra("drug_sotre");
    }

    @Override
    protected boolean usesTitleBar() {
        return false;
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_sickbed_search_examine);
        refreshView = findViewById(R.id.pull_add_examine_recent);
        searchInput = findViewById(R.id.et_search_medicine_content);
        recyclerView = findViewById(R.id.rec_add_examine_recent);
        cancelButton = findViewById(R.id.tv_add_order_cancel);
        recentHint = findViewById(R.id.rec_add_recent);
        // Both gestures start off; load more is turned on only after a name search reports more
        // pages.
        refreshView.setRefreshEnable(false);
        refreshView.setLoadMoreEnable(false);
        initListeners();
    }
}
