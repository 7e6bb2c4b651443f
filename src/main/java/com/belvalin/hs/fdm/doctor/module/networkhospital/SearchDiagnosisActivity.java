/*
 * Diagnosis search screen: a keyword submitted with Enter is sent with the user's hospital id to
 * DoctorApi.listDiagnoses, and the matches fill searchResults, which DiagnosisAdapter displays.
 * Tapping a non-null result passes it as diagnosis_info to OutPatientCaseActivity, or to
 * ContinuePrescriptionFinishActivity when an extra_type string was supplied, and then closes this
 * screen. Pull-down refresh repeats the last search. initWithState creates the API client only
 * when a hospital id exists, and search stops silently when the client is missing.
 */
package com.belvalin.hs.fdm.doctor.module.networkhospital;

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
import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.g.fdm.common.view.PullToRefreshView;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.DiagnosisItem;
import com.belvalin.hs.g.fdm.doctor.request.DoctorApi;
import com.belvalin.hs.g.fdm.doctor.module.networkhospital.continuepre.ContinuePrescriptionFinishActivity;

import app.net.callback.ViewGroupCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 网络医院-搜索诊断
 */
public class SearchDiagnosisActivity extends BaseActivity {
    private DoctorApi searchService;
    private PullToRefreshView refreshView;
    private TextView cancelButton;
    private BaseRecyclerView resultList;
    private DiagnosisAdapter adapter;
    private TextView recentLabel;
    private EditText searchEdit;
    /**
     * Both the adapter's backing list and the source for item clicks, so a click at position n
     * opens the same item the adapter draws at row n.
     */
    private List<DiagnosisItem> searchResults = new ArrayList<>();
    private String keyword;
    private String hospitalId;
    /**
     * Any non-empty value sends the selected diagnosis to the continue-prescription finish page
     * instead of the outpatient case page.
     */
    private String extraType;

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
                // Action 1 marks a header refresh and reuses the last submitted keyword.
                search(1);
            }
        });
        refreshView.setLoadMoreEnable(false);

        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacting only to key-down keeps one Enter press from searching twice. Returning
                // false leaves the event to the field as well.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    DialogToastUtils.hideSoftInput(SearchDiagnosisActivity.this);
                    keyword = searchEdit.getText().toString().trim();
                    search(0);
                }
                return false;
            }
        });

        resultList.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {
                // Null entries are ignored on click, so the screen stays open.
                if (searchResults.get(position) != null) {
                    Intent intent = new Intent(SearchDiagnosisActivity.this, TextUtils.isEmpty(extraType) ? OutPatientCaseActivity.class : ContinuePrescriptionFinishActivity.class);
                    if (!TextUtils.isEmpty(extraType)) {
                    }
                    intent.putExtra("diagnosis_info", (Serializable) searchResults.get(position));
                    startActivity(intent);
                    // Finishing here means going back from the next page does not return to this
                    // search.
                    finish();
                }
            }
        });
    }

    private void search(int action) {
        if (TextUtils.isEmpty(keyword)) {
            DialogToastUtils.showShortToast(SearchDiagnosisActivity.this, "搜索内容不能为空");
            return;
        }
        if (EmojiUtils.containsEmoji(keyword)) {
            DialogToastUtils.showShortToast(SearchDiagnosisActivity.this, "搜索内容不能包含表情");
            return;
        }
        // This covers the case where initWithState found no hospital id and never created the
        // client. The keyword checks above still run first, so their toasts can appear before this
        // silent return.
        if (null == searchService) return;
        searchService.listDiagnoses(hospitalId, keyword, new ViewGroupCallback<DiagnosisItem>(refreshView, action, true) {
            @Override
            public void onSuccess(DiagnosisItem data) {
                super.onSuccess(data);
                if (data == null) showError(true);
            }

            @Override
            public void onListLoaded(List<DiagnosisItem> items) {
                super.onListLoaded(items);
                // A result is rejected only when it is null, empty, or a single element that is
                // null or has an empty diagnoseId. For example, one item with diagnoseId "" shows
                // the error view instead of a row.
                if (items != null
                        && items.size() != 0
                        && (items.size() != 1 || items.get(0) != null && !TextUtils.isEmpty(items.get(0).diagnoseId))) {
                    // The list is refilled in place because the adapter holds this same instance.
                    searchResults.clear();
                    searchResults.addAll(items);
                    if (adapter == null) {
                        adapter = new DiagnosisAdapter(SearchDiagnosisActivity.this, searchResults);
                        // The status "1" is set once, when the adapter is created, and is not set
                        // again on later loads.
                        adapter.setStatus("1");
                        resultList.setAdapter(adapter);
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
                // Always stops the header spinner, whether or not the load succeeded.
                refreshView.stopRefresh();
            }

            @Override
            public void onRetry() {
                super.onRetry();
                // A retry restarts the search as action 0.
                search(0);
            }
        });
    }

    @Override
    protected void initWithState(Bundle savedInstanceState) {
        hospitalId = com.belvalin.hs.g.fdm.doctor.request.AccountManager.getInstance().getUser().hospitalId;
        if (!TextUtils.isEmpty(hospitalId)) {
            searchService = new DoctorApi();
        } else {
            DialogToastUtils.showShortToast(SearchDiagnosisActivity.this, "医院数据缺失, 请稍后重试");
            finish();
        }
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        // Read once at configuration, before any item click uses it to pick the next page.
        extraType = getIntent().getStringExtra("extra_type");
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setTitle("搜索诊断");
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_search_diagnosis);
        refreshView = findViewById(R.id.pull_add_examine_recent);
        searchEdit = findViewById(R.id.et_search_medicine_content);
        resultList = findViewById(R.id.rec_add_examine_recent);
        cancelButton = findViewById(R.id.tv_add_order_cancel);
        recentLabel = findViewById(R.id.rec_add_recent);
        recentLabel.setVisibility(View.GONE);
        bindListeners();
    }
}
