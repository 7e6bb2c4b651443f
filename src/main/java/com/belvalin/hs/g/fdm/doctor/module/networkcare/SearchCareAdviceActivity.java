/*
 * Searches care advice entries by keyword and keeps a persisted list of up to five recently picked
 * entries. On open, the stored picks are shown newest first; pressing enter or tapping a recent
 * entry runs a search, and tapping a search result records it in the recent list, saves that list
 * and opens CareAdviceEditActivity with the entry, closing this screen. recentView being visible
 * is how the item click tells whether the list shows recent picks or search results. Searches
 * reject empty keywords, keywords with emoji and all-digit keywords before calling the API.
 */
package com.belvalin.hs.g.fdm.doctor.module.networkcare;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.common.util.EmojiUtils;
import com.belvalin.hs.fdm.common.util.SpUtils;
import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.g.fdm.common.view.PullToRefreshView;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.CareSearchItem;
import com.belvalin.hs.g.fdm.doctor.request.NursingApi;
import com.belvalin.hs.fdm.doctor.util.MiscUtils;

import app.base.BaseApplication;
import app.net.callback.ViewGroupCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchCareAdviceActivity extends BaseActivity {

    private BaseRecyclerView recyclerView;
    private TextView cancelButton;
    private EditText searchInput;
    private TextView recentView;
    /**
     * Set from the input on enter or from a recent entry's chargeId on tap; search reads it rather
     * than taking a parameter.
     */
    private String keyword;
    private CareSearchAdapter adapter;
    private NursingApi nursingApi;
    private PullToRefreshView refreshView;
    /**
     * Stored oldest first under the key "care_advice"; the newest pick is at the end.
     */
    private List<CareSearchItem> recentItems = new ArrayList<>();
    /**
     * Backing list for the search adapter, cleared and refilled in place on each non-empty result.
     */
    private List<CareSearchItem> searchResults = new ArrayList<>();

    private void bindListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                search(1);
            }
        });
        refreshView.setLoadMoreEnable(false);
        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on the key-down of enter, so one press runs one search; returning
                // false lets the input still handle the key.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    DialogToastUtils.hideSoftInput(SearchCareAdviceActivity.this);
                    keyword = searchInput.getText().toString().trim();
                    // An all-digit keyword is rejected here, before search, with its own toast.
                    if (MiscUtils.isDigits(keyword)) {
                        DialogToastUtils.showShortToast(SearchCareAdviceActivity.this, "搜索内容不能是数字");
                        return false;
                    }
                    search(0);
                }
                return false;
            }
        });
        recyclerView.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {
                // While recentView is visible the list holds the reversed copy of recentItems, so
                // position maps back from the end: with 3 items, position 0 is index 2, the newest
                // pick.
                if (recentView.getVisibility() == View.VISIBLE) {
                    // The recent entry's chargeId is used as the new keyword.
                    keyword = recentItems.get(recentItems.size() - 1 - position).getChargeId();
                    search(0);
                } else {
                    CareSearchItem item = searchResults.get(position);
                    // Matching is by chargeId; a match is moved to the end as the newest pick and
                    // the saved list keeps its size.
                    for (int index = 0; index < recentItems.size(); index++) {
                        if (recentItems.get(index).getChargeId().equals(item.getChargeId())) {
                            // 如果查询的数据在历史记录中，则历史记录，改变位置
                            recentItems.remove(recentItems.get(index));
                            recentItems.add(item);
                            SpUtils.saveObject(BaseApplication.getInstance(), "care_advice", recentItems);
                            openEditor(item);
                            return;
                        }
                    }
                    // 如果查询的数据不在历史记录中，且历史记录大于等于5，则将第一个删除添加最后
                    if (recentItems.size() >= 5) {
                        recentItems.remove(0);
                    }
                    recentItems.add(item);
                    SpUtils.saveObject(BaseApplication.getInstance(), "care_advice", recentItems);
                    openEditor(item);
                }
            }
        });
    }

    private void openEditor(CareSearchItem careSearchItem) {
        Intent intent = new Intent(this, CareAdviceEditActivity.class);
        intent.putExtra("care_info", careSearchItem);
        startActivity(intent);
        // Closing here means returning from the editor does not come back to the search screen.
        finish();
    }

    /**
     * mode 0 is used for enter, taps and retries, 1 for pull-down refresh; it is passed through to
     * ViewGroupCallback.
     */
    private void search(final int mode) {
        // Checked here as well as on enter because pull-down refresh and retry call search without
        // going through the key listener.
        if (TextUtils.isEmpty(keyword)) {
            DialogToastUtils.showShortToast(this, "搜索内容不能为空");
            return;
        }
        if (EmojiUtils.containsEmoji(keyword)) {
            DialogToastUtils.showShortToast(this, "搜索内容不能包含表情");
            return;
        }
        nursingApi.getMedicineDict(keyword, new ViewGroupCallback<CareSearchItem>(refreshView, mode, true) {
            @Override
            public void onSuccess(CareSearchItem response) {
                super.onSuccess(response);
                // Installs an error view on the refresh container whose click reruns the search
                // with mode 0.
                DialogToastUtils.showErrorView(refreshView, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        search(0);
                    }
                });
            }

            @Override
            public void onListLoaded(List<CareSearchItem> items) {
                super.onListLoaded(items);
                // Once any list arrives, recentView is hidden, so later taps are treated as picks
                // from the search results.
                recentView.setVisibility(View.GONE);
                // A null or empty result keeps the previous search results in the list and shows
                // the error view.
                if (items != null && items.size() != 0) {
                    searchResults.clear();
                    searchResults.addAll(items);
                    // The search adapter is created on the first non-empty result and replaces the
                    // recent-list adapter set in initWithState.
                    if (adapter == null) {
                        adapter = new CareSearchAdapter(SearchCareAdviceActivity.this, searchResults);
                        recyclerView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    showError(true);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                refreshView.onHeaderRefreshComplete();
            }

            @Override
            public void onRetry() {
                super.onRetry();
                search(0);
            }
        });
    }

    @Override
    protected void initWithState(Bundle savedInstanceState) {
        nursingApi = new NursingApi();
        // The stored picks, oldest first, are shown newest first under recentView.
        List<CareSearchItem> stored = SpUtils.getList(BaseApplication.getInstance(), "care_advice", CareSearchItem.class);
        if (stored != null) recentItems.addAll(stored);
        List<CareSearchItem> recent = new ArrayList<>(recentItems);
        Collections.reverse(recent);
        // The recent-list adapter gets its own reversed copy, so later changes to recentItems do
        // not change what it shows.
        recyclerView.setAdapter(new CareSearchAdapter(this, recent));
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setTitle("搜索医嘱");
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_search_care_advice);
        // refreshView and recyclerView must be set before bindListeners, which attaches listeners
        // to both.
        refreshView = (PullToRefreshView) findViewById(R.id.pull_add_examine_recent);
        searchInput = (EditText) findViewById(R.id.et_search_medicine_content);
        recyclerView = (BaseRecyclerView) findViewById(R.id.rec_add_examine_recent);
        cancelButton = (TextView) findViewById(R.id.tv_add_order_cancel);
        recentView = (TextView) findViewById(R.id.rec_add_recent);
        bindListeners();
    }
}
