/*
 * Shows one tab's list of continued-prescription treatments for a given type, with pull-down
 * refresh and load-more. initData reads the type, creates listResponse and the API, then loads.
 * Each loadData response is merged into listResponse, which acts as the single source for the
 * adapter, the click handlers and the tab total reported to ContinuePrescriptionListActivity. Row
 * taps open a screen that depends on the review status; pending rows first call startReview. The
 * fragment registers with EventBus in onCreate and unregisters in onDestroy, so a finish event
 * reloads the list.
 */
package com.belvalin.hs.g.fdm.doctor.module.networkhospital.continuepre;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base.BaseFragment;
import app.net.callback.ActivityCallback;
import app.net.callback.ViewGroupCallback;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.g.fdm.common.view.PullToRefreshView;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.ContinuePreListResponse;
import com.belvalin.hs.g.fdm.doctor.entity.ContinuePrescriptionInfo;
import com.belvalin.hs.g.fdm.doctor.entity.event.ContinuePreFinishEvent;
import com.belvalin.hs.g.fdm.doctor.request.DoctorApi;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContinuePrescriptionListFragment extends BaseFragment {

    /**
     * Used only when no arguments bundle exists; if a bundle lacks the key, getString returns null
     * instead.
     */
    private String preType = "1";
    /**
     * Holds the merged list plus paging state (more_params, more). The adapter, the click handlers
     * and loadData all index into this one object.
     */
    private ContinuePreListResponse listResponse;
    private DoctorApi doctorApi;

    /**
     * Stays null until the first non-empty response; after that it is reused.
     */
    private ContinuePrescriptionAdapter adapter;

    private PullToRefreshView refreshView;
    private BaseRecyclerView recyclerView;

    /**
     * Statuses "1" and "2" go through checkAndOpenDetail. Statuses "10" and "-1" open the finished
     * screen directly with the item as an extra. Any other status does nothing.
     */
    private void handleItemClick(ContinuePrescriptionInfo info) {
        if (info == null) {
            return;
        }

        if ("1".equals(info.repeatPrescriptionStatus) || "2".equals(info.repeatPrescriptionStatus)) {// 待审核、审核中
            checkAndOpenDetail(info);
        } else if ("10".equals(info.repeatPrescriptionStatus) || "-1".equals(info.repeatPrescriptionStatus)) {// 审核通过、审核不通过
            startActivity(new Intent(activity, ContinuePreCheckFinishedActivity.class)
                    .putExtra("extra_cp_info", info));
        }
    }

    public static ContinuePrescriptionListFragment newInstance(String type) {
        Bundle args = new Bundle();
        // The type is stored in the arguments so that a recreated fragment still gets it in
        // initData.
        args.putString("extra_pre_type", type);
        ContinuePrescriptionListFragment fragment = new ContinuePrescriptionListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View inflateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, boolean isActivity) {
        return inflater.inflate(R.layout.fragment_continue_pre_list, container, false);
    }

    /**
     * 接收复诊完成通知，刷新页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ContinuePreFinishEvent event) {
        // Reloads as a first load (action 0), so the list starts again from the first page.
        loadData(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy. Events arrive on the main thread, so loadData
        // can touch views.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void checkAndOpenDetail(final ContinuePrescriptionInfo d) {
        if (d == null) {
            return;
        }
        // The review must start on the server before the check-detail screen opens.
        new DoctorApi().startReview(d.treatmentId, new ActivityCallback<String>(activity, true) {

            @Override
            public void onFinish() {
                super.onFinish();
                // When dataLoaded is set, a status "1" item is switched locally to "2" before the
                // detail screen opens. Because d is the same object held in listResponse's list,
                // resetting the items redraws the row without a refetch. Otherwise the whole list
                // reloads.
                if (dataLoaded) {
                    if ("1".equals(d.repeatPrescriptionStatus)) {
                        d.repeatPrescriptionStatus = "2";
                        d.repeatPrescriptionStatusName = "审核中";
                        if (adapter != null) {
                            adapter.setItems(listResponse.getList());
                        }
                    }
                    ContinuePrescriptionListFragment.this.startActivity(new Intent(ContinuePrescriptionListFragment.this.activity, ContinuePrescriptionCheckDetailActivity.class).putExtra("extra_cp_info", d));
                } else {
                    loadData(0);
                }
            }
        });
    }

    private void sendMessage(String id) {
        // Sends a notice for the treatment and shows a "sent successfully" toast only when it
        // succeeds.
        new DoctorApi().sendNotice(id, new ActivityCallback<String>(activity, true) {

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                DialogToastUtils.showShortToast(ContinuePrescriptionListFragment.this.activity, "发送成功");
            }
        });
    }

    // action: 0 first load, 1 pull-down refresh, 2 load more
    protected void loadData(final int action) {
        // First load and refresh send null params. Load more (action 2) sends the more_params
        // saved from the previous response, so listResponse must already exist; initData creates
        // it before the first call.
        HashMap<String, String> params = null;
        if (action == 2) {
            params = listResponse.more_params;
        }
        doctorApi.listRepeatPrescriptionTreatments(preType, params, new ViewGroupCallback<ContinuePreListResponse>(this, action, true) {

            @Override
            public void onSuccess(ContinuePreListResponse response) {
                super.onSuccess(response);
                // listResponse.refresh is given the action together with the response; everything
                // below reads the list back from listResponse.
                listResponse.refresh(action, response);
                if (listResponse.isListEmpty()) {
                    // An empty result shows the error view and leaves any existing adapter as it
                    // was.
                    showError(true);
                } else {
                    if (adapter == null) {
                        adapter = new ContinuePrescriptionAdapter(ContinuePrescriptionListFragment.this.activity, listResponse.getList());
                        // The listener looks up positions in listResponse's current list at tap
                        // time, so it still works after later merges.
                        adapter.setItemActionListener(new ContinuePrescriptionAdapter.ItemActionListener() {
                            @Override
                            public void onSendMessage(int pos) {
                                sendMessage(listResponse.getList().get(pos).treatmentId);
                            }

                            @Override
                            public void onOpenItem(int pos) {
                                handleItemClick(listResponse.getList().get(pos));
                            }
                        });
                        recyclerView.setAdapter(adapter);
                    } else {
                        adapter.setItems(listResponse.getList());
                    }
                }
                // Only first loads and refreshes update the tab count. It is more_params "total"
                // when that value is present and non-empty, otherwise "-". The cast requires the
                // host activity to be ContinuePrescriptionListActivity.
                if (action == 0 || action == 1) {
                    String total;
                    if (listResponse.more_params != null && !TextUtils.isEmpty(listResponse.more_params.get("total"))) {
                        total = listResponse.more_params.get("total");
                    } else {
                        total = "-";
                    }
                    ((ContinuePrescriptionListActivity) ContinuePrescriptionListFragment.this.activity).updateTabCount(preType, total);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops the footer spinner for load more and the header spinner otherwise, then
                // enables load-more only while listResponse.more is true.
                if (action == 2) {
                    refreshView.onFooterRefreshComplete();
                } else {
                    refreshView.onHeaderRefreshComplete();
                }
                refreshView.setLoadMoreEnable(listResponse.more);
            }

            @Override
            public void onRetry() {
                super.onRetry();
                // A retry always restarts from the first page, whichever action failed.
                loadData(0);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            preType = args.getString("extra_pre_type");
        }
        listResponse = new ContinuePreListResponse();
        doctorApi = new DoctorApi();

        loadData(0);
    }

    @Override
    protected void initView() {
        // loadData's callbacks use refreshView and recyclerView, so these must be found before a
        // response arrives.
        refreshView = (PullToRefreshView) findView(R.id.pull_view);
        recyclerView = (BaseRecyclerView) findView(R.id.recycler_view);

        bindListeners();
    }

    private void bindListeners() {
        refreshView.setOnHeaderRefreshListener(view -> loadData(1));
        refreshView.setOnFooterRefreshListener(view -> loadData(2));
        // A whole-row tap is a second way into handleItemClick, alongside the adapter's
        // detail-area listener.
        recyclerView.setOnItemClickListener((parent, view1, position, id) -> handleItemClick(listResponse.getList().get(position)));
    }
}
