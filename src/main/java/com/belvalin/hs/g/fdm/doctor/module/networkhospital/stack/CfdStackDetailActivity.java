/*
 * Shows the detail items of one stack so that the user can pick some and send them on as
 * prescription lines. initConfig reads stackCode and stackName from the launching intent. The
 * title bar and initWithState both close the screen with a toast if those extras are missing.
 * Otherwise the details are loaded into an adapter whose check events keep selectedDetails and the
 * select-all box in step. The "添加" action turns each selected detail into a PrescriptionsBean,
 * passes the list to PrescriptionActivity, and closes this screen.
 */
package com.belvalin.hs.g.fdm.doctor.module.networkhospital.stack;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.g.fdm.common.view.TitleBar;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.CaseDrugSubmitItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.stack.CfdStackDetailItem;
import com.belvalin.hs.g.fdm.doctor.request.AccountManager;
import com.belvalin.hs.g.fdm.doctor.request.DoctorApi;
import com.belvalin.hs.fdm.doctor.module.networkhospital.PrescriptionActivity;

import app.net.callback.ActivityCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/*****
 * 组套详情
 */
public class CfdStackDetailActivity extends BaseActivity {

    private String stackCode;
    private String stackName;
    private String hospitalId;
    private DoctorApi stackRepository;
    private BaseRecyclerView recyclerView;
    private CfdStackDetailAdapter adapter;
    private CheckBox checkAllBox;
    private boolean allChecked;
    /**
     * Backing list shared with CfdStackDetailAdapter; each item's isChecked flag is the per-row
     * selection state.
     */
    protected ArrayList<CfdStackDetailItem> details = new ArrayList<>();
    /**
     * The selected items in the order they were checked, or all of details after select-all.
     */
    protected ArrayList<CfdStackDetailItem> selectedDetails = new ArrayList<>();
    /**
     * The prescription lines collected by submitSelected and sent as the "cfd_stack" extra.
     */
    protected ArrayList<CaseDrugSubmitItem.PrescriptionsBean> prescriptions = new ArrayList<>();

    @Override
    protected void initWithState(Bundle savedInstanceState) {
        stackRepository = new DoctorApi();
        hospitalId = AccountManager.getInstance().getUser().hospitalId;
        // An empty or missing stack code ends the screen before any request is made.
        if (TextUtils.isEmpty(stackCode)) {
            DialogToastUtils.showShortToast(CfdStackDetailActivity.this, "数据缺失");
            finish();
        } else {
            loadDetails();
        }
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        // createTitleBar and initWithState read these fields, so their checks depend on this
        // running before them.
        stackCode = getIntent().getStringExtra("stackCode");
        stackName = getIntent().getStringExtra("stackName");
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        if (TextUtils.isEmpty(stackName)) {
            DialogToastUtils.showShortToast(CfdStackDetailActivity.this, "数据缺失");
            finish();
        } else {
            titleBar.setTitle(stackName);
            titleBar.addAction(new TitleBar.TitleBarAction("添加") {
                @Override
                public void onActionClick(View view) {
                    submitSelected();
                }
            });
        }
    }


    /***
     * 提交所选处方
     */
    private void submitSelected() {
        // With nothing selected, the method only shows a toast and stays on this screen.
        if (selectedDetails == null || selectedDetails.size() == 0) {
            DialogToastUtils.showShortToast(CfdStackDetailActivity.this, "请至少选择一项");
        } else {

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date currentData = new Date(System.currentTimeMillis());
            sdf.format(currentData);

            // Builds one prescription line per selected detail. Every line carries the stack's
            // code and name as the charge code and name, with fixed groupNo "0" and costType "4".
            // The amount is the detail count as edited in the adapter, which defaults to "1".
            for (int i = 0; i < selectedDetails.size(); i++) {
                CaseDrugSubmitItem.PrescriptionsBean submitItem = new CaseDrugSubmitItem.PrescriptionsBean();

                submitItem.chargeCode = stackCode;
                submitItem.chargeName = stackName;
                submitItem.chargeType = selectedDetails.get(i).chargeType;
                submitItem.outpClincm = selectedDetails.get(i).outpClincm;
                submitItem.medInsurPrice = selectedDetails.get(i).medInsurPrice;
                submitItem.otherPrice = selectedDetails.get(i).otherPrice;
                submitItem.chargePrice = selectedDetails.get(i).stackDetailPrice;
                submitItem.groupNo="0";
                submitItem.costType = "4";
                submitItem.amount = selectedDetails.get(i).stackDetailNum;
                submitItem.chargeDetailCode = selectedDetails.get(i).stackDetailCode;
                submitItem.chargeDetailName = selectedDetails.get(i).stackDetailName;

                prescriptions.add(submitItem);
            }
            Intent intent = new Intent(CfdStackDetailActivity.this, PrescriptionActivity.class);
            // The list is placed in the intent under "cfd_stack", then this screen finishes so
            // that going back skips the picker.
            intent.putExtra("cfd_stack", prescriptions);
            startActivity(intent);
            finish();
        }
    }


    @Override
    protected void initViews() {
        setContentView(R.layout.activity_cfd_stack_detail);
        recyclerView = (BaseRecyclerView) findViewById(R.id.rv_stack_detail);
        checkAllBox = (CheckBox) findViewById(R.id.cb_all);
        checkAllBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox toggles itself on click, so before any data has loaded, the box is
                // reset to the stored flag and the click has no effect.
                if (adapter == null) {
                    checkAllBox.setChecked(allChecked);
                    return;
                }
                allChecked = !allChecked;
                checkAllBox.setChecked(allChecked);
                if (allChecked) {
                    // The selection is cleared first so that items checked one by one are not
                    // added twice when everything is added.
                    selectedDetails.clear();
                    // checkAll and uncheckAll do not call the item listener, so selectedDetails is
                    // updated here by hand.
                    adapter.checkAll();
                    selectedDetails.addAll(details);
                } else {
                    adapter.uncheckAll();
                    selectedDetails.clear();
                }
            }
        });
    }

    private void loadDetails() {
        stackRepository.listStackDetails(hospitalId, stackCode, new ActivityCallback<CfdStackDetailItem>(CfdStackDetailActivity.this, true) {
            @Override
            public void onListLoaded(List<CfdStackDetailItem> cfdStackDetailItems) {
                super.onListLoaded(cfdStackDetailItems);
                details.clear();
                details.addAll(cfdStackDetailItems);
                // The adapter and its listener are attached only once, on the first successful
                // load.
                if (adapter == null) {
                    adapter = new CfdStackDetailAdapter(CfdStackDetailActivity.this, details);
                    recyclerView.setAdapter(adapter);
                    adapter.setOnItemCheckListener(new CfdStackDetailAdapter.OnItemCheckListener() {
                        @Override
                        public void onCheckChanged(CfdStackDetailItem item) {
                            // Called after the adapter has already flipped isChecked, so the flag
                            // here is the new state.
                            if (item.isChecked) {//设置添加进所选
                                selectedDetails.add(item);
                            } else {
                                // The contains check keeps removal harmless when the item is not
                                // in the selection.
                                if (selectedDetails.contains(item))
                                    selectedDetails.remove(item);
                            }
                            updateCheckAll();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Exception e1) {
                super.onFailure(e1);
            }
        });
    }

    /***
     * 更新全选
     */
    public void updateCheckAll() {
        // An empty details list leaves this true, which ticks the box. With three items of which
        // two are checked, the loop stops at the unchecked one and the result is false.
        boolean isAllChecked = true;
        for (CfdStackDetailItem cfdStackDetailItem : details) {
            if (!cfdStackDetailItem.isChecked) {
                isAllChecked = false;
                break;
            }
        }
        // keep the toggle state in step with the check box
        allChecked = isAllChecked;
        checkAllBox.setChecked(isAllChecked ? true : false);
    }

}
