/*
 * Shows a paged, pull-to-refresh list of nursing applications fetched through NursingApi, filtered
 * by a search keyword and a doctorCode picked in a filter dialog. Every load goes through
 * loadList. Its updateType is 0 for a fresh load, 1 for pull-down and 2 for load-more. Results
 * merge into the shared listResponse, and the adapter is created once and then refilled. A
 * CareApplyChangeEvent on the bus reloads from the start. Each finished load casts the host to
 * NetWorkCareListActivity to refresh its pager adapter, so this fragment must be hosted there.
 */
package com.belvalin.hs.g.fdm.doctor.module.networkcare;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import app.base.BaseFragment;
import app.net.callback.ViewGroupCallback;

import com.belvalin.hs.fdm.common.util.DeviceUtil;
import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.common.util.EmojiUtils;
import com.belvalin.hs.fdm.common.util.LogUtils;
import com.belvalin.hs.fdm.common.util.Permission;
import com.belvalin.hs.fdm.common.util.PermissionRequester;
import com.belvalin.hs.fdm.common.util.PhoneUtils;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.fdm.doctor.util.MiscUtils;
import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.g.fdm.common.view.ClearEditText;
import com.belvalin.hs.g.fdm.common.view.PullToRefreshView;
import com.belvalin.hs.g.fdm.doctor.entity.api.CareApplicationListResponse;
import com.belvalin.hs.g.fdm.doctor.entity.api.NetWorkSearchFilterItem;
import com.belvalin.hs.g.fdm.doctor.entity.event.CareApplyChangeEvent;
import com.belvalin.hs.g.fdm.doctor.request.DictionaryManager;
import com.belvalin.hs.g.fdm.doctor.request.NursingApi;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 网约护理申请列表
 */
public class NetworkCareListFragment extends BaseFragment {

    private PullToRefreshView refreshView;
    private BaseRecyclerView recyclerView;
    private CareApplicationAdapter adapter;
    private CheckBox filterCheckBox;
    private ClearEditText searchEditText;
    /**
     * Holds the accumulated list plus the paging state (more, more_params) that load-more depends
     * on.
     */
    protected CareApplicationListResponse listResponse;
    private NursingApi repository;
    /**
     * Stays null until the first enter-key search, and is then sent on every later load.
     */
    private String searchKeyword;

    //搜索过滤条件
    private String doctorCode;
    /**
     * Filter options are fetched once when the fragment is constructed. Their checked flags are
     * changed in place when the user picks one.
     */
    private List<NetWorkSearchFilterItem> filterItems = DictionaryManager.getInstance().getSexOptions();

    @Override
    protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_network_care_list, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy; without it onCareApplyChangeEvent
        // never fires, and without the unregister the bus keeps this fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // listResponse must exist before the first loadList, because the success callback merges
        // into it.
        repository = new NursingApi();
        listResponse = new CareApplicationListResponse();
        loadList(0);
    }

    @Override
    protected void initView() {
        refreshView = (PullToRefreshView) findView(R.id.pull_view);
        recyclerView = (BaseRecyclerView) findView(R.id.recycler_view);
        filterCheckBox = (CheckBox) findView(R.id.cb_filter);
        searchEditText = (ClearEditText) findView(R.id.et_search_content);

        initListeners();
    }

    private void initListeners() {
        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // Pull-down uses type 1, which also sends no paging params and so restarts from
                // the first page.
                loadList(1);
            }
        });

        refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // Type 2 is the only type that sends listResponse.more_params, so the next page
                // follows the last one loaded.
                loadList(2);
            }
        });

        filterCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The dialog opens only on check, and its dismiss listener unchecks the box, so
                // the checkbox acts like a button that can be tapped again.
                if (isChecked) {
                    MiscUtils.showNetworkFilterDialog(activity, filterItems, new MiscUtils.IntCallback() {
                        @Override
                        public void onIndexSelected(int index) {
                            doctorCode = filterItems.get(index).doctorCode;
                            // Marks every option whose doctorCode equals the chosen one, so the
                            // dialog shows the current choice next time.
                            for (NetWorkSearchFilterItem item : filterItems) {
                                item.checked = doctorCode.equals(item.doctorCode);
                            }
                            LogUtils.debug("测试选中code: "+doctorCode);
                            filterCheckBox.setText(filterItems.get(index).value);
                            // A new filter restarts from the first page instead of appending to
                            // the old results.
                            loadList(0);
                        }
                    }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            filterCheckBox.setChecked(false);
                        }
                    });
                }
            }
        });

        searchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_DOWN runs one search per enter press, not one for key-down
                // and another for key-up.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    DialogToastUtils.hideSoftInput(activity);
                    searchKeyword = searchEditText.getText().toString().trim();
                    loadList(0);
                }
                // Returning false lets the edit text still handle the key itself.
                return false;
            }
        });
    }

    private void loadList(final int updateType) {
        // Types 0 and 1 pass null paging params and so request the first page.
        HashMap more_params = updateType == 2 ? listResponse.more_params : null;
        // An emoji in the keyword cancels the request. The refresh indicator that matches
        // updateType is stopped, because otherwise it would keep spinning.
        if (!TextUtils.isEmpty(searchKeyword) && EmojiUtils.containsEmoji(searchKeyword)) {
            DialogToastUtils.showShortToast(activity, "搜索内容不能包含表情字符");
            if (updateType == 2) {
                refreshView.onFooterRefreshComplete();
            } else {
                refreshView.onHeaderRefreshComplete();
            }
            return;
        }
        repository.getNursingApplyList(more_params, "", searchKeyword, doctorCode, new ViewGroupCallback<CareApplicationListResponse>(refreshView, updateType, true) {
            @Override
            public void onSuccess(CareApplicationListResponse data) {
                super.onSuccess(data);
                // refresh merges data into the list according to updateType. The int it returns is
                // passed to replaceItems.
                int before = listResponse.refresh(updateType, data);
                // An empty merged list shows the error view and leaves any existing adapter
                // untouched.
                if (listResponse.getList().size() == 0) {
                    showError(true);
                } else {
                    // The adapter is built on the first non-empty result and bound to the shared
                    // list. Later loads only call replaceItems.
                    if (adapter == null) {
                        adapter = new CareApplicationAdapter(activity, listResponse.getList());
                        adapter.setStatus("2");
                        recyclerView.setAdapter(adapter);
                        adapter.setCallListener(new CareApplicationAdapter.OnCallClickListener() {
                            @Override
                            public void onCall(String phone) {
                                // Only all-digit numbers are dialled. Empty and non-digit values
                                // get different toasts.
                                if (MiscUtils.isDigits(phone)) {
                                    callPhone(phone);
                                } else {
                                    DialogToastUtils.showShortToast(activity, TextUtils.isEmpty(phone) ? "联系方式为空, 无法拨号" : "联系方式不合法");
                                }
                            }
                        });
                    } else {
                        adapter.replaceItems(listResponse.getList(), before);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (updateType == 2) {
                    refreshView.onFooterRefreshComplete();
                } else {
                    refreshView.onHeaderRefreshComplete();
                }
                // Load-more stays enabled only while the response reports more pages.
                refreshView.setLoadMoreEnable(listResponse.more);
                ((NetWorkCareListActivity) activity).pagerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onRetry() {
                super.onRetry();
                // Retry always restarts with a fresh load, whatever type failed.
                loadList(0);
            }
        });
    }

    /**
     * Asks for confirmation first. Devices that are not phones dial straight away, and on phones
     * dial is reached whether the permission is granted or denied, or when request returns true.
     */
    private void callPhone(final String phone) {
        MiscUtils.showAlertDialog(activity, phone, "呼叫", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DeviceUtil.isPhone()) {
                    PhoneUtils.dial(activity, phone);
                    return;
                }
                if (PermissionRequester.from(activity)
                        .request(Permission.CALL_PHONE, new PermissionRequester.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                PhoneUtils.dial(activity, phone);
                            }

                            @Override
                            public void onDenied() {
                                PhoneUtils.dial(activity, phone);
                            }
                        })) {
                    PhoneUtils.dial(activity, phone);
                }
            }
        }, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCareApplyChangeEvent(CareApplyChangeEvent event) {
        // Runs on the main thread because loadList touches views. Any change to an application
        // reloads the list from the first page.
        loadList(0);
    }
}
