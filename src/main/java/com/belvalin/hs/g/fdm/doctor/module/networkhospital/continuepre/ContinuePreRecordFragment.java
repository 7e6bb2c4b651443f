/*
 * Shows one tab of finished continued-prescription records as a pull-to-refresh list. The list is
 * filtered by the tab's treatment type and by the search text of a hosting
 * ContinuePreRecordActivity. Every fetch goes through loadRecords: the first load, pull-down,
 * load-more, retry, tab selection and a ContinuePreFinishEvent. Its callback updates the shared
 * recordResponse, which the adapter and the click handlers then index by position. Item actions
 * first fetch full detail through loadDetail and only then open the prescription or case screen.
 */
package com.belvalin.hs.g.fdm.doctor.module.networkhospital.continuepre;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.g.fdm.common.view.PullToRefreshView;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.ContinuePreDetailInfo;
import com.belvalin.hs.g.fdm.doctor.entity.ContinuePreRecordListResponse;
import com.belvalin.hs.g.fdm.doctor.entity.ContinuePrescriptionInfo;
import com.belvalin.hs.g.fdm.doctor.entity.event.ContinuePreFinishEvent;
import com.belvalin.hs.g.fdm.doctor.request.DoctorApi;

import app.base.BaseFragment;
import app.net.callback.ActivityCallback;
import app.net.callback.ViewGroupCallback;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 续方记录 tab 列表页
 */
public class ContinuePreRecordFragment extends BaseFragment {

    /**
     * Used only when no arguments Bundle is set; otherwise it is replaced by the "treatment_type"
     * value, which is null if that key is absent.
     */
    private String treatmentType = "TODAY";
    /**
     * Sent with every request; it stays empty unless the host is ContinuePreRecordActivity.
     */
    private String keyword = "";

    private PullToRefreshView pullView;
    private BaseRecyclerView recyclerView;

    /**
     * The type goes through the arguments Bundle under "treatment_type", the key initData reads
     * back.
     */
    public static ContinuePreRecordFragment newInstance(String treatmentType) {
        Bundle arg = new Bundle();
        arg.putString("treatment_type", treatmentType);

        ContinuePreRecordFragment fragment = new ContinuePreRecordFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    /**
     * Built on the first non-empty result and reused afterwards.
     */
    private ContinuePreRecordAdapter adapter;
    /**
     * Keeps the list and its paging state, more_params for the next page and more for whether one
     * exists, across loads.
     */
    private ContinuePreRecordListResponse recordResponse;

    private DoctorApi recordService;

    // refreshType: 0 默认加载, 1 下拉刷新, 2 加载更多
    private void loadRecords(final int refreshType) {

        // Only a load-more (refreshType 2) sends more_params to fetch the next page; types 0 and 1
        // pass null.
        final HashMap<String, String> morePrams = refreshType == 2
                ? recordResponse.more_params : null;
        recordService.listFinishedRepeatPrescriptionTreatments(keyword, treatmentType, morePrams
                , new ViewGroupCallback<ContinuePreRecordListResponse>(this, refreshType, true) {

                    @Override
                    public void onSuccess(ContinuePreRecordListResponse data) {
                        super.onSuccess(data);

                        // recordResponse is updated before the emptiness check, so both the check
                        // and the adapter see the new state.
                        recordResponse.refresh(refreshType, data);
                        if (recordResponse.isListEmpty()) {
                            // An empty result shows the error view and leaves any existing adapter
                            // as it is.
                            showError(true);
                        } else {
                            if (adapter == null) {
                                adapter = new ContinuePreRecordAdapter(activity, recordResponse.getCpDetailList());
                                adapter.setItemActionListener(new ContinuePreRecordAdapter.ItemActionListener() {
                                    @Override
                                    public void onSendMessage(int position) {
                                        // Both actions look up the id at the tapped position in
                                        // getList(), fetch the detail, and pass it as
                                        // "extra_treatment_info", the key both target screens
                                        // read.
                                        loadDetail(recordResponse.getList().get(position).id, new DetailCallback() {
                                            @Override
                                            public void onDetailLoaded(ContinuePreDetailInfo info) {
                                                startActivity(new Intent(activity, CpPrescriptionActivity.class)
                                                    .putExtra("extra_treatment_info", info));
                                            }
                                        });
                                    }

                                    @Override
                                    public void onOpenItem(int position) {
                                        loadDetail(recordResponse.getList().get(position).id, new DetailCallback() {
                                            @Override
                                            public void onDetailLoaded(ContinuePreDetailInfo info) {
                                                startActivity(new Intent(activity, CpOutPatientCaseActivity.class)
                                                    .putExtra("extra_treatment_info", info));
                                            }
                                        });
                                    }
                                });
                                recyclerView.setAdapter(adapter);
                            } else {
                                // Later loads only replace the adapter's items.
                                adapter.setItems(recordResponse.getCpDetailList());
                            }
                        }
                    }

					@Override
					public void onFinish() {
						super.onFinish();

						// Stops the spinner that started this load: the footer for load-more, the
						// header for types 0 and 1.
						if (refreshType == 2) {
							pullView.onFooterRefreshComplete();
						} else {
							pullView.onHeaderRefreshComplete();
						}
						// Checked after every load so pull-up stops once the response reports no
						// more pages.
						pullView.setLoadMoreEnable(recordResponse.more);
					}

					@Override
                    public void onRetry() {
                        super.onRetry();

                        // A retry always restarts from the first page, whatever type failed.
                        loadRecords(0);
                    }
		});
    }

    /**
     * The callback runs only on success, so a failed fetch opens no screen; a null callback is
     * allowed.
     */
    private void loadDetail(String id, final DetailCallback callback) {
        new DoctorApi().getRepeatPrescriptionDetail(id, new ActivityCallback<ContinuePreDetailInfo>(activity, true) {
            @Override
            public void onSuccess(ContinuePreDetailInfo data) {
                super.onSuccess(data);

                if (callback != null) {
                    callback.onDetailLoaded(data);
                }
            }
        });
    }

    private void bindListeners() {
        // Pull-down maps to refreshType 1 and pull-up to 2.
        pullView.setOnHeaderRefreshListener(v -> loadRecords(1));
        pullView.setOnFooterRefreshListener(v -> loadRecords(2));

        recyclerView.setOnItemClickListener((parent, view, position, id) -> {
            final ContinuePrescriptionInfo record = recordResponse.getCpDetailList().get(position);

            // Only status "10" opens the check-finished screen, passing the record as
            // "extra_cp_info"; taps on other statuses do nothing.
            if ("10".equals(record.repeatPrescriptionStatus)) {
                startActivity(new Intent(activity, ContinuePreCheckFinishedActivity.class)
                        .putExtra("extra_cp_info", record));
            }

        });
    }

    @Override
    protected View inflateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, boolean initByDialog) {
        return inflater.inflate(R.layout.fragment_continue_pre_record, container, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        if (args != null) {
            treatmentType = args.getString("treatment_type");
        }
        if (activity instanceof ContinuePreRecordActivity) {
            keyword = ((ContinuePreRecordActivity) activity).searchText;
        }
        // Both objects must exist before loadRecords(0), which uses them.
        recordResponse = new ContinuePreRecordListResponse();
        recordService = new DoctorApi();

        loadRecords(0);
    }

    /**
     * Reads the current search text and reloads from the first page; outside
     * ContinuePreRecordActivity it does nothing, and requestID is unused.
     */
    public void onTabSelected(int requestID) {
        if (activity instanceof ContinuePreRecordActivity) {
            keyword = ((ContinuePreRecordActivity) activity).searchText;
            loadRecords(0);
        }
    }

    @Override
    protected void initView() {
        pullView = (PullToRefreshView) findView(R.id.pull_view);
        recyclerView = (BaseRecyclerView) findView(R.id.recycler_view);

        bindListeners();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with the unregister in onDestroy. Removing either leaves the fragment
        // subscribed or never notified.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so it can touch views; each event reloads the first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ContinuePreFinishEvent event) {
        loadRecords(0);
    }

    public interface DetailCallback {

        void onDetailLoaded(ContinuePreDetailInfo data);
    }
}
