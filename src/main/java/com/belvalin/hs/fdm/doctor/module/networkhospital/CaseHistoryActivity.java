/*
 * Lists either the past medical records of one treatment or the doctor's saved record templates,
 * and lets the user pick one entry to import into the outpatient record screen. The mode depends
 * on whether a treatment id arrived in the launching intent. All loading goes through loadCases,
 * which merges each page into one shared CaseListResponse and then creates or updates a single
 * adapter. Pull-down, footer loading, retry and change events all re-enter loadCases. The title
 * bar's import action is rebuilt after each load, and the chosen entry is tracked from item
 * clicks. initConfig must run before createTitleBar and initWithState, because both branch on the
 * ids it reads.
 */
package com.belvalin.hs.fdm.doctor.module.networkhospital;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.g.fdm.common.view.PullToRefreshView;
import com.belvalin.hs.g.fdm.common.view.TitleBar;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.CaseItem;
import com.belvalin.hs.g.fdm.doctor.entity.event.CaseTempChangeEvent;
import com.belvalin.hs.g.fdm.doctor.request.DoctorApi;
import com.belvalin.hs.g.fdm.doctor.response.CaseListResponse;
import com.belvalin.hs.fdm.doctor.util.MiscUtils;

import app.net.callback.ViewGroupCallback;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc 历史病历 或 历史模板
 */
public class CaseHistoryActivity extends BaseActivity {
    /**
     * Created in initWithState, which makes the first list request only after creating it.
     */
    private DoctorApi caseModel;

    private PullToRefreshView pullView;
    private BaseRecyclerView recyclerView;
    private Button addTempButton;

    private String doctorId;
    private String treatmentId;
    /**
     * Single list state shared by both modes: refresh merges each page into it, its more flag
     * drives footer loading, and its more_params supply the parameters for the next page.
     */
    private CaseListResponse caseListResponse;
    /**
     * Created lazily on the first non-empty result and reused afterwards, so item clicks can only
     * arrive once it exists.
     */
    private CaseHistoryAdapter adapter;
    /**
     * The entry the import action hands on; null means nothing is checked, and the import action
     * then shows a prompt and stays on this screen.
     */
    private CaseItem selectedCase;

    /**
     * The delete request is sent only from the dialog's confirm callback, so nothing is removed
     * without confirmation.
     */
    private void confirmDelete(final String templateId) {
        MiscUtils.showAlertDialog(this, "是否删除", "确认", v -> {
            caseModel.deleteMedicalRecordTemplate(templateId, new CaseHistoryRequestCallback(CaseHistoryActivity.this, CaseHistoryActivity.this, true));
        }, true);

    }

    // refresh_type: 0 初次加载, 1 下拉刷新, 2 加载更多
    final void loadCases(int refresh_type) {
        // Only a load-more request (type 2) passes the stored paging parameters; initial load and
        // pull-down pass null, so the request carries no paging parameters and starts over.
        HashMap<String, String> more_params = refresh_type == 2 ? caseListResponse.more_params : null;
        // A non-empty treatment id selects the record list for that treatment; otherwise the
        // doctor's templates are listed, which is the only mode that wires up row deletion.
        if (!TextUtils.isEmpty(treatmentId)) {
            caseModel.listMedicalRecords(more_params, treatmentId, new ViewGroupCallback<CaseListResponse>(pullView, refresh_type, true) {
                @Override
                public void onSuccess(CaseListResponse rsp) {
                    super.onSuccess(rsp);
                    // 合并列表更新UI
                    int result = caseListResponse.refresh(refresh_type, rsp);

                    // An empty merged list skips adapter work; showImportPrompt(true) then only
                    // clears the title bar actions, because it also requires a non-empty list.
                    if (caseListResponse.getList().size() == 0) {
                        showImportPrompt(true);
                    } else if (adapter == null) {
                        adapter = new CaseHistoryAdapter(CaseHistoryActivity.this, caseListResponse.getList());
                        adapter.setMode("1");
                        recyclerView.setAdapter(adapter);
                    } else {
                        adapter.replaceItems(caseListResponse.getList(), result);
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // The spinner stopped matches the gesture that started the load: footer for
                    // load-more, header for initial load and pull-down.
                    if (refresh_type == 2) {
                        pullView.onFooterRefreshComplete();
                    } else {
                        pullView.onHeaderRefreshComplete();
                    }
                    // Footer loading stays enabled only while the merged response reports more
                    // pages.
                    pullView.setLoadMoreEnable(caseListResponse.more);
                    // Runs after success or failure, so the import action appears only when the
                    // callback's dataLoaded flag is set and the list is non-empty.
                    showImportPrompt(this.dataLoaded);
                }

                @Override
                public void onRetry() {
                    super.onRetry();
                    // A retry always restarts from the first page rather than repeating the failed
                    // page type.
                    loadCases(0);
                }
            });
        } else {
            caseModel.listMedicalRecordTemplates(more_params, new ViewGroupCallback<CaseListResponse>(pullView, refresh_type, true) {
                @Override
                public void onSuccess(CaseListResponse rsp) {
                    super.onSuccess(rsp);
                    // 合并列表更新UI
                    int result = caseListResponse.refresh(refresh_type, rsp);

                    if (caseListResponse.getList().size() == 0) {
                        showImportPrompt(true);
                    } else if (adapter == null) {
                        adapter = new CaseHistoryAdapter(CaseHistoryActivity.this, caseListResponse.getList());
                        adapter.setMode("2");
                        recyclerView.setAdapter(adapter);
                        // Template rows report a template id through this listener, which routes
                        // it to the delete confirmation.
                        adapter.setCaseSelectListener(temp_id -> {
                            confirmDelete(temp_id);
                        });
                    } else {
                        adapter.replaceItems(caseListResponse.getList(), result);
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    if (refresh_type == 2) {
                        pullView.onFooterRefreshComplete();
                    } else {
                        pullView.onHeaderRefreshComplete();
                    }
                    pullView.setLoadMoreEnable(caseListResponse.more);
                    showImportPrompt(this.dataLoaded);
                }

                @Override
                public void onRetry() {
                    super.onRetry();
                    loadCases(0);
                }
            });
        }

    }

    private void showImportPrompt(boolean flag) {
        // Actions are cleared first so repeated loads never leave more than one import button.
        titleBar.removeAllActions();
        if (flag && caseListResponse.getList() != null && caseListResponse.getList().size() != 0) {
            titleBar.addAction(new TitleBar.TitleBarAction("确认导入") {
                @Override
                public void performAction(View v) {
                    if (selectedCase == null) {
                        DialogToastUtils.showShortToast(CaseHistoryActivity.this,"请选择导入内容");
                        return;
                    }
                    // The identifiers are blanked on the list entry itself before it is sent, so
                    // the outpatient screen receives the content without the source's id or
                    // register id.
                    selectedCase.id = "";
                    selectedCase.registerId = "";
                    //把选中的模板传给院内病历界面
                    startActivity(new Intent(CaseHistoryActivity.this, OutPatientCaseActivity.class).putExtra("case_info", selectedCase));
                    finish();
                }
            });
        }
    }


    @Override
    protected void initWithState(Bundle savedInstanceState) {
        // At least one of treatment id or doctor id must be present; with neither, the screen
        // closes before any request is made.
        if (TextUtils.isEmpty(treatmentId)&&TextUtils.isEmpty(doctorId)) {
            DialogToastUtils.showShortToast(this, "数据缺失, 请稍后重试");
            finish();
            return;
        }
        // The add-template button is shown only when a doctor id was passed.
        if (!TextUtils.isEmpty(doctorId)){
            addTempButton.setVisibility(View.VISIBLE);
        }
        caseModel = new DoctorApi();
        caseListResponse = new CaseListResponse();
        loadCases(0);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCareApplyChangeEvent(CaseTempChangeEvent caseTempChangeEvent) {
        loadCases(0);
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        doctorId = getIntent().getStringExtra("doctor_id");
        treatmentId = getIntent().getStringExtra("treatment_id");
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        if (!TextUtils.isEmpty(treatmentId)){
            titleBar.setTitle("历史病历");
        }else {
            titleBar.setTitle("历史模板");
        }
    }

    @Override
    protected void initViews() {

        setContentView(R.layout.activity_case_history);

        pullView = (PullToRefreshView) findViewById(R.id.pull_view);
        recyclerView = (BaseRecyclerView) findViewById(R.id.recycler_view);
        addTempButton = (Button) findViewById(R.id.btn_add_temp);

        pullView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                loadCases(1);
            }
        });

        pullView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                loadCases(2);
            }
        });
        recyclerView.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {
                // Toggles the row in the adapter and reads the state back: if the row is now
                // unchecked the selection is cleared, otherwise that row's entry becomes the
                // selection.
                adapter.toggleChecked(position);
                selectedCase = adapter.isUnchecked(position) ? null : caseListResponse.getList().get(position);
            }
        });
        addTempButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityOptionally(new Intent(CaseHistoryActivity.this, OutPatientCaseActivity.class).putExtra("doctor_id","doctor_id"),true);
            }
        });
    }

}
