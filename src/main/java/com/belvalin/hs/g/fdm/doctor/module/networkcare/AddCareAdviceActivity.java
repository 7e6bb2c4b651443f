/*
 * Collects care orders for one care application and submits them together. initConfig reads the
 * application from the person_info extra, and initWithState closes the screen if it has no
 * applyId; otherwise it fills the patient header. The order lines live in a CareBillingActivity
 * instance that initViews adds as a fragment. onNewIntent feeds items into that fragment and into
 * prescriptionItems from the advice_info and search_info extras. Submitting first requests a
 * location, then builds a CareDetailItem and posts it through NursingApi. On success it clears the
 * lines, posts CareApplyChangeEvent and finishes. Leaving with lines still unsent asks the user to
 * confirm first.
 */
package com.belvalin.hs.g.fdm.doctor.module.networkcare;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.util.location.LocationCallback;
import com.belvalin.hs.g.fdm.doctor.util.location.LocationHelper;
import com.belvalin.hs.g.fdm.common.view.TitleBar;
import com.belvalin.hs.g.fdm.doctor.entity.api.CareApplicationItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.CareDetailItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.CareDetailItem.DetailBean;
import com.belvalin.hs.g.fdm.doctor.entity.api.CareSearchItem;
import com.belvalin.hs.g.fdm.doctor.entity.event.CareApplyChangeEvent;
import com.belvalin.hs.g.fdm.doctor.request.AccountManager;
import com.belvalin.hs.g.fdm.doctor.request.NursingApi;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.net.callback.ActivityCallback;

public class AddCareAdviceActivity extends BaseActivity {
    private CareApplicationItem applyItem;
    private TextView nameText;
    private TextView sexText;
    private TextView ageText;
    /**
     * Added as a fragment in initViews. It owns the order lines and their total text, which
     * submit, confirmExit and updateAdvice all read or change.
     */
    private CareBillingActivity adviceFragment;
    private CareDetailItem careDetail;
    private NursingApi adviceService;
    /**
     * Holds the search results delivered as search_info. They are sent as prescriptionList, and
     * the list is replaced with a new empty one after a successful submit.
     */
    private List<CareSearchItem> prescriptionItems;

    private void confirmExit() {
        // With no lines the screen closes at once. Otherwise a dialog asks first, and its cancel
        // button has no listener, so cancelling just closes the dialog.
        if (adviceFragment.getDetails().size() == 0) {
            finish();
        } else {
            DialogToastUtils.showConfirmDialog(this, "提示", "新增医嘱尚未提交,确定返回 ? ", "确定", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            }, "取消", null).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // The back key and the title bar's left button both go through confirmExit, so unsent
        // lines are protected the same way.
        confirmExit();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DialogToastUtils.showShortToast(this, "添加成功");
        DetailBean info = (DetailBean) intent.getSerializableExtra("advice_info");
        if (info != null) {
            // The detail's id is overwritten with the application's applyId before it is added, so
            // every added line is tied to this application.
            info.id = applyItem.applyId;
            updateAdvice(false, info);
        }
        CareSearchItem caItem = (CareSearchItem) intent.getSerializableExtra("search_info");
        if (caItem != null) {
            prescriptionItems.add(caItem);
        }
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        // Assumes the intent has extras. If person_info is missing, applyItem stays null, and
        // initWithState handles that case by finishing.
        applyItem = (CareApplicationItem) getIntent().getExtras().getSerializable("person_info");
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setTitle("新增医嘱");
        titleBar.addAction(new TitleBar.TitleBarAction("提交") {
            @Override
            public void onAction(View view) {
                submit();
            }
        });
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmExit();
            }
        });
    }

    private void submit() {
        // An empty list shows a toast and returns before any location request is made.
        if (adviceFragment.getDetails().size() == 0) {
            DialogToastUtils.showShortToast(this, "列表为空，无法提交");
        } else {
            locateAndSubmit();
        }
    }

    private void locateAndSubmit() {
        LocationHelper.getInstance(this).requestLocation(new LocationCallback() {
            @Override
            public void onProviderStatus(int provider) {
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onLocation(Location location) {
                // A new CareDetailItem is built on each location result, so the submission
                // reflects the fragment's lines and total at that moment.
                careDetail = new CareDetailItem();
                careDetail.applyId = applyItem.applyId;
                careDetail.applyUserId = applyItem.applyUserId;
                careDetail.consumerId = applyItem.consumerId;
                careDetail.orderDoctorName = AccountManager.getInstance().getUser().name;
                careDetail.orderDoctorId = AccountManager.getInstance().getUser().getRegisterId();
                careDetail.total = adviceFragment.getTotalText();
                // The 0.00 placeholders stay when no location is returned. Otherwise they are
                // replaced with the coordinates as text, so a latitude of 31.2304 is sent as
                // 31.2304.
                careDetail.longitude = "0.00";
                careDetail.latitude = "0.00";
                careDetail.details = adviceFragment.getDetails();
                careDetail.prescriptionList = prescriptionItems;
                if (location != null) {
                    careDetail.latitude = String.valueOf(location.getLatitude());
                    careDetail.longitude = String.valueOf(location.getLongitude());
                }
                submitCareDetail();
            }
        }, false);
    }

    private void fillPatientInfo() {
        nameText.setText(applyItem.consumerName);
        ageText.setText(applyItem.consumerAge + "岁");
        // Only the string 1 shows 男. Any other value shows 女, and so does null, because
        // 1.equals(null) is false.
        sexText.setText("1".equals(applyItem.consumerGender) ? "男" : "女");
    }

    private void submitCareDetail() {
        // As in the other screens, the callback's own success message appears only while its
        // dataLoaded flag is false.
        adviceService.postAdviceDetail(careDetail, new ActivityCallback<Object>(this, true) {
            @Override
            public boolean showsSuccessMessage() {
                return !dataLoaded;
            }

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // Clears the fragment and gives prescriptionItems a new list instead of clearing
                // the old one, which careDetail.prescriptionList still points to.
                adviceFragment.clearDetails();
                prescriptionItems = new ArrayList<>();
                // Subscribers to CareApplyChangeEvent learn that the application's orders changed
                // before this screen closes.
                EventBus.getDefault().post(new CareApplyChangeEvent());
                finish();
            }
        });
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_add_care_advice);
        nameText = findViewById(R.id.tv_add_order_name);
        sexText = findViewById(R.id.tv_add_order_sex);
        ageText = findViewById(R.id.tv_add_order_age);
        adviceFragment = new CareBillingActivity();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.ll_care_advice_container, adviceFragment);
        ft.commit();
        // Created here so that onNewIntent and removeSearchItem always have a list to work on.
        prescriptionItems = new ArrayList<>();
        findViewById(R.id.btn_add_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search screen is started without expecting a result; this activity takes in
                // added items through onNewIntent.
                Intent intent = new Intent(AddCareAdviceActivity.this, SearchCareAdviceActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initWithState(Bundle savedInstanceState) {
        adviceService = new NursingApi();
        // A missing application, or one with an empty applyId, shows a toast and closes the screen
        // before the patient header is filled.
        if (applyItem == null || TextUtils.isEmpty(applyItem.applyId)) {
            DialogToastUtils.showShortToast(this, "数据缺失,请稍后重试");
            finish();
        } else {
            fillPatientInfo();
        }
    }

    /**
     * With isDeleted true the detail is removed from the fragment; with false it is added.
     */
    protected void updateAdvice(boolean isDeleted, DetailBean detail) {
        if (isDeleted) {
            adviceFragment.removeDetail(detail);
        } else {
            adviceFragment.addDetail(detail);
        }
    }

    protected void removeSearchItem(int position) {
        // A position equal to or past the end is ignored. For example, with two items, position 2
        // does nothing.
        if (prescriptionItems!=null&&position < prescriptionItems.size()) {
            prescriptionItems.remove(position);
        }
    }
}
