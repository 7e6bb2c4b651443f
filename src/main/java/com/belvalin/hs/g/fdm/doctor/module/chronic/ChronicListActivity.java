/*
 * Lists chronic-disease records for the logged-in user's hospital in a pull-to-refresh list,
 * optionally filtered by an ID card number and a disease code. loadList is the only fetch path,
 * and one ChronicListResponse collects its results across calls. pageType 2 continues from the
 * last response's more_params and ends with finishLoadMore. Every other load ends with
 * finishRefresh: 0 for the first load, search, filter, retry and events, and 1 for pull-down.
 * Tapping a row asks for confirmation, then opens ChronicFollowUpActivity with that record.
 */
package com.belvalin.hs.g.fdm.doctor.module.chronic;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.g.fdm.common.view.PullToRefreshView;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.User;
import com.belvalin.hs.g.fdm.doctor.entity.api.ChronicItem;
import com.belvalin.hs.g.fdm.doctor.entity.event.FollowUpChangeEvent;
import com.belvalin.hs.fdm.doctor.module.chronic.newchronic.ChronicFollowUpActivity;
import com.belvalin.hs.g.fdm.doctor.request.AccountManager;
import com.belvalin.hs.g.fdm.doctor.request.ChronicRepository;
import com.belvalin.hs.g.fdm.doctor.request.DictionaryManager;
import com.belvalin.hs.g.fdm.doctor.response.ChronicListResponse;
import com.belvalin.hs.fdm.doctor.util.IdCardUtils;

import app.net.callback.ViewGroupCallback;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChronicListActivity extends BaseActivity {

    /**
     * When type equals TYPE_ONE, the ID card passed under EXTRA_ID_CARD_INFO becomes the starting
     * search text.
     */
    public static String TYPE_ONE = "1";
    public static String EXTRA_TYPE = "type";
    public static String EXTRA_ID_CARD_INFO = "idCard_info";


    private PullToRefreshView refreshView;
    private BaseRecyclerView recyclerView;
    private EditText searchInput;
    private LinearLayout filterLayout;

    ChronicRepository chronicRepository;
    private String searchText;
    private String diseaseFilter;
    private String hospitalId;
    /**
     * Created once in initWithState; refresh merges each page into it, and its list backs the
     * adapter.
     */
    private ChronicListResponse response;
    private ChronicAdapter adapter;
    private String type;
    private String idCardInfo;

    private void bindListeners() {
        searchInput.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on the Enter key-down; returning false lets the key event continue.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    DialogToastUtils.hideSoftInput(ChronicListActivity.this);
                    searchText = searchInput.getText().toString().trim();
                    // An empty search reloads with the empty text; a non-empty one must pass
                    // IdCardUtils.isValidIdCard, otherwise only a toast is shown and nothing is
                    // loaded.
                    if (!TextUtils.isEmpty(searchText) && !IdCardUtils.isValidIdCard(searchText)) {
                        DialogToastUtils.showShortToast(ChronicListActivity.this, "请输入合法身份证号");
                    } else {
                        loadList(0);
                    }
                }
                return false;
            }
        });
        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                loadList(1);
            }
        });
        refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                loadList(2);
            }
        });
        recyclerView.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View child, final int position, long id) {
                // The follow-up screen opens only from the dialog's confirm listener; position is
                // final so the listener can use it.
                DialogToastUtils.showConfirmDialog2(ChronicListActivity.this, getResources().getString(R.string.notice_secure_confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openFollowUp(position);
                    }
                });
            }
        });
        filterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog offers the chronic_disease_management options with the current code
                // preselected; confirming stores the new code and reloads from the start.
                DialogToastUtils.showFilterDialog(ChronicListActivity.this, DictionaryManager.getInstance().getOptionsByKey("chronic_disease_management"), diseaseFilter, DictionaryManager.allCode, new DialogToastUtils.OnFilterConfirmListener() {
                    @Override
                    public void onFilterConfirm(View v, String code) {
                        diseaseFilter = code;
                        loadList(0);
                    }
                });
            }
        });
    }

    private void openFollowUp(int position) {
        // Guards taps made before any response list exists.
        if (response == null || response.getList() == null) return;

        ChronicItem item = response.getList().get(position);

        Intent intent = new Intent(this, ChronicFollowUpActivity.class);
        intent.putExtra("chronic_item", item);
        startActivity(intent);
    }

    private void loadList(final int pageType) {
        // Only a next-page request sends the more_params stored from the last response; every
        // other load passes null, so the query starts over.
        HashMap persistentMap = pageType == 2 ? response.more_params : null;
        chronicRepository.getChronicList(persistentMap, searchText, diseaseFilter, hospitalId, new ViewGroupCallback<ChronicListResponse>(refreshView, pageType, true) {
            @Override
            public void onSuccess(ChronicListResponse chronicListResponse) {
                super.onSuccess(chronicListResponse);

                // refresh merges the new page into response according to pageType and returns a
                // count that replaceItems uses. If the merged list is empty, the error view is
                // shown instead.
                int requestCount = response.refresh(pageType, chronicListResponse);
                if (response.getList().size() == 0) {
                    showError(true);
                } else if (adapter == null) {
                    adapter = new ChronicAdapter(ChronicListActivity.this, response.getList());
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter.replaceItems(response.getList(), requestCount);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();

                // Ends whichever gesture started this load, then enables load-more from
                // response.more.
                if (pageType == 2) {
                    refreshView.finishLoadMore();
                } else {
                    refreshView.finishRefresh();
                }
                refreshView.setLoadMoreEnable(response.more);
            }

            @Override
            public void onRetry() {
                super.onRetry();

                // A retry always restarts as a fresh load with pageType 0, not as the page that
                // failed.
                loadList(0);
            }
        });
    }

    @Override
    protected void initWithState(Bundle savedInstanceState) {
        chronicRepository = new ChronicRepository();
        response = new ChronicListResponse();

        // Uses type and idCardInfo as set in initConfig, so the first load already carries the
        // passed ID card.
        if (TYPE_ONE.equals(type))
            searchText = idCardInfo;
        User user = AccountManager.getInstance().getUser();
        // Without a user or hospital id, nothing is loaded: it shows a toast and finishes.
        if (user == null || TextUtils.isEmpty(user.hospitalId)) {
            DialogToastUtils.showShortToast(this, "医疗机构数据缺失");
            finish();
            return;
        } else {
            hospitalId = user.hospitalId;
        }
        loadList(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowUpChangeEvent(FollowUpChangeEvent event) {
        loadList(0);
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        // Both extras are read with getSerializableExtra and cast to String, so the caller must
        // put String values.
        type = (String) getIntent().getSerializableExtra(EXTRA_TYPE);
        idCardInfo = (String) getIntent().getSerializableExtra(EXTRA_ID_CARD_INFO);
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setTitle("慢病管理");
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_chronic_list);
        refreshView = (PullToRefreshView) findViewById(R.id.pull_view);
        recyclerView = (BaseRecyclerView) findViewById(R.id.recycler_view);
        searchInput = (EditText) findViewById(R.id.et_search_content);
        // Input is limited to digits and X, at most 18 characters, to match the ID card check done
        // on search.
        searchInput.setKeyListener(DigitsKeyListener.getInstance("0123456789X"));
        searchInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        searchInput.setHint("请输入身份证号");
        filterLayout = (LinearLayout) findViewById(R.id.ll_filter);
        bindListeners();
    }
}
