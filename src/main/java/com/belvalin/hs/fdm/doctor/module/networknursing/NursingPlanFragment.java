/*
 * Lists home-care plans for one status, "0" for pending or "1" for finished, read from the
 * arguments that newInstance sets. loadPlans asks NursingApi for the list using the current
 * status, the selected team code and the search keyword. It stores the raw groups in planList and
 * hands the list returned by flattenNursingPlans to a NursingPlanAdapter. Pull to refresh, the
 * team filter dialog, the Enter key in the search box and retry all call loadPlans again. EventBus
 * sign-in and completion events edit planList in place and reset the adapter's items, and on the
 * pending page the first tab title of NursingPlanListActivity shows the task count.
 */
package com.belvalin.hs.fdm.doctor.module.networknursing;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import app.base.BaseFragment;
import app.net.callback.ViewGroupCallback;
import com.belvalin.hs.fdm.common.util.AppInfoUtil;
import com.belvalin.hs.fdm.common.util.DeviceUtil;
import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.common.util.Permission;
import com.belvalin.hs.fdm.common.util.PermissionRequester;
import com.belvalin.hs.fdm.common.util.PhoneUtils;
import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.g.fdm.common.view.ClearEditText;
import com.belvalin.hs.g.fdm.common.view.PullToRefreshView;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.NetWorkSearchFilterItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.NursingPlanListData;
import com.belvalin.hs.g.fdm.doctor.entity.event.NursingDoneEvent;
import com.belvalin.hs.g.fdm.doctor.entity.event.NursingSignInEvent;
import com.belvalin.hs.g.fdm.doctor.request.DictionaryManager;
import com.belvalin.hs.g.fdm.doctor.request.NursingApi;
import com.belvalin.hs.fdm.doctor.util.MiscUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 护理计划列表
 *
 */
public class NursingPlanFragment extends BaseFragment {

    private PullToRefreshView pullView;
    private BaseRecyclerView recyclerView;
    private LinearLayout listContainer;

    private NursingPlanAdapter planAdapter;
    /**
     * Holds the raw grouped response from the last successful load. Both event handlers edit it
     * and flatten it again, so it must stay in step with what the adapter shows.
     */
    private List<NursingPlanListData> planList = new ArrayList<>();

    /**
     * 上门护理的状态，0-待护理，1-已完成
     */
    private String nursingStatus;

    /**
     * 是否删选团队
     */
    private CheckBox filterCheckBox;

    /**
     * 选择的护理团队
     */
    private String selectedNursingCode;

    /**
     * 搜索框
     */
    private ClearEditText searchEdit;

    /**
     * 搜索关键字
     */
    private String keyword;

    /**
     * Created in initData; loadPlans and both event handlers use it, so they can run only after
     * initData.
     */
    private NursingApi repository;

    private LinearLayout filterContainer;

    /**
     * 筛选弹窗的内容
     */
    private List<NetWorkSearchFilterItem> filterItems = DictionaryManager.getInstance().getSexOptions();

    /**
     * The default team is the nursingCode of the first entry from
     * DictionaryManager.getInstance().getSexOptions(); on the finished page initData replaces it
     * with "".
     */
    public NursingPlanFragment() {
        selectedNursingCode = DictionaryManager.getInstance().getSexOptions().get(0).nursingCode;
    }

    public static NursingPlanFragment newInstance(String nursingStatus) {
        NursingPlanFragment fragment = new NursingPlanFragment();

        Bundle bundle = new Bundle();
        bundle.putString("extra_nursing_status", nursingStatus);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * pullState is 1 when a pull-down refresh starts the load and 0 for every other caller.
     */
    private void loadPlans(int pullState) {
        repository.getNursingPlanList(nursingStatus, selectedNursingCode, keyword,
                new ViewGroupCallback<NursingPlanListData>(listContainer, pullState, true) {
                    @Override
                    public void onListLoaded(List<NursingPlanListData> list) {
                        super.onListLoaded(list);

                        // The stored list is replaced rather than merged, so planList always
                        // mirrors the latest response; a null list leaves it empty.
                        planList.clear();
                        if (list != null) {
                            planList.addAll(list);
                        }
                        List<NursingPlanListData> items = repository.flattenNursingPlans(planList);
                        // An empty result shows the error view and leaves any existing adapter
                        // holding its old items.
                        if (items.isEmpty()) {
                            showError(true);
                        } else {
                            // The adapter is created on the first non-empty result, with the phone
                            // callback attached, and is reused afterwards through setItems.
                            if (planAdapter == null) {
                                planAdapter = new NursingPlanAdapter(activity, items, nursingStatus);
                                recyclerView.setAdapter(planAdapter);

                                planAdapter.setOnPhoneClickListener(new NursingPlanAdapter.PhoneClickListener() {
                                    @Override
                                    public void onPhoneClick(String phone) {
                                        callPhone(phone);
                                    }
                                });
                            } else {
                                planAdapter.setItems(items);
                            }
                        }

                        // The count sums nursingPlanVos sizes across all groups: groups with 3 and
                        // 2 plans give "护理任务(5)", and zero plans give plain "护理任务". The cast
                        // requires the host activity to be NursingPlanListActivity.
                        if ("0".equals(nursingStatus)) {
                            // 前面有TAB
                            int count = 0;
                            for (int i = 0; i < planList.size(); i++) {
                                if (planList.get(i).nursingPlanVos != null) {
                                    count += planList.get(i).nursingPlanVos.size();
                                }
                            }

                            String title = count == 0 ? "护理任务" : String.format("护理任务(%d)", count);
                            ((NursingPlanListActivity) activity).setTabTitle(0, title);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();

                        // Runs after every request, so the pull-down header stops its refresh
                        // indicator.
                        pullView.onHeaderRefreshComplete();
                    }

                    @Override
                    public void onRetry() {
                        super.onRetry();

                        loadPlans(0);
                    }
                });
    }

    @Override
    protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_nursing_plan, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so the fragment receives sign-in and
        // completion events for its whole lifetime, even while it is off screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        repository = new NursingApi();

        // Reads the status that newInstance stored; without arguments, nursingStatus stays null
        // and matches neither page's branches.
        if (getArguments() != null) {
            nursingStatus = getArguments().getString("extra_nursing_status");
        }

        // filterCheckBox is used here, so initView must already have run.
        if ("1".equals(nursingStatus)) {
            // 隐藏护理检索
            filterCheckBox.setVisibility(View.INVISIBLE);
            // 首先，已完成的时候不传护理代码
            selectedNursingCode = "";
        }

        loadPlans(0);
    }

    @Override
    protected void initView() {
        pullView = (PullToRefreshView) findView(R.id.pull_view);
        recyclerView = (BaseRecyclerView) findView(R.id.recycler_view);
        listContainer = (LinearLayout) findView(R.id.ll_container);
        filterContainer = (LinearLayout) findView(R.id.ll_filter_container);
        filterCheckBox = (CheckBox) findView(R.id.cb_filter);
        searchEdit = (ClearEditText) findView(R.id.et_search_content);

        // A pull-down refresh passes 1 as pullState. Load-more is off because loadPlans takes no
        // page and replaces the whole list.
        pullView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {

                loadPlans(1);
            }
        });
        pullView.setLoadMoreEnable(false);

        filterCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking the box, including the reset in onDismiss, must not open another
                // dialog.
                if (!isChecked) {
                    return;
                }

                int[] location = new int[2];
                filterContainer.getLocationOnScreen(location);

                //根据顶部占位的高度计算偏移量
                int x = location[1];
                int baseY = AppInfoUtil.isImmersiveMode(activity) ? x - AppInfoUtil.getStatusBarHeight() : x;
                int offset = baseY + filterContainer.getHeight();

                MiscUtils.showNetworkFilterDialog(activity, filterItems, offset, new MiscUtils.IntCallback() {
                    @Override
                    public void onIndexSelected(int index) {
                        // The old code is kept so that choosing the current team again does not
                        // reload the list.
                        String initialCode = selectedNursingCode;

                        // 保存被勾选的护理代码
                        selectedNursingCode = filterItems.get(index).nursingCode;

                        // 重置列表数据
                        for (NetWorkSearchFilterItem item : filterItems) {
                            // Entries whose code matches the new selection are marked checked and
                            // all others unchecked, so the dialog shows the current choice the
                            // next time it opens.
                            item.checked = selectedNursingCode.equals(item.nursingCode);
                        }
                        filterCheckBox.setText(filterItems.get(index).value);

                        if (!selectedNursingCode.equals(initialCode)) {
                            loadPlans(0);
                        }

                    }
                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Unchecks the box when the dialog closes, so the next tap checks it again
                        // and reopens the dialog.
                        filterCheckBox.setChecked(false);
                    }
                });
            }
        });

        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only the key-down half of Enter starts a search, so one press loads once; an
                // empty box sets an empty keyword.
                if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    DialogToastUtils.hideSoftInput(activity);

                    keyword = searchEdit.getText().toString().trim();
                    loadPlans(0);
                }

                // Returning false lets the edit box still handle the key itself.
                return false;
            }
        });

        DialogToastUtils.hideSoftInput(activity);
    }

    /**
     * 打电话
     *
     * @param phone 电话号码
     */
    private void callPhone(final String phone) {

        MiscUtils.showAlertDialog(activity, phone, "呼叫", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before Android 6.0 there are no runtime permissions, so the call is placed
                // straight away.
                if (!DeviceUtil.isMarshmallowOrAbove()) {
                    PhoneUtils.call(activity, phone);
                    return;
                }
                // When request returns true the call goes out here; otherwise onGranted places it
                // once the user allows it, and a denial does nothing.
                if (PermissionRequester.with(activity)
                        .request(Permission.CALL_PHONE, new PermissionRequester.PermissionCallback() {
                            @Override
                            public void onDenied() {

                            }

                            @Override
                            public void onGranted() {
                                PhoneUtils.call(activity, phone);
                            }
                        })) {
                    PhoneUtils.call(activity, phone);
                }
            }
        }, true);
    }

    /**
     * 护理签到
     *
     * @param event 护理签到事件
     */
    @Subscribe
    public void onEvent(NursingSignInEvent event) {

        // Any exception while updating the list is caught and printed instead of being thrown into
        // EventBus delivery.
        try {
            // 只有待护理页面需要处理这样的逻辑
            if ("0".equals(nursingStatus) && !TextUtils.isEmpty(event.nursingId)) {

                // The matching plan is marked as signed in and given the event's times; the break
                // ends only the inner loop, so later groups are still searched.
                for (NursingPlanListData data : planList) {
                    if (data.nursingPlanVos == null || data.nursingPlanVos.isEmpty()) {
                        continue;
                    }

                    for (NursingPlanListData.NursingPlanItem item : data.nursingPlanVos) {

                        if (event.nursingId.equals(item.id)) {
                            // 护理签到
                            item.nursingSignIn();

                            item.signInDateTime = event.signInDateTime;
                            item.signInDateTimeInterval = event.signInDateTimeInterval;
                            break;
                        }
                    }
                }

                // The edited groups are flattened again so the adapter shows the new sign-in
                // state.
                List<NursingPlanListData> items = repository.flattenNursingPlans(planList);
                planAdapter.setItems(items);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 护理完成
     *
     * @param event 护理完成事件
     */
    @Subscribe
    public void onEvent(NursingDoneEvent event) {

        try {

            // Only the pending page removes the finished plan; the finished page reloads further
            // down instead.
            if ("0".equals(nursingStatus) && !TextUtils.isEmpty(event.nursingId)) {
                boolean removed = false;

                for (NursingPlanListData data : planList) {
                    if (data.nursingPlanVos == null || data.nursingPlanVos.isEmpty()) {
                        continue;
                    }

                    for (NursingPlanListData.NursingPlanItem item : data.nursingPlanVos) {

                        if (event.nursingId.equals(item.id)) {
                            // 删除完成的护理项目
                            data.nursingPlanVos.remove(item);
                            removed = true;

                            // Leaving both loops right after remove avoids the
                            // ConcurrentModificationException that continuing the for-each over
                            // the changed list would throw.
                            break;
                        }
                    }

                    if (removed) {
                        break;
                    }
                }

                List<NursingPlanListData> items = repository.flattenNursingPlans(planList);
                planAdapter.setItems(items);

                // When the last plan is gone, a no-data view whose tap reloads the list replaces
                // it.
                if (items.isEmpty()) {
                    DialogToastUtils.showNoDataView(listContainer, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadPlans(0);
                        }
                    });
                }

                // Recounts after the removal, so 5 pending plans become "护理任务(4)", and removing
                // the last one leaves plain "护理任务".
                if ("0".equals(nursingStatus)) {
                    // 前面有TAB
                    int count = 0;
                    for (int i = 0; i < planList.size(); i++) {
                        if (planList.get(i).nursingPlanVos != null) {
                            count += planList.get(i).nursingPlanVos.size();
                        }
                    }

                    String title = count == 0 ? "护理任务" : String.format("护理任务(%d)", count);
                    ((NursingPlanListActivity) activity).setTabTitle(0, title);
                }
            }

            // The finished page reloads the whole list to pick up the newly finished plan.
            if ("1".equals(nursingStatus)) {
                // 已完成的界面简单的刷新数据即可
                loadPlans(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
