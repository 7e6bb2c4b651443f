/*
 * Shows the signing details of one resident and lets the doctor cancel the signing. The resident
 * id comes from the "id" intent extra; initWithState loads the detail through
 * ResidentApi.getSignInfo, and bindDetail copies it into the views. The title-bar action depends
 * on the stored residentDetail: confirmUnsign releases the signing using the id and the signing
 * org, then posts a sticky UnSignChangeEvent and returns to ResidentListActivity. The history row
 * opens SignHistoryActivity with the same id.
 */
package com.belvalin.hs.g.fdm.doctor.module.resident;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.g.fdm.common.view.TitleBar;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.ResidentDetailItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.UnSignItem;
import com.belvalin.hs.g.fdm.doctor.entity.event.UnSignChangeEvent;
import com.belvalin.hs.g.fdm.doctor.request.ResidentApi;

import app.net.callback.ToastCallback;
import app.net.callback.ViewGroupCallback;

import org.greenrobot.eventbus.EventBus;

public class ResidentDetailActivity extends BaseActivity {

    private TextView nameText, docLabel, docNameText, ageText, genderText, signTypeText;
    private TextView nfcCardText, residenceAddressText, deliveryAddressText;
    private TextView mobileText;
    private TextView linkPhoneText, communityHospitalText;
    private TextView districtHospitalText, cityHospitalText;
    private LinearLayout districtLayout, cityLayout;
    private LinearLayout historyLayout;

    private String residentId;
    private ResidentDetailItem residentDetail;
    private ResidentApi residentService;

    @Override
    protected void initConfig() {
        super.initConfig();

        // Read before initWithState, which closes the screen when the id is empty.
        residentId = getIntent().getStringExtra("id");
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();

        titleBar.setTitle("签约详情");
        // The action can be tapped before the detail loads, so confirmUnsign checks for a loaded
        // detail first.
        titleBar.addAction(new TitleBar.TitleBarAction("解约") {
            @Override
            public void onClick(View v) {
                confirmUnsign();
            }
        });
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_resident_detail);

        nameText = (TextView) findViewById(R.id.tv_name);
        docLabel = (TextView) findViewById(R.id.tv_qyys);
        docNameText = (TextView) findViewById(R.id.tv_doc_name);
        ageText = (TextView) findViewById(R.id.tv_age);
        genderText = (TextView) findViewById(R.id.tv_gender);
        signTypeText = (TextView) findViewById(R.id.tv_sign_type);

        nfcCardText = (TextView) findViewById(R.id.tv_nfc_card);
        residenceAddressText = (TextView) findViewById(R.id.tv_reside_address);
        deliveryAddressText = (TextView) findViewById(R.id.tv_delivery_address);
        mobileText = (TextView) findViewById(R.id.tv_mobile_phone);
        linkPhoneText = (TextView) findViewById(R.id.tv_link_phone);

        communityHospitalText = (TextView) findViewById(R.id.tv_community_hospital);
        districtHospitalText = (TextView) findViewById(R.id.tv_district_hospital);
        cityHospitalText = (TextView) findViewById(R.id.tv_city_hospital);

        districtLayout = (LinearLayout) findViewById(R.id.ll_district);
        cityLayout = (LinearLayout) findViewById(R.id.ll_city);

        historyLayout = (LinearLayout) findViewById(R.id.ll_history);
        historyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ResidentDetailActivity.this,
                        SignHistoryActivity.class);
                // Passes the same id as this screen, so the history shown belongs to this
                // resident.
                intent.putExtra("id", residentId);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initWithState(Bundle savedInstanceState) {
        if (TextUtils.isEmpty(residentId)) {
            DialogToastUtils.showShortToast(this, "数据缺失, 请重试");
            finish();
            return;
        }

        residentService = new ResidentApi();
        // The first load uses display mode 0, and retries in loadDetail use 1.
        loadDetail(0);
    }

    /**
     * Needs a loaded detail with a signing org, because the release request sends
     * residentDetail.signOrg as hospitalId.
     */
    private void confirmUnsign() {
        if (residentDetail == null || TextUtils.isEmpty(residentId)
                || TextUtils.isEmpty(residentDetail.signOrg)) {
            DialogToastUtils.showShortToast(this, "数据缺失, 请稍后重试");
            return;
        }

        DialogToastUtils.showConfirmDialog2(this, "确认解约?", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnSignItem item = new UnSignItem();
                // The resident id is sent as the person card number.
                item.personcard = residentId;
                item.hospitalId = residentDetail.signOrg;

                ResidentApi service = new ResidentApi();
                // A loading dialog covers the request from onStart until onFinish.
                service.releaseSign(item, new ToastCallback() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        DialogToastUtils.showLoadingDialog(ResidentDetailActivity.this, "正在提交");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        DialogToastUtils.dismissLoadingDialog(ResidentDetailActivity.this);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        super.onSuccess(result);

                        // Posted as sticky, so a subscriber that registers after this screen
                        // closes still receives the latest UnSignChangeEvent.
                        EventBus.getDefault().postSticky(new UnSignChangeEvent());
                        Intent intent = new Intent(ResidentDetailActivity.this, ResidentListActivity.class);
                        // CLEAR_TOP with SINGLE_TOP returns to an existing ResidentListActivity in
                        // the task and removes the activities above it. That instance receives the
                        // intent through onNewIntent instead of being recreated.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        finish();
                    }
                });
            }
        });
    }

    /**
     * A null result leaves residentDetail and the views unchanged.
     */
    private void loadDetail(int displayMode) {
        residentService.getSignInfo(residentId, new ViewGroupCallback<ResidentDetailItem>(this, displayMode) {
            @Override
            public void onSuccess(ResidentDetailItem result) {
                super.onSuccess(result);
                if (result != null) {
                    residentDetail = result;
                    bindDetail(result);
                }
            }

            @Override
            public void onRetry() {
                super.onRetry();
                loadDetail(1);
            }
        });
    }

    private void bindDetail (ResidentDetailItem detail) {
        nameText.setText(detail.name);
        // A signType of "1" shows the in-district label, and any other non-empty value shows the
        // 1+1+1 label. An empty value hides the label but keeps its space.
        if (!TextUtils.isEmpty(detail.signType)) {
            signTypeText.setVisibility(View.VISIBLE);
            signTypeText.setText(detail.signType.equals("1") ? "区内签约" : "1+1+1 签约");
        } else {
            signTypeText.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(detail.famName)) {
            docNameText.setVisibility(View.VISIBLE);
            docLabel.setVisibility(View.VISIBLE);
            docNameText.setText(detail.famName);
        } else {
            docNameText.setVisibility(View.INVISIBLE);
            docLabel.setVisibility(View.INVISIBLE);
        }
        ageText.setText(detail.age);
        // A gender of "1" shows male, and any other non-empty code shows female. An empty code
        // leaves the text unchanged.
        if (!TextUtils.isEmpty(detail.gender)) {
            genderText.setText("1".equals(detail.gender) ? "男" : "女");
        }
        nfcCardText.setText(detail.nfcCard);
        residenceAddressText.setText(detail.addressFull);
        deliveryAddressText.setText(detail.dispatchAddressFull);
        mobileText.setText(detail.mobilePhone);
        linkPhoneText.setText(detail.phone);
        communityHospitalText.setText(detail.signOrgName);
        districtHospitalText.setText(detail.signOrgidLv2Name);
        cityHospitalText.setText(detail.signOrgidLv3Name);

        // The district and city rows collapse entirely when they have no name, unlike the labels
        // above, which stay invisible but keep their space.
        if (!TextUtils.isEmpty(detail.signOrgidLv2Name)) {
            districtLayout.setVisibility(View.VISIBLE);
        } else {
            districtLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(detail.signOrgidLv3Name)) {
            cityLayout.setVisibility(View.VISIBLE);
        } else {
            cityLayout.setVisibility(View.GONE);
        }

        // Runs after the setText above, replacing an empty community hospital with a notice that
        // there is no signing hospital.
        if (TextUtils.isEmpty(detail.signOrgName)) {
            communityHospitalText.setText("暂无签约医院");
        }
    }
}
