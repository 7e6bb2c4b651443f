/*
 * Shows the treatment records for one treatment type taken from the fragment arguments, loaded
 * through DoctorApi.listDoctorCases with the current keyword filter. The list reloads on first
 * load, pull-down, a tab change with a new keyword, a retry and any CaseHandleEvent. Row taps open
 * OutPatientCaseActivity or PrescriptionActivity with the case id and record, or start a call
 * after a confirmation dialog. initView builds the list and adapter, and initData reads the type
 * and starts the first load.
 */
package com.belvalin.hs.fdm.doctor.module.networkhospital;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.belvalin.hs.fdm.common.util.DeviceUtil;
import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.common.util.Permission;
import com.belvalin.hs.fdm.common.util.PermissionRequester;
import com.belvalin.hs.fdm.common.util.PhoneUtils;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.fdm.doctor.util.MiscUtils;
import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.g.fdm.common.view.PullToRefreshView;
import com.belvalin.hs.g.fdm.doctor.entity.TreatRecordItem;
import com.belvalin.hs.g.fdm.doctor.entity.event.CaseHandleEvent;
import com.belvalin.hs.g.fdm.doctor.request.DoctorApi;

import app.base.BaseFragment;
import app.net.callback.ViewGroupCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 诊疗记录Fragment
 */
public class TreatRecordFragment extends BaseFragment implements TreatRecordView {
    /**
     * Created only in initData once a treatment type is present, so it stays null when the
     * argument is missing.
     */
    private DoctorApi presenter;
    private PullToRefreshView pullView;
    private BaseRecyclerView recyclerView;
    private TreatRecordAdapter adapter;
    /**
     * Created in initView and handed to the adapter; each load refills this same list.
     */
    private List<TreatRecordItem> records;

    private String treatmentType;
    /**
     * Starts empty, is sent with every list request and changes only through onTabChanged with
     * position 1.
     */
    private String filter = ""; // 筛选条件

    /**
     * Stores the type under "treatment_type" as a Serializable, which initData reads back with the
     * same key.
     */
    public static TreatRecordFragment newInstance(String treatmentType) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("treatment_type", treatmentType);
        TreatRecordFragment fragment = new TreatRecordFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_treatment_record, null);
    }

    /**
     * 重新加载列表；position 为 1 时取页面的关键字作为筛选条件，关键字未变则不加载
     */
    public void onTabChanged(int position) {
        TreatmentRecordActivity activity = (TreatmentRecordActivity) this.activity;
        // With filter "" and keyword "王" the filter becomes "王" and a load starts; the same
        // keyword a second time returns without loading. Any other position reloads with the
        // filter unchanged.
        if (1 == position) {
            if (filter.equals(activity.keyword)) {
                return;
            }
            filter = activity.keyword;
        }
        loadRecords(0);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            treatmentType = (String) bundle.getSerializable("treatment_type");
        }
        // An empty or missing type shows a toast and stops here, so no presenter is made and
        // nothing loads.
        if (TextUtils.isEmpty(treatmentType)) {
            DialogToastUtils.showShortToast(activity, "数据缺失");
            return;
        }
        presenter = new DoctorApi();
        loadRecords(0);
    }

    @Override
    protected void initView() {
        pullView = (PullToRefreshView) findView(R.id.pull_view);
        recyclerView = (BaseRecyclerView) findView(R.id.recycler_view);

        // The list and adapter are made here so bindListeners, called next, finds an adapter to
        // attach callbacks to.
        records = new ArrayList<>();
        adapter = new TreatRecordAdapter(activity, records);
        recyclerView.setAdapter(adapter);
        bindListeners();
    }

    private void loadRecords(final int loadType) {
        // loadType 0 is a first load or reload, 1 a pull-down refresh and 2 load-more; it chooses
        // how onFinish closes pullView.
        presenter.listDoctorCases(filter, treatmentType, new ViewGroupCallback<TreatRecordItem>(pullView, loadType, true) {
                @Override
                public void onListLoaded(List<TreatRecordItem> list) {
                    super.onListLoaded(list);
                    // An empty or null result shows the error view and returns before the clear,
                    // so the rows loaded earlier stay in records.
                    if (list == null || list.size() == 0) {
                        showError(true);
                        return;
                    }
                    // Replaces the whole list each time; results are never appended page by page.
                    records.clear();
                    records.addAll(list);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Type 2 ends a load-more and any other type ends a refresh.
                    if (loadType == 2) {
                        pullView.finishLoadMore();
                    } else {
                        pullView.finishRefresh();
                    }
                }

                @Override
                public void onRetry() {
                    super.onRetry();
                    // A retry reloads as a first load (type 0) with the current filter.
                    loadRecords(0);
                }
            });
    }

    private void bindListeners() {
        pullView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                loadRecords(1);
            }
        });
        // Load-more is switched off, so only pull-down refresh is offered.
        pullView.setLoadMoreEnable(false);
        if (adapter != null) {
            // 设置回调事件
            adapter.setActionListener(new TreatRecordAdapter.TreatRecordActionListener() {
                @Override
                public void onPhoneClick(String mobile) {
                    callPhone(mobile);
                }

                @Override
                public void onMedicalRecordClick(TreatRecordItem item) {
                    // Passes both the id and the whole record, and the prescription tap below does
                    // the same.
                    startActivity(new Intent(activity, OutPatientCaseActivity.class)
                            .putExtra("case_id", item.id).putExtra("treat_record_info", item));
                }

                @Override
                public void onPrescriptionClick(TreatRecordItem item) {
                    startActivity(new Intent(activity, PrescriptionActivity.class)
                            .putExtra("case_id", item.id).putExtra("treat_record_info", item));
                }
            });
        }
    }

    /**
     * 呼叫
     *
     * @param mobile 手机号码
     */
    private void callPhone(final String mobile) {
        MiscUtils.showAlertDialog(activity, mobile, "呼叫", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without telephony the permission request is skipped and PhoneUtils.dial is
                // called at once.
                if (!DeviceUtil.hasTelephony()) {
                    PhoneUtils.dial(activity, mobile);
                    return;
                }
                // When request returns true the number is dialled below; onGranted is empty, so a
                // grant that arrives through the callback dials nothing, while onDenied still
                // dials.
                boolean granted = PermissionRequester.from(activity)
                        .request(Permission.CALL_PHONE, new PermissionRequester.PermissionCallback() {
                            @Override
                            public void onGranted() {
                            }

                            @Override
                            public void onDenied() {
                                PhoneUtils.dial(activity, mobile);
                            }
                        });
                if (granted) {
                    PhoneUtils.dial(activity, mobile);
                }
            }
        }, true);
    }

    @Override
    protected boolean useEventBus() {
        // Returns true; onCaseHandleEvent below is this fragment's subscriber method.
        return true;
    }

    /**
     * 收到病例处理事件后刷新列表
     *
     * @param event 病例处理事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCaseHandleEvent(CaseHandleEvent event) {
        // Any CaseHandleEvent reloads as type 0 whatever it holds, on the main thread so the
        // adapter is updated on the UI thread.
        loadRecords(0);
    }
}
