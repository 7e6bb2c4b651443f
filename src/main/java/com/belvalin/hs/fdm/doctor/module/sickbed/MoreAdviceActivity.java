/*
 * Shows one bed registration's history as a paged list with pull-to-refresh, either doctor's
 * advice or bed-check records, picked by the type extra read in initConfig. initWithState creates
 * the API client and two response holders, then loads with page 0; a header pull loads page 1 and
 * a footer pull loads page 2. Each successful reply is merged into its holder by refresh, after
 * which the screen shows the error view for an empty list, builds the adapter on the first data,
 * or hands the list and a position to replaceItems. Advice lists are sorted newest first and
 * same-date entries folded together before display, and item taps toggle expansion in the adapter
 * for the active type.
 */
package com.belvalin.hs.fdm.doctor.module.sickbed;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.g.fdm.common.view.PullToRefreshView;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.HisDocAdviceItem;
import com.belvalin.hs.g.fdm.doctor.request.SickbedApi;
import com.belvalin.hs.g.fdm.doctor.response.SickbedCheckListResponse;
import com.belvalin.hs.g.fdm.doctor.response.SickbedDocAdviceListResponse;

import app.net.callback.ViewGroupCallback;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class MoreAdviceActivity extends BaseActivity {
    /**
     * Intent extra key; its value must equal one of the two type constants below, otherwise no
     * title is set, loadData requests nothing and taps do nothing.
     */
    public static String HISTORY_TYPE_KEY  = "history_type";
    public static String TYPE_DOCTOR_ADVICE = "0";//医嘱
    public static String TYPE_CHECK_LIST =  "1";//查床记录

    private BaseRecyclerView recyclerView;
    private PullToRefreshView refreshView;

    private String bedRegId;
    private String historyType;

    private HisAdviceAdapter docAdviceAdapter;
    private HisBedCheckAdapter checkListAdapter;

    private SickbedApi sickbedApi;
    /**
     * Holders that keep the list built up across loads, plus the more flag and more_params used
     * for the next footer load; both adapters read their item count straight from these lists.
     */
    private SickbedCheckListResponse checkListResponse;
    private SickbedDocAdviceListResponse docAdviceResponse;

    @Override
    protected void initConfig() {
        super.initConfig();
        // May be null; each check calls equals on the constant, so a null type just matches no
        // branch.
        historyType = getIntent().getStringExtra(HISTORY_TYPE_KEY);
        bedRegId = getIntent().getStringExtra("bedRegId");
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        if (TYPE_DOCTOR_ADVICE.equals(historyType)) {
            titleBar.setTitle("历史医嘱");
        } else if (TYPE_CHECK_LIST.equals(historyType)) {
            titleBar.setTitle("历史查床");
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_more_advice);

        recyclerView = (BaseRecyclerView) findViewById(R.id.rv_sickbed_hisadvice);
        refreshView = (PullToRefreshView) findViewById(R.id.pull_view);
        bindListeners();
    }

    @Override
    protected void initWithState(Bundle savedInstanceState) {
        sickbedApi = new SickbedApi();
        checkListResponse = new SickbedCheckListResponse();
        docAdviceResponse = new SickbedDocAdviceListResponse();
        // Page 0 marks the first load; only page 2 changes the request, by sending the saved
        // more_params.
        loadData(0);
    }

    private void bindListeners() {

        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView pullToRefreshView) {
                // Header pull reloads with null params, the same request as the first load.
                loadData(1);
            }
        });

        refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView pullToRefreshView) {
                loadData(2);
            }
        });

        recyclerView.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View child, int position, long id) {
                // Toggles expansion of the tapped row in the adapter that matches the current
                // type.
                if (TYPE_CHECK_LIST.equals(historyType)) {
                    checkListAdapter.toggleExpanded(position);
                }
                else if (TYPE_DOCTOR_ADVICE.equals(historyType)) {
                    docAdviceAdapter.toggleExpanded(position);
                }
            }
        });
    }

    // 按类型分页加载历史查床或历史医嘱，page为2时加载更多
    private void loadData(final int page) {
        if (TYPE_CHECK_LIST.equals(historyType)) {
            // Pages 0 and 1 send null; only a footer load sends the more_params kept from the
            // previous reply.
            HashMap checklistMoreParams = null;
            if (page == 2) {
                checklistMoreParams = checkListResponse.more_params;
            }
            sickbedApi.getCheckHistory(checklistMoreParams, false, bedRegId, new ViewGroupCallback<SickbedCheckListResponse>(refreshView, page) {
                @Override
                public void onRetry() {
                    super.onRetry();
                    // A retry always restarts from page 0, whichever page failed.
                    loadData(0);
                }

                @Override
                public void onSuccess(SickbedCheckListResponse response) {
                    super.onSuccess(response);

                    // refresh merges the reply into the holder and returns the position handed to
                    // replaceItems; the code below reads the holder's list, not the raw response.
                    int position = checkListResponse.refresh(page, response);

                    // An empty merged list shows the error view instead of touching the adapter.
                    if (checkListResponse.getList().size() == 0) {
                        showError(true);
                    } else if (checkListAdapter == null) {
                        checkListAdapter = new HisBedCheckAdapter(MoreAdviceActivity.this, checkListResponse.getList()) {
                            @Override
                            public int getItemCount() {
                                return checkListResponse.getList().size();
                            }
                        };
                        recyclerView.setAdapter(checkListAdapter);
                    } else {
                        checkListAdapter.replaceItems(checkListResponse.getList(), position);
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    if (page == 2) {
                        refreshView.onFooterRefreshComplete();
                    } else {
                        refreshView.onHeaderRefreshComplete();
                    }
                    // Footer pull stays enabled only while the holder's more flag is set.
                    refreshView.setLoadMoreEnable(checkListResponse.more);
                }
            });
        } else if (TYPE_DOCTOR_ADVICE.equals(historyType)){
            HashMap docAdviceMoreParams = null;
            if (page == 2) {
                docAdviceMoreParams = docAdviceResponse.more_params;
            }
            sickbedApi.getDocAdviceHistory(docAdviceMoreParams, bedRegId, new ViewGroupCallback<SickbedDocAdviceListResponse>(refreshView, page) {
                @Override
                public void onRetry() {
                    super.onRetry();
                    loadData(0);
                }

                @Override
                public void onSuccess(SickbedDocAdviceListResponse response) {
                    super.onSuccess(response);

                    // Same merge as the bed-check branch, into the advice holder.
                    int position = docAdviceResponse.refresh(page, response);

                    if (docAdviceResponse.getList().size() == 0) {
                        showError(true);
                    }else if (docAdviceAdapter == null) {
                        // The first non-empty page is sorted and merged before it goes to the
                        // adapter. Later loads merge through replaceItems.
                        docAdviceAdapter = new HisAdviceAdapter(MoreAdviceActivity.this, mergeSameDateAdvices()) {
                            @Override
                            public int getItemCount() {
                                return docAdviceResponse.getList().size();
                            }
                        };
                        recyclerView.setAdapter(docAdviceAdapter);
                    } else {
                        // Later pages are sorted and merged again over the whole accumulated list
                        // before reaching the adapter.
                        docAdviceAdapter.replaceItems(mergeSameDateAdvices(), position);
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    if (page == 2) {
                        refreshView.onFooterRefreshComplete();
                    } else {
                        refreshView.onHeaderRefreshComplete();
                    }
                    // Footer pull stays enabled only while the advice holder reports more data.
                    refreshView.setLoadMoreEnable(docAdviceResponse.more);
                }
            });
        }
    }

    // 按日期倒序排列，并合并同一日期的医嘱
    private List<HisDocAdviceItem> mergeSameDateAdvices() {
        // Works in place on the list the holder returns, so the sort and merge reshape that list
        // itself.
        List<HisDocAdviceItem> hisDocAdviceItems = docAdviceResponse.getList();
        Collections.sort(hisDocAdviceItems, new Comparator<HisDocAdviceItem>() {
            @Override
            public int compare(HisDocAdviceItem docAdvice1, HisDocAdviceItem docAdvice2) {
                // Arguments are compared in reverse, so the item with the larger orderDate comes
                // first.
                return docAdvice2.getOrderDate().compareTo(docAdvice1.getOrderDate());
            }
        });
        // Lists of zero or one item have nothing to merge.
        if (hisDocAdviceItems.size() > 1) {
            for (int i=0; i<hisDocAdviceItems.size(); i++) {
                HisDocAdviceItem docAdvice1 = hisDocAdviceItems.get(i);
                // Example: dates X, Y, X with X larger sort to X, X, Y; at i=0, j=1 matches, the
                // second X is removed and its orders appended to the first, leaving two items.
                for (int j= i+1; j<hisDocAdviceItems.size(); j++) {
                    HisDocAdviceItem docAdvice2 = hisDocAdviceItems.get(j);
                    if (docAdvice1.getOrderDate().equals(docAdvice2.getOrderDate())) {
                        // Removing at j shifts the next item into index j, so j-- makes the loop
                        // check that slot again; without it the item after each removed one would
                        // be skipped.
                        hisDocAdviceItems.remove(j);
                        // The kept item's own orders list grows, so merged entries carry every
                        // order for that date.
                        docAdvice1.getOrders().addAll(docAdvice2.getOrders());
                        j--;
                    }
                }
            }
        }
        // On the first non-empty load docAdviceAdapter does not exist yet.
        if (docAdviceAdapter != null) {
            docAdviceAdapter.notifyDataSetChanged();
        }
        // Returns the same list it read from the holder, now sorted and merged.
        return hisDocAdviceItems;
    }
}
