/*
 * Shows a paged list of earlier prescriptions for the treatment whose id comes in the launching
 * intent. The doctor can tick individual prescriptions and send the ticked ones to
 * PrescriptionActivity. loadData is the only path for fetching: it merges each page into
 * listResponse, which then drives the adapter, the load-more switch and the title-bar import
 * action. Ticks arrive through the adapter's listener and collect in selectedPrescriptions, which
 * is kept across refreshes and read only when the import action runs.
 */
package com.belvalin.hs.fdm.doctor.module.networkhospital;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.g.fdm.common.view.PullToRefreshView;
import com.belvalin.hs.g.fdm.common.view.TitleBar;
import com.belvalin.hs.g.fdm.doctor.entity.api.CaseDrugSubmitItem;
import com.belvalin.hs.g.fdm.doctor.request.DoctorApi;
import com.belvalin.hs.g.fdm.doctor.response.CaseDrugListResponse;

import app.net.callback.ViewGroupCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MedicineHistoryActivity extends BaseActivity {

    private PullToRefreshView refreshView;
    private BaseRecyclerView recyclerView;

    private DoctorApi drugRepository;
    private CaseDrugAdapter adapter;
    private CaseDrugListResponse listResponse;

    /**
     * The adapter's check and uncheck callbacks add and remove entries here, and the import action
     * reads it; entries are kept across refreshes and paging.
     */
    private List<CaseDrugSubmitItem.PrescriptionsBean> selectedPrescriptions;

    private String treatmentId;

    @Override
    protected void initWithState(Bundle state) {
        // treatmentId is read from the intent in initConfig, and no request can be made without
        // it, so the screen shows a toast and closes before any network call.
        if (TextUtils.isEmpty(treatmentId)) {
            DialogToastUtils.showShortToast(this, "数据缺失, 请稍后重试");
            finish();
            return;
        }
        drugRepository = new DoctorApi();
        // listResponse starts empty and collects pages; onItemClick, the request callbacks and the
        // load-more parameters all read it, so it must exist before loadData(0).
        listResponse = new CaseDrugListResponse();
        loadData(0);
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        treatmentId = getIntent().getStringExtra("treatment_id");
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setTitle("历史医嘱");
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_medicine_history);

        refreshView = (PullToRefreshView) findViewById(R.id.pull_view);
        recyclerView = (BaseRecyclerView) findViewById(R.id.recycler_view);

        selectedPrescriptions = new ArrayList<>();
        bindListeners();
    }

    private void bindListeners() {
        recyclerView.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {
                // Ignores taps on rows whose entry is null; otherwise it flips that row's show
                // flag and redraws only that position, so the adapter renders the new state.
                if (listResponse == null || listResponse.getList().get(position) == null) {
                    return;
                }
                listResponse.getList().get(position).show = !listResponse.getList().get(position).show;
                adapter.notifyItemChanged(position);
            }
        });
        refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                loadData(2);
            }
        });
        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                loadData(1);
            }
        });
    }

    // loadType: 0 initial load, 1 pull-down refresh, 2 load more
    private void loadData(final int loadType) {
        HashMap params = null;

        // Only load-more sends the paging parameters kept from the last response; the initial load
        // and pull-down pass null params.
        if (loadType == 2) {
            params = listResponse.more_params;
        }

        drugRepository.listPrescriptions(params, treatmentId, new ViewGroupCallback<CaseDrugListResponse>(refreshView, loadType, true) {
            @Override
            public void onSuccess(CaseDrugListResponse response) {
                super.onSuccess(response);

                // refresh merges the page into listResponse according to loadType and returns an
                // index, which the later replaceItems call uses when updating the existing
                // adapter.
                int index = listResponse.refresh(loadType, response);
                // An empty merged list shows the error view instead of the list.
                if (listResponse.getList().size() == 0) {
                    showError(true);
                } else if (adapter == null) {
                    adapter = new CaseDrugAdapter(MedicineHistoryActivity.this, listResponse.getList());
                    recyclerView.setAdapter(adapter);
                    adapter.setOnPrescriptionListener(new CaseDrugAdapter.PrescriptionListener() {
                        @Override
                        public void onPrescriptionChecked(CaseDrugSubmitItem.PrescriptionsBean prescription) {
                            if (selectedPrescriptions != null) {
                                selectedPrescriptions.add(prescription);
                            }
                        }

                        @Override
                        public void onPrescriptionUnchecked(CaseDrugSubmitItem.PrescriptionsBean prescription) {
                            if (selectedPrescriptions != null) {
                                selectedPrescriptions.remove(prescription);
                            }
                        }
                    });
                } else {
                    adapter.replaceItems(listResponse.getList(), index);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends whichever refresh indicator this loadType started, and keeps load-more
                // enabled only while the response reports more pages.
                if (loadType == 2) {
                    refreshView.onFooterRefreshComplete();
                } else {
                    refreshView.onHeaderRefreshComplete();
                }
                refreshView.setLoadMoreEnable(listResponse.more);
                // onFinish runs after every request, so the actions are cleared first; otherwise
                // each page would add another import action.
                titleBar.removeAllActions();

                // The import action is offered only after data has loaded and while the list is
                // non-empty.
                if (dataLoaded && listResponse.getList() != null && listResponse.getList().size() != 0)
                    titleBar.addAction(new TitleBar.TitleBarAction("导入") {
                        @Override
                        public void performAction(View view) { // 导入操作
                            if (selectedPrescriptions == null || selectedPrescriptions.size() == 0) {
                                DialogToastUtils.showShortToast(MedicineHistoryActivity.this, "请选择医嘱");
                            } else {
                                // id and prescriptionId are blanked on each selected item before
                                // hand-over; the list was created as an ArrayList, so the cast to
                                // Serializable holds.
                                for (CaseDrugSubmitItem.PrescriptionsBean item : selectedPrescriptions) {
                                    item.id = "";
                                    item.prescriptionId = "";
                                }
                                Intent intent = new Intent(MedicineHistoryActivity.this, PrescriptionActivity.class);
                                intent.putExtra("medicine_list", (Serializable)selectedPrescriptions);
                                startActivity(intent);
                                finish();
                            }
                        }
                    });
            }

            @Override
            public void onRetry() {
                super.onRetry();
                // A retry repeats the initial load as type 0, so no paging parameters are sent.
                loadData(0);
            }
        });
    }
}
