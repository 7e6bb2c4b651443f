/*
 * Lists ChronicItem records from ChineseMedicineApi, filtered by an ID card number, a disease code
 * and the logged-in user's hospital ID. It supports pull-down refresh and pull-up paging. loadData
 * takes a mode: 0 reloads after a search, filter change, retry or ExamFinishEvent; 1 is the header
 * refresh; 2 loads the next page with the parameters the previous response left in more_params. A
 * single response object merges the pages and backs the adapter, and tapping a row opens
 * ChineseExamActivity for that person.
 */
package com.belvalin.hs.fdm.doctor.module.chinesemedicine;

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
import com.belvalin.hs.g.fdm.doctor.entity.event.ExamFinishEvent;
import com.belvalin.hs.g.fdm.doctor.request.AccountManager;
import com.belvalin.hs.g.fdm.doctor.request.ChineseMedicineApi;
import com.belvalin.hs.g.fdm.doctor.request.DictionaryManager;
import com.belvalin.hs.g.fdm.doctor.response.ChineseMedicineListResponse;
import com.belvalin.hs.fdm.doctor.util.IdCardUtils;

import app.net.callback.ViewGroupCallback;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChineseMedicineListActivity extends BaseActivity {

    private PullToRefreshView refreshLayout;
    private BaseRecyclerView listView;
    private EditText searchEdit;
    private LinearLayout filterLayout;

    /**
     * Created once in initWithState and never replaced. It gathers pages through refresh and is
     * the list that the adapter and item clicks index into.
     */
    private ChineseMedicineListResponse response;
    private ChineseMedicineApi apiClient;
    private ChronicAdapter listAdapter;

    /**
     * All three are sent with every request. idCardNo comes from the search box, diseaseCode from
     * the filter dialog and hospitalId from the logged-in user.
     */
    private String idCardNo;
    private String diseaseCode;
    private String hospitalId;


    private void setListeners() {
        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter triggers, so one press searches once. Returning
                // false leaves the event to the EditText as well.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    DialogToastUtils.hideSoftInput(ChineseMedicineListActivity.this);
                    idCardNo = searchEdit.getText().toString().trim();
                    // An empty box skips validation and reloads with the empty value. A non-empty
                    // one must pass IdCardUtils.isValidIdCard before anything loads.
                    if (!TextUtils.isEmpty(idCardNo)) {
                        if (!IdCardUtils.isValidIdCard(idCardNo)) {
                            DialogToastUtils.showShortToast(ChineseMedicineListActivity.this, "请输入合法身份证号");
                        } else {
                            loadData(0);
                        }
                    } else {
                        loadData(0);
                    }
                }
                return false;
            }
        });
        refreshLayout.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                loadData(1);
            }
        });

        refreshLayout.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                loadData(2);
            }
        });

        listView.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int i, long l) {
                // Position i indexes the merged list held by response, the same list the adapter
                // was built from.
                if (response != null && response.getList() != null) {
                    ChronicItem chronicItem = response.getList().get(i);
                    Intent intent = new Intent(ChineseMedicineListActivity.this, ChineseExamActivity.class);
                    intent.putExtra(ChineseExamActivity.EXTRA_PERSON_INFO, chronicItem);
                    startActivity(intent);
                }
            }
        });

        filterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogToastUtils
                        .showFilterDialog(ChineseMedicineListActivity.this,
                                DictionaryManager.getInstance().getOptionsByKey("chronic_disease_management"), diseaseCode,
                                DictionaryManager.allCode, new DialogToastUtils.OnFilterConfirmListener() {
                                    @Override
                                    public void onConfirm(View view, String selectedCode) {
                                        diseaseCode = selectedCode;
                                        loadData(0);
                                    }
                                });
            }
        });

    }

    private void loadData(final int type) {
        HashMap params = null;
        // Only mode 2 sends paging parameters; modes 0 and 1 pass null. This relies on response
        // existing, which initWithState ensures before the first load.
        if (type == 2) {
            params = response.more_params;
        }
        apiClient.getChronicList(params, idCardNo, diseaseCode, hospitalId, new ViewGroupCallback<ChineseMedicineListResponse>(refreshLayout, type, true) {
            @Override
            public void onSuccess(ChineseMedicineListResponse data) {
                super.onSuccess(data);
                // refresh merges data into the held response according to the mode and returns a
                // position that replaceItems uses to update the adapter.
                int position = response.refresh(type, data);
                // An empty merged list shows the error view. Otherwise the adapter is created on
                // the first data and updated after that.
                if (ChineseMedicineListActivity.this.response.getList().size() == 0) {
                    showError(true);
                } else {
                    if (listAdapter == null) {
                        listAdapter = new ChronicAdapter(ChineseMedicineListActivity.this, response.getList());
                        listView.setAdapter(listAdapter);
                    } else {
                        listAdapter.replaceItems(response.getList(), position);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the footer indicator for mode 2 and the header indicator otherwise, then
                // enables load-more only while response.more is true.
                if (type == 2) {
                    refreshLayout.onFooterRefreshComplete();
                } else {
                    refreshLayout.onHeaderRefreshComplete();
                }
                refreshLayout.setLoadMoreEnable(response.more);
            }

            @Override
            public void onRetry() {
                super.onRetry();
                //重试时，刷新列表
                loadData(0);
            }
        });
    }

    @Override
    protected void initWithState(Bundle savedInstanceState) {
        this.apiClient = new ChineseMedicineApi();
        this.response = new ChineseMedicineListResponse();
        // Without a hospital ID no request is made. The screen shows a toast and finishes, and the
        // return skips the initial load.
        User u = AccountManager.getInstance().getUser();
        if (u != null && !TextUtils.isEmpty(u.hospitalId)) {
            this.hospitalId = u.hospitalId;
        } else {
            DialogToastUtils.showShortToast(this, "医疗机构数据缺失");
            finish();
            return;
        }

        loadData(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExamFinishEvent(ExamFinishEvent event) {
        loadData(0);
    }

    @Override
    protected void initConfig() {
        super.initConfig();
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setTitle("中医体质辨识");
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_chinese_medicine_list);
        refreshLayout = (PullToRefreshView) findViewById(R.id.pull_view);
        listView = (BaseRecyclerView) findViewById(R.id.recycler_view);
        searchEdit = (EditText) findViewById(R.id.et_search_content);
        // Allows only digits and X, up to 18 characters.
        searchEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789X"));
        searchEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        searchEdit.setHint("请输入身份证号");
        filterLayout = (LinearLayout) findViewById(R.id.ll_filter);
        // Listeners are attached here, after every view they use has been bound.
        setListeners();
    }
}
