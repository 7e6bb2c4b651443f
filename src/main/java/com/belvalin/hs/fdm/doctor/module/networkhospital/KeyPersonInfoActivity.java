/*
 * Shows the insurance order items returned for one patient. The patient passed in the intent under
 * "extra_patient_info" has its name, ID card number and psn_no replaced by values that CryptoUtils
 * encrypts with the key from JNIUtils. The patient is then sent through
 * DoctorApi.submitInsureOrder, and the returned list fills a recycler view. initViews() must have
 * set recyclerView before initWithState() attaches the adapter.
 */
package com.belvalin.hs.fdm.doctor.module.networkhospital;

import android.os.Bundle;

import com.belvalin.hs.fdm.common.util.CryptoUtils;
import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.InsureOrderItemInfo;
import com.belvalin.hs.g.fdm.doctor.entity.InsureOrderPatientInfo;
import com.belvalin.hs.g.fdm.doctor.request.DoctorApi;
import com.belvalin.hs.fdm.doctor.util.JNIUtils;

import app.net.callback.ViewGroupCallback;

import java.util.ArrayList;
import java.util.List;

public class KeyPersonInfoActivity extends BaseActivity {

    private BaseRecyclerView recyclerView;
    private InsureOrderPatientInfo patientInfo;
    /**
     * Shared with the adapter from construction; loadItems() refills it in place.
     */
    private List<InsureOrderItemInfo> itemList = new ArrayList<>();
    private InsureOrderItemAdapter itemAdapter;

    @Override
    protected void initWithState(Bundle savedInstanceState) {
        patientInfo = (InsureOrderPatientInfo) getIntent().getSerializableExtra("extra_patient_info");
        if (patientInfo != null) {
            try {
                // Each field is replaced in place on the object read from the intent before that
                // object is sent. If a call throws, the stack trace is printed and loading still
                // goes ahead.
                patientInfo.setPatientName(CryptoUtils.encrypt(patientInfo.getPatientName(), JNIUtils.getRSAKey()));
                patientInfo.setIdCardNo(CryptoUtils.encrypt(patientInfo.getIdCardNo(), JNIUtils.getRSAKey()));
                patientInfo.setPsn_no(CryptoUtils.encrypt(patientInfo.getPsn_no(), JNIUtils.getRSAKey()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        itemAdapter = new InsureOrderItemAdapter(this, itemList);
        recyclerView.setAdapter(itemAdapter);
        loadItems();
    }

    private void refreshAdapter() {
        if (itemAdapter != null) itemAdapter.setItems(itemList);
    }

    private void loadItems() {
        // patientInfo is null here if the intent carried no extra.
        new DoctorApi().submitInsureOrder(patientInfo, new ViewGroupCallback<InsureOrderItemInfo>(this, true) {
            @Override
            public void onListLoaded(List<InsureOrderItemInfo> items) {
                super.onListLoaded(items);
                // Cleared before refilling, so a retry or repeated load replaces the list rather
                // than appending to it; a null result leaves it empty.
                itemList.clear();
                if (items != null) itemList.addAll(items);
                refreshAdapter();
            }

            @Override
            public void onRetry() {
                super.onRetry();
                loadItems();
            }
        });
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_key_person_info);
        titleBar.setTitle("人员详情");
        recyclerView = (BaseRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
    }
}
