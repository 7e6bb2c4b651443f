/*
 * Shows the missed calls of one treatment type in a pull-to-refresh list with load-more turned
 * off; the type comes from the newInstance arguments. Every load replaces the whole list, and an
 * empty answer clears it and shows the error state. Marking a row handled sends a request and then
 * posts a CaseHandleEvent on EventBus, which this fragment receives itself to reload. A video tap
 * first asks the server for room details, then opens CallVideoActivity with patient and room data.
 * A phone tap asks for confirmation and then dials, requesting the call permission where needed.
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
import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.g.fdm.common.view.PullToRefreshView;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.request.DoctorApi;
import com.belvalin.hs.fdm.doctor.util.MiscUtils;
import com.belvalin.hs.g.fdm.doctor.entity.api.CaseNotRecItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.InhabitantInquiryItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.NotRecRoomMessage;
import com.belvalin.hs.g.fdm.doctor.entity.event.CaseHandleEvent;

import app.base.BaseFragment;
import app.net.callback.ActivityCallback;
import app.net.callback.ViewGroupCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotReceptionFragment extends BaseFragment {
    private PullToRefreshView pullView;
    private NotReceptionAdapter adapter;
    private List<CaseNotRecItem> items;
    private DoctorApi service;
    private String treatmentType;

    /**
     * Needs pullView and adapter to exist, so initView calls it last, after both are built.
     */
    private void setupListeners() {
        // A pull from the header reloads with load type 1, which onFinish ends with finishRefresh.
        pullView.setOnHeaderRefreshListener(view -> loadData(1));
        pullView.setLoadMoreEnable(false);
        adapter.setListener(new NotReceptionAdapter.NotReceptionListener() {
            @Override
            public void onHandleClick(final CaseNotRecItem item) {
                // The service call runs only after the user confirms in the dialog; an item
                // without an id gets a toast and no request.
                MiscUtils.showAlertDialog(activity, getString(R.string.notreception_other), "已处理", view -> {
                    if (!TextUtils.isEmpty(item.getId())) {
                        markHandled(item.getId());
                    } else {
                        DialogToastUtils.showShortToast(activity, "数据缺失，请稍后重试");
                    }
                });
            }

            @Override
            public void onCallClick(String phone) {
                callPhone(phone);
            }

            @Override
            public void onVideoClick(final CaseNotRecItem item1) {
                if (TextUtils.isEmpty(item1.getId())) {
                    DialogToastUtils.showShortToast(activity, "数据缺失，请稍后重试");
                    return;
                }
                // When replace() is true, no call is started and a notice dialog is shown instead.
                if (item1.replace()) {
                    MiscUtils.showAlertDialog(activity, getResources().getString(R.string.network_h_py_notice), "知道了", null, false);
                    return;
                }

                service.processMissedCallBack(item1.getId(), new ActivityCallback<NotRecRoomMessage>(activity, true) {
                    @Override
                    public void onSuccess(NotRecRoomMessage data) {
                        super.onSuccess(data);
                        if (data != null) {
                            // Combines room data from the response with the patient's name, age
                            // and gender from the list row; these stay unset if the row has no
                            // user.
                            InhabitantInquiryItem item = new InhabitantInquiryItem();
                            item.treatmentNo = data.getTreatmentNo();
                            item.personcardNo = data.getPersonCardNo();
                            item.readOnly = data.isReadOnly();
                            item.isReverse = data.isReverse;
                            item.sendType = data.getSendType();
                            item.queueNum = data.getQueueNum();
                            if (item1.getUser() != null) {
                                item.name = item1.getUser().getName();
                                item.age = item1.getUser().getAge();
                                item.gender = item1.getUser().getGender();
                            }
                            Intent intent = new Intent(activity, CallVideoActivity.class);
                            // taskid passes the current activity's task id to the video screen,
                            // along with both data objects.
                            intent.putExtra("patient_info", item).putExtra("room_info", data).putExtra("taskid", activity.getTaskId());
                            startActivity(intent);
                        } else {
                            DialogToastUtils.showShortToast(activity, "数据缺失, 请稍后重试");
                        }
                    }

                    // The loading dialog shows only while dataLoaded is false.
                    @Override
                    public boolean shouldShowLoading() {
                        return !dataLoaded;
                    }
                });

            }
        });
    }

    /**
     * loadType 0 is the initial or retry load, 1 a header refresh and 2 a load-more; only type 2
     * ends with finishLoadMore.
     */
    private void loadData(final int loadType) {
        service.listMissedTreatments(treatmentType, new ViewGroupCallback<CaseNotRecItem>(pullView, loadType, true) {
            @Override
            public void onListLoaded(List<CaseNotRecItem> items) {
                super.onListLoaded(items);
                // An empty result clears the items on screen and shows the error state.
                if (items == null || items.size() == 0) {
                    // The fragment's list is the same object the adapter holds, so it is changed
                    // in place and then the adapter is notified.
                    NotReceptionFragment.this.items.clear();
                    adapter.notifyDataSetChanged();
                    showError(true);
                } else {
                    NotReceptionFragment.this.items.clear();
                    NotReceptionFragment.this.items.addAll(items);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (loadType == 2) {
                    pullView.finishLoadMore();
                } else {
                    pullView.finishRefresh();
                }
            }

            @Override
            public void onRetry() {
                super.onRetry();
                // A retry always uses type 0, whatever type failed.
                loadData(0);
            }
        });
    }

    private void markHandled(String id) {
        service.processMissedOtherWay(id, new ActivityCallback<Object>(activity, true) {
            @Override
            public boolean shouldShowLoading() {
                return !dataLoaded;
            }

            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                // Nothing changes locally here; onCaseHandleEvent refreshes the list, and the
                // event also reaches any other registered subscriber.
                EventBus.getDefault().post(new CaseHandleEvent());
            }
        });
    }

    /**
     * Shows the number in a confirm dialog before dialing.
     */
    private void callPhone(final String phone) {
        MiscUtils.showAlertDialog(activity, phone, "呼叫", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When no runtime permission is needed, the call is placed straight away.
                if (!DeviceUtil.isPermissionRequired()) {
                    PhoneUtils.callPhone(activity, phone);
                } else {
                    // If request returns true, the call is placed now; otherwise it waits for
                    // onGranted, and a denial does nothing.
                    if (PermissionRequester.with(activity).request(Permission.CALL_PHONE, new PermissionRequester.PermissionCallback() {
                        @Override
                        public void onDenied() {
                        }

                        @Override
                        public void onGranted() {
                            PhoneUtils.callPhone(activity, phone);
                        }
                    })) {
                        PhoneUtils.callPhone(activity, phone);
                    }
                }
            }
        }, true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onActivityCreated registers before the first onStart, and EventBus rejects a second
        // register of the same subscriber, so this check is needed; after an onStop it registers
        // again when the fragment returns.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // This undoes the registration made in onActivityCreated or onStart.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_not_reception, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers earlier than onStart; the check in onStart keeps it from registering twice.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Read back as a Serializable because newInstance stores it that way.
            treatmentType = (String) bundle.getSerializable("treatment_type");
        }
        // Without a type, no request is sent and service stays null.
        if (TextUtils.isEmpty(treatmentType)) {
            DialogToastUtils.showShortToast(activity, "数据缺失");
            return;
        }
        service = new DoctorApi();
        loadData(0);
    }

    @Override
    protected void initView() {
        pullView = (PullToRefreshView) findView(R.id.pull_view);
        BaseRecyclerView recyclerView = (BaseRecyclerView) findView(R.id.recycler_view);
        items = new ArrayList<>();
        adapter = new NotReceptionAdapter(activity, items);
        recyclerView.setAdapter(adapter);
        setupListeners();
    }

    /**
     * Runs on the main thread because the reload touches views; each event triggers a full reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCaseHandleEvent(CaseHandleEvent event) {
        loadData(0);
    }

    /**
     * Stores the type in the arguments bundle so initData can read it.
     */
    public static NotReceptionFragment newInstance(String type) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("treatment_type", type);
        NotReceptionFragment fragment = new NotReceptionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
