package com.belvalin.hs.g.fdm.doctor.module.todotasks;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.ArchivesItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.TodoTasksItem;
import com.belvalin.hs.g.fdm.doctor.entity.event.TodoChangeEvent;
import com.belvalin.hs.g.fdm.doctor.request.ResidentApi;

import app.net.callback.ToastCallback;

import org.greenrobot.eventbus.EventBus;

public class ArchivesImmigrationActivity extends BaseActivity implements View.OnClickListener {
    private TextView nameView;
    private TextView ageView;
    private TextView genderView;
    private TextView phoneView;
    private TextView addressView;
    private TextView fromOrgView;
    private TextView toOrgView;
    private Button agreeButton;
    private Button denyButton;

    private TodoTasksItem todoTasksItem;
    /**
     * Serves the fetch, agree and refuse requests. It is created in initWithState, so the buttons
     * depend on that method having run.
     */
    private ResidentApi stackAdapter;


    private void bindClickListeners() {
        agreeButton.setOnClickListener(this);
        denyButton.setOnClickListener(this);
    }

    /**
     * Drops everything up to and including the first "区" when that character sits within the first
     * three characters, or when the text starts with "上海市" or "浦东新区". Otherwise the text comes
     * back unchanged. For "上海市浦东新区X", "区" is at index 6 and the prefix matches, so the result is
     * "X". With no "区" at all, indexOf gives -1, which is below 3, so substring(0) returns the
     * whole text.
     */
    private String stripDistrictPrefix(String address) {
        if (address == null) {
            return null;
        }
        return address.indexOf("区") < 3 || address.startsWith("上海市") || address.startsWith("浦东新区")
                ? address.substring(address.indexOf("区") + 1)
                : address;
    }

    /**
     * Success toasts are suppressed. The phone field and both organisation fields are filled from
     * the result, and a null payload shows a toast instead.
     */
    private void loadArchiveInfo(final int type) {
        stackAdapter.fetchApply(todoTasksItem.getApplyId(),
                new ToastCallback<ArchivesItem>() {
                    @Override
                    public boolean showsSuccessMessage() {
                        return false;
                    }

                    @Override
                    public void onSuccess(ArchivesItem item) {
                        super.onSuccess(item);
                        if (item != null) {
                            phoneView.setText(item.getMobile());
                            fromOrgView.setText(stripDistrictPrefix(item.getFromOrg()));
                            toOrgView.setText(stripDistrictPrefix(item.getToOrg()));
                        } else {
                            DialogToastUtils.showShortToast(ArchivesImmigrationActivity.this, "档案迁入数据为空");
                        }
                    }
                });
    }

    @Override
    protected void initWithState(Bundle savedInstanceState) {
        // Without an item or an apply id none of the requests can be made, so the screen reports
        // missing data and finishes. The return stops the rest of the setup from running.
        if (todoTasksItem == null || TextUtils.isEmpty(todoTasksItem.getApplyId())) {
            DialogToastUtils.showShortToast(this, "数据缺失,请稍后重试");
            finish();
            return;
        }

        stackAdapter = new ResidentApi();
        if (todoTasksItem != null) {
            nameView.setText(todoTasksItem.getName());
            ageView.setText(todoTasksItem.getAge());
            // Gender code "2" shows the female label; every other value, null included, shows the
            // male one.
            genderView.setText(("2".equals(todoTasksItem.getGender())) ? "女" : "男");
            addressView.setText(todoTasksItem.getAddress());
        }
        loadArchiveInfo(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_agree:
                // Both buttons follow the same pattern and differ only in calling agreeApply or
                // refuseApply. finish is called only from onSuccess.
                stackAdapter.agreeApply(todoTasksItem.getApplyId(), new ToastCallback() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        DialogToastUtils.dismissLoadingDialog(ArchivesImmigrationActivity.this);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        DialogToastUtils.showLoadingDialog(ArchivesImmigrationActivity.this, "正在提交");
                    }

                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        EventBus.getDefault().post(new TodoChangeEvent());
                        finish();
                    }
                });
                break;
            case R.id.btn_deny:
                stackAdapter.refuseApply(todoTasksItem.getApplyId(), new ToastCallback() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        DialogToastUtils.dismissLoadingDialog(ArchivesImmigrationActivity.this);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        DialogToastUtils.showLoadingDialog(ArchivesImmigrationActivity.this, "正在提交");
                    }

                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        EventBus.getDefault().post(new TodoChangeEvent());
                        finish();

                    }
                });
                break;
        }
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        todoTasksItem = (TodoTasksItem) getIntent().getExtras().getSerializable("person_info");
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setTitle("档案迁入");
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_archives_immigration);

        nameView = (TextView) findViewById(R.id.tv_name);
        ageView = (TextView) findViewById(R.id.tv_age);
        genderView = (TextView) findViewById(R.id.tv_gender);
        phoneView = (TextView) findViewById(R.id.tv_phone);
        addressView = (TextView) findViewById(R.id.tv_address);
        fromOrgView = (TextView) findViewById(R.id.tv_sqjg);
        toOrgView = (TextView) findViewById(R.id.tv_qrjg);
        agreeButton = (Button) findViewById(R.id.btn_agree);
        denyButton = (Button) findViewById(R.id.btn_deny);

        bindClickListeners();
    }
}
