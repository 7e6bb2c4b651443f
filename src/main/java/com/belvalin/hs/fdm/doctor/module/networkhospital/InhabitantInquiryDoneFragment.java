/*
 * Shows the list of inquiries finished today and lets the doctor act on each one. initView builds
 * the adapter over the shared doneItems list and wires pull-to-refresh and the item actions.
 * initData creates the DoctorApi and loads the first page. A reload with a non-empty result
 * replaces doneItems and refreshes the adapter, and the done count on the host activity is updated
 * after each load. Item actions lead to a video call request, a phone call after a permission
 * check, or the case page. A CaseDoneEvent received while registered with EventBus triggers the
 * same reload.
 */
package com.belvalin.hs.fdm.doctor.module.networkhospital;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.belvalin.hs.fdm.common.util.DeviceUtil;
import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.common.util.LogUtils;
import com.belvalin.hs.fdm.common.util.Permission;
import com.belvalin.hs.fdm.common.util.PermissionRequester;
import com.belvalin.hs.fdm.common.util.PhoneUtils;
import com.belvalin.hs.fdm.common.util.SpUtils;
import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.g.fdm.common.view.PullToRefreshView;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.fdm.doctor.util.MiscUtils;
import com.belvalin.hs.g.fdm.doctor.entity.api.InhabitantInquiryItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.RoomMessage;
import com.belvalin.hs.g.fdm.doctor.entity.event.CaseDoneEvent;
import com.belvalin.hs.g.fdm.doctor.request.DictionaryManager;
import com.belvalin.hs.g.fdm.doctor.request.DoctorApi;

import app.base.BaseFragment;
import app.net.callback.ToastCallback;
import app.net.callback.ViewGroupCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 今日已完成的问诊列表
 */
public class InhabitantInquiryDoneFragment extends BaseFragment {

    private DoctorApi inquiryService;

    private InhabitantInquiryAdapter adapter;
    /**
     * The adapter built in initView holds this same list, so clear and addAll here change what it
     * shows. As a copy-on-write list, iterating it while it is being replaced does not throw
     * ConcurrentModificationException.
     */
    private List<InhabitantInquiryItem> doneItems = new CopyOnWriteArrayList<>();
    private PullToRefreshView pullView;
    /**
     * Set only when the host activity is an InhabitantInquiryActivity and null otherwise. It holds
     * the done-count view written after each load.
     */
    private InhabitantInquiryActivity activity2;

    /************************************************************ 业务逻辑 ********************************************************/

    private void startVideoCall(final InhabitantInquiryItem inquiryItem) {
        // Asks the server to reconnect using the item's treatment number; the room data in the
        // reply decides whether the call screen opens.
        inquiryService.reconnectDoctor(inquiryItem.treatmentNo, new ToastCallback<RoomMessage>(true) {
            @Override
            public void onSuccess(RoomMessage roomMessage) {
                super.onSuccess(roomMessage);

                if (roomMessage != null && roomMessage.isValid()) {
                    // The item is marked reversed and takes the room's treatment number before it
                    // is put in the intent, so the call screen receives the updated values.
                    inquiryItem.isReverse = true;
                    inquiryItem.treatmentNo = roomMessage.getTreatmentNo();

                    Intent intent = new Intent(activity, CallVideoActivity.class);
                    intent.putExtra("patient_info", inquiryItem);
                    intent.putExtra("room_info", roomMessage).putExtra("taskid",activity.getTaskId());
                    startActivity(intent);
                } else {
                    DialogToastUtils.showShortToast(activity, "房间数据缺失, 请稍后重试");
                }
            }

            @Override
            public boolean showsSuccessMessage() {
                // A success message is shown only while dataLoaded is still false.
                return !dataLoaded;
            }
        });
    }

    private void dialPhone(final String phone) {
        MiscUtils.showAlertDialog(activity, phone, "呼叫", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When runtime permissions are not required, the call is placed directly;
                // otherwise CALL_PHONE is requested first.
                if (!DeviceUtil.isRuntimePermissionRequired()) {
                    PhoneUtils.call(activity, phone); }
                else if (PermissionRequester.with(activity).request(Permission.CALL_PHONE, new PermissionRequester.PermissionCallback() {
                    @Override
                    public void onDenied() {
                    }

                    @Override
                    public void onGranted() {
                        PhoneUtils.call(activity, phone);
                    }
                })) {
                    // A true return from request is treated as the permission already being held,
                    // so the call goes out at once. Otherwise the call waits for onGranted, and a
                    // denial drops it silently.
                    PhoneUtils.call(activity, phone);
                }
            }
        }, true);
    }

    private void loadDoneList(int page) {
        // The page number goes to the callback; every caller in this class passes 0.
        inquiryService.getTodayDoneList(new ViewGroupCallback<InhabitantInquiryItem>(pullView, page, true) {
            @Override
            public void onListLoaded(List<InhabitantInquiryItem> list) {
                super.onListLoaded(list);

                // Only a non-empty result replaces the list. A null or empty result shows the
                // error view and leaves the previous items in doneItems.
                if (list != null && list.size() != 0) { //本日已完成列表
                    doneItems.clear();
                    doneItems.addAll(list);

                    adapter.notifyDataSetChanged();//更新列表

                    LogUtils.log("InhabitantInquiryActivity2 : 执行了今日已完成列表, 且列表不为 null");
                } else {
                    showError(true);

                    LogUtils.log("InhabitantInquiryActivity2 : 执行了今日已完成列表, 但列表为 null");
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();

                // The count shows the size of doneItems only once dataLoaded is true. For example,
                // three loaded items show "3", and a failure before any load shows "0".
                if (dataLoaded && doneItems != null && doneItems.size() != 0) {
                    activity2.doneNumView.setText(String.valueOf(doneItems.size())); //更新已完成数量
                } else activity2.doneNumView.setText("0"); //更新已完成数量

                // Ends the pull-to-refresh header animation started by a header refresh.
                pullView.onHeaderRefreshComplete();
            }

            @Override
            public void onStart() {
                super.onStart();

                // Resets the count to 0 as each load starts; the guard covers an activity2 that
                // was never set.
                if(activity2 != null && activity2.doneNumView != null) {
                    activity2.doneNumView.setText("0"); //更新已完成数量
                }
            }

            @Override
            public boolean showsSuccessMessage() {
                return !dataLoaded;
            }

            @Override
            public void onRetry() {
                super.onRetry();
                // Retry always reloads from page 0.
                loadDoneList(0);
            }
        });
    }

    /************************************************************ 生命周期 ********************************************************/

    @Override
    public void onStart() {
        super.onStart();
        // The check avoids a second registration, since onActivityCreated already registers before
        // the first onStart.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // This pairs with register in onActivityCreated and onStart. CaseDoneEvent is not received
        // after onStop until the next onStart.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_inquiry_done, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (inquiryService == null) {
            // Created once and reused by later initData calls.
            inquiryService = new DoctorApi();
        }

        loadDoneList(0);
    }

    @Override
    protected void initView() {
        pullView = (PullToRefreshView) findView(R.id.pull_view);
        BaseRecyclerView recyclerView = (BaseRecyclerView) findView(R.id.recycler_view);
        // Load-more paging is off, so only a pull-down refresh reloads the list.
        pullView.setLoadMoreEnable(false); /** 关闭加载更多 */

        // The adapter receives doneItems itself, so loadDoneList only needs to notify it after
        // changing the list.
        adapter = new InhabitantInquiryAdapter(activity, doneItems);
        adapter.setVisitType("2");
        recyclerView.setAdapter(adapter);

        if (activity instanceof InhabitantInquiryActivity){ this.activity2 = (InhabitantInquiryActivity) activity; }

        pullView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                loadDoneList(0);
            }
        });

        adapter.setListener(new InhabitantInquiryAdapter.InquiryActionListener() {

            @Override
            public void onPrescriptionClick(final InhabitantInquiryItem inquiryItem) {
                // Calling requires the doctor_online flag stored in preferences; otherwise a toast
                // tells the doctor to open the clinic first.
                if (SpUtils.getBoolean(activity, "doctor_online")) {
                    // When replace() is true, only an information dialog is shown and no call is
                    // started.
                    if (inquiryItem.replace()) {
                        MiscUtils.showAlertDialog(activity, getResources().getString(R.string.network_h_py_notice),
                                "知道了", null, false);
                    } else {
                        // A call needs a treatment number, because startVideoCall sends it to
                        // reconnectDoctor.
                        if (TextUtils.isEmpty(inquiryItem.treatmentNo)) {
                            DialogToastUtils.showShortToast(activity, "数据缺失,无法进行呼叫");
                        } else {
                            DialogToastUtils.showConfirmDialog2(activity, "视频问诊邀请",
                                    getString(R.string.network_h_reverse_notice), "发起邀请", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            startVideoCall(inquiryItem);
                                        }
                                    });
                        }
                    }
                } else DialogToastUtils.showShortToast(activity, "开诊后方可呼叫");
            }

            @Override
            public void onMobileClick(String mobile) {
                dialPhone(mobile);
            }

            @Override
            public void onCaseClick(final InhabitantInquiryItem item) {
                // Opening the case requires a non-empty hospitalId on the host activity and a
                // non-null item; otherwise the tap does nothing.
                if (DictionaryManager.isNotEmpty(activity2.hospitalId) && item != null) {
                    DialogToastUtils.showConfirmDialog(activity, "是否进入病历页面?", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, OutPatientCaseActivity.class);
                            // isReverse is reset before the item goes into the intent, so the case
                            // page receives it as false even after a video call set it to true.
                            item.isReverse = false;
                            intent.putExtra("treatment_info", item);
                            intent.putExtra("case_id", item.treatmentNo);
                            startActivity(intent);
                        }
                    });
                }
            }
        });
    }

    /**
     * Delivered on the main thread, so the reload and the adapter update start on the UI thread.
     * Each submitted case reloads the list from page 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) //病例已提交事件
    public void onCaseDoneEvent(CaseDoneEvent event) {
        loadDoneList(0);
    }
}
