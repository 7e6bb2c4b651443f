/*
 * Shows a resident's basic details and, when the next button is pressed, sends an activation-check
 * request through PortalApi. The request combines the activation id with the resident's ID card
 * number, and both come from intent extras read in initConfig. A loading dialog covers the request
 * from start to finish. On success, it posts CheckActivationChangeEvent on the default EventBus.
 * It then finishes if the resident is already signed, or otherwise asks whether to open
 * SignActivity.
 */
package com.belvalin.hs.g.fdm.doctor.module.chronic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.common.util.EmojiUtils;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.ResidentItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.PostHdjh;
import com.belvalin.hs.g.fdm.doctor.entity.event.CheckActivationChangeEvent;
import com.belvalin.hs.g.fdm.doctor.module.resident.SignActivity;
import com.belvalin.hs.g.fdm.doctor.request.PortalApi;

import app.net.callback.ToastCallback;

import org.greenrobot.eventbus.EventBus;

public class CheckActivationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra keys for the serializable ResidentItem and the activation id string, both read from
     * the same bundle.
     */
    public static String EXTRA_PERSON_ITEM = "person_item";
    public static String EXTRA_PERSON_ACTIVE_ID = "extra_person_acitveid";

    private TextView tvName;
    private TextView tvAge;
    private TextView tvGender;
    private TextView tvAddress;
    private TextView tvPhone;
    private Button btnNext;

    private String activeId;
    private ResidentItem resident;
    /**
     * Rebuilt on each button press from activeId and the resident's card number.
     */
    private PostHdjh activationRequest;

    private void bindViews() {
        tvName = (TextView) findViewById(R.id.tv_name);
        tvAge = (TextView) findViewById(R.id.tv_age);
        tvGender = (TextView) findViewById(R.id.tv_gender);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        btnNext = (Button) findViewById(R.id.btn_next_hdjh);

        btnNext.setOnClickListener(this);
    }

    @Override
    protected void initWithState(Bundle savedInstanceState) {
        // Views are filled only when a resident was passed; a gender code other than "1" or "2"
        // leaves the gender text as laid out.
        if (null != resident) {
            tvName.setText(resident.getName());
            tvAge.setText(resident.getAge());
            if ("1".equals(resident.getGender())) {
                tvGender.setText("男");
            } else if ("2".equals(resident.getGender())) {
                tvGender.setText("女");
            }
            tvPhone.setText(resident.getMobile());
            tvAddress.setText(resident.getAddress());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next_hdjh:
                // With no resident, or a card number that toStringOrEmpty turns into an empty
                // string, the screen just closes and no request is sent.
                if (null == resident || "".equals(EmojiUtils.toStringOrEmpty((Object) resident.getPersonInfo().getPersoncardNo()))) {
                    finish();
                    return;
                } else {
                    activationRequest = new PostHdjh();
                    activationRequest.setId(activeId);
                    activationRequest.setPersoncard(resident.getPersonInfo().getPersoncardNo());

                    // showsSuccessMessage is overridden to return false, and onSuccess shows its
                    // own short toast.
                    new PortalApi().activatePortal(activationRequest, new ToastCallback() {
                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // This dismissal pairs with the loading dialog shown in onStart.
                            DialogToastUtils.dismissLoadingDialog(CheckActivationActivity.this);
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                            DialogToastUtils.showLoadingDialog(CheckActivationActivity.this, "正在核对激活");
                        }

                        @Override
                        public boolean showsSuccessMessage() {
                            return false;
                        }

                        @Override
                        public void onSuccess(Object o) {
                            super.onSuccess(o);
                            DialogToastUtils.showShortToast(CheckActivationActivity.this, "核对激活成功");
                            EventBus.getDefault().post(new CheckActivationChangeEvent());
                            // A signed resident closes the screen. Otherwise a confirm dialog
                            // offers to open SignActivity with the card number and the resident,
                            // and both buttons finish this screen.
                            if (ResidentItem.CODE_SIGNED.equals(resident.getSignStatus())) {
                                finish();
                            } else {
                                DialogToastUtils.showConfirmDialog(CheckActivationActivity.this, null, "居民已激活，未签约，是否签约", "签约", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(CheckActivationActivity.this, SignActivity.class);
                                        intent.putExtra(SignActivity.EXTRA_ID_CARD, resident.getPersonInfo().getPersoncardNo());
                                        intent.putExtra(SignActivity.EXTRA_RESIDENT_INFO, resident);
                                        startActivity(intent);
                                        finish();
                                    }
                                }, "取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                            }
                        }
                    });
                }
                break;
        }
    }

    @Override
    protected void initConfig() {
        super.initConfig();

        // The intent must carry extras, because activeId and resident are both read from this
        // bundle without a null check.
        Bundle mBundle = getIntent().getExtras();
        activeId = mBundle.getString(EXTRA_PERSON_ACTIVE_ID);
        resident = (ResidentItem) mBundle.getSerializable(EXTRA_PERSON_ITEM);
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();

        titleBar.setTitle("核对激活");
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_chronic_check_activation);

        bindViews();
    }
}
