/*
 * Shows a paged list of medical history entries for the first patient returned by
 * RehabilitationMainActivity. Pulling down reloads from the first page, and pulling up fetches the
 * next one. Paging is tracked by nextPageFlag, which is reset to "0" for a fresh load and replaced
 * by the flag the server sends back. A right-side drawer opened from the add view moves that view
 * and rotates a close icon as it slides. An InformedNoticeUpdate event on EventBus reloads the
 * first page.
 */
package com.belvalin.hs.fdm.doctor.module.rehabilitation;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.drawerlayout.widget.DrawerLayout;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.g.fdm.common.view.PullToRefreshView;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation.MedicalHistoryBean;
import com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation.MedicalHistoryListResponse;
import com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation.PeopleBean;
import com.belvalin.hs.g.fdm.doctor.entity.event.InformedNoticeUpdate;
import com.belvalin.hs.g.fdm.doctor.module.rehabilitation.adapter.MedicalHistoryAdapter;
import com.belvalin.hs.g.fdm.doctor.request.RehabApi;

import app.base.BaseFragment;

import app.net.callback.ViewGroupCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

/**
 * 病历资料
 */
public class MedicalHistoryFragment extends BaseFragment {
    private DrawerLayout drawerLayout;
    private View closeView;
    private View addView;
    private PullToRefreshView refreshView;
    private MedicalHistoryAdapter adapter;
    /**
     * Null when no patient is available; every load then stops with a prompt.
     */
    @Nullable
    private PeopleBean selectedPatient;
    /**
     * Page token sent as pageNo; "0" means the first page, and later values come from the server
     * response.
     */
    private String nextPageFlag = "0";

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        // The guard avoids a second registration, which EventBus rejects with an exception, if the
        // content view is created again.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.fragment_medical_history, null);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        selectedPatient = RehabilitationMainActivity.getFirstPeople(getContext());
        loadHistory(0);
    }

    @Override
    protected void initView() {
        closeView = findView(R.id.close_view);
        refreshView = (PullToRefreshView) findView(R.id.pull_to_refresh_view);
        // Header refresh uses mode 0 (first page) and footer refresh uses mode 2 (next page).
        refreshView.setOnHeaderRefreshListener(v -> loadHistory(0));
        refreshView.setOnFooterRefreshListener(v -> loadHistory(2));
        BaseRecyclerView recyclerView = (BaseRecyclerView) findView(R.id.recycler_view);
        recyclerView.setOnItemClickListener((itemView, holder, position, id) -> {
            PeopleBean peopleBean = this.selectedPatient;
        });
        adapter = new MedicalHistoryAdapter(getContext(), new ArrayList<>(0));
        recyclerView.setAdapter(adapter);

        addView = findView(R.id.add_view);
        addView.setOnClickListener(v -> {
            // drawerLayout is only assigned further down; this works because the lambdas read the
            // field when clicked, not when created.
            drawerLayout.openDrawer(Gravity.RIGHT);
        });

        findView(R.id.go_informed_notice_view).setOnClickListener(v -> {
            // Without a selected patient the tap does nothing and the drawer stays open.
            if (null == selectedPatient) {
                return;
            }
            drawerLayout.closeDrawer(Gravity.RIGHT);
        });
        // Setting a click listener, even a null one, makes the view clickable, so taps on the
        // drawer panel are consumed instead of reaching views beneath it.
        findView(R.id.right_view).setOnClickListener(null);

        drawerLayout = (DrawerLayout) findView(R.id.drawer_layout);
        // 去掉drawerLayout 当前的阴影,实现半透明
        drawerLayout.setScrimColor(Color.TRANSPARENT);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                // The add view must sit in a FrameLayout for this cast to hold.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) addView.getLayoutParams();
                // Example: a 300-pixel-wide drawer at offset 0.5 pushes the add view 150 pixels
                // from the right and turns the close icon 22.5 degrees; fully open gives 300
                // pixels and 45 degrees.
                params.rightMargin = (int) (drawerView.getWidth() * slideOffset);
                addView.setLayoutParams(params);
                closeView.setRotation(45 * slideOffset);
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }

        });

    }

    // mode 为2时加载下一页，其余情况从第一页重新加载
    private void loadHistory(final int mode) {
        // Without a patient no request is sent.
        if (null == selectedPatient) {
            DialogToastUtils.showToast(getContext(), "请选择患者");
            return;
        }
        // Any mode other than 2 restarts paging, so mode 0 and any other value behave the same.
        if (mode != 2) nextPageFlag = "0";

        Map<String, String> params = new HashMap<>();
        params.put("pid", selectedPatient.getPid());
        params.put("personcard", selectedPatient.getPersoncard());
        params.put("cardNo", selectedPatient.getCardno());
        params.put("pageNo", nextPageFlag);
        params.put("pageSize", "10");
        params.put("hospitalid", selectedPatient.getHospitalid());

        RehabApi.getInstance().getEmrPageList(params,
                new ViewGroupCallback<MedicalHistoryListResponse>(refreshView, true) {
                    @Override
                    public void onSuccess(MedicalHistoryListResponse data) {
                        super.onSuccess(data);
                        // A missing body, list or more_params leaves the shown list and the page
                        // flag unchanged.
                        if (null == data || null == data.getList()) return;
                        HashMap<String, String> more = data.more_params;
                        if (null == more) return;
                        // The server's flag becomes the pageNo of the next footer load.
                        nextPageFlag = more.get("flag");
                        // The server's more field decides whether the footer can load further
                        // pages.
                        refreshView.setLoadMoreEnable(data.more);
                        List<MedicalHistoryBean> list = adapter.getHistoryList();
                        // A first-page load replaces the list and a next-page load appends to it;
                        // for example, 10 shown plus a page of 10 gives 20.
                        if (mode != 2) list.clear();
                        list.addAll(data.getList());
                        adapter.setItems(list);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Both indicators are stopped, whichever one started the load.
                        refreshView.onHeaderRefreshComplete();
                        refreshView.onFooterRefreshComplete();
                    }

                    @Override
                    public void onRetry() {
                        super.onRetry();
                        // Only first-page loads are repeated on retry; a failed next-page load is
                        // not sent again.
                        if (mode != 2) loadHistory(mode);
                    }
                });
    }

    // 知情告知更新后刷新列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateList(InformedNoticeUpdate event) {
        // Restarts from the first page, dropping any later pages already shown.
        loadHistory(0);
    }

}
