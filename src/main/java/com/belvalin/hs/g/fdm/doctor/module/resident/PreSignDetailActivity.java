/*
 * Shows a resident's pre-sign application, passed in as a serialized SignApply, and decides where
 * signing goes next. initConfig reads the extra, initViews binds the views, and initWithState
 * fills them from the application and from dictionary lookups, then fetches the resident's health
 * archive. That archive, held in residentItem, drives trySign: an already signed resident is
 * offered release of the pre-sign, a missing or incomplete archive leads to HealthArchiveActivity,
 * and a complete one opens SignActivity. A HealthArchiveChangeEvent refetches the archive, so the
 * next tap sees its current state.
 */
package com.belvalin.hs.g.fdm.doctor.module.resident;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.g.fdm.common.entity.BaseResponse;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.ResidentItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.SignApply;
import com.belvalin.hs.g.fdm.doctor.entity.event.HealthArchiveChangeEvent;
import com.belvalin.hs.g.fdm.doctor.entity.event.SignChangeEvent;
import com.belvalin.hs.g.fdm.doctor.request.DictionaryManager;
import com.belvalin.hs.g.fdm.doctor.request.ResidentApi;
import com.belvalin.hs.g.fdm.doctor.request.SignApi;

import app.net.callback.ActivityCallback;
import app.net.callback.ViewGroupCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PreSignDetailActivity extends BaseActivity implements OnClickListener {

    /**
     * Intent extra key under which the caller puts the SignApply; initConfig reads it.
     */
    public static String EXTRA_SIGN_APPLY = "sign_apply";
    private Context context = this;
    private SignApply signApply;
    /**
     * Archive returned by loadResident; it stays null until a successful response, and trySign
     * refuses to go on while it is null.
     */
    private ResidentItem residentItem;
    DictionaryManager dictionary;
    /**
     * Hospital name of the archive's managing org; loadResident fills it and shows it in
     * manageOrgText.
     */
    private String manageOrgName;

    TextView nameText;
    TextView idCardText;
    TextView manageOrgText;
    TextView cardKindText;
    TextView cardIdText;
    TextView genderText;
    TextView birthdayText;
    TextView mobileText;
    TextView signOrgLv1Text;
    TextView signOrgLv2Text;
    TextView signOrgLv3Text;
    Button signButton;
    private EditText addressEdit;
    private EditText dispatchEdit;

    ResidentApi residentService;
    private SignApi signService;

    @Override
    protected void initConfig() {
        super.initConfig();

        Bundle extras = getIntent().getExtras();
        // A missing key leaves signApply null, and initWithState checks for that before using it.
        this.signApply = (SignApply) extras.getSerializable(EXTRA_SIGN_APPLY);
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();

        titleBar.setTitle("签约信息");
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_pre_sign_detail);

        dictionary = DictionaryManager.getInstance();
        nameText = (TextView) findViewById(R.id.tv_name);
        idCardText = (TextView) findViewById(R.id.tv_id_card);
        manageOrgText = (TextView) findViewById(R.id.tv_ywgljgmc);
        cardKindText = (TextView) findViewById(R.id.tv_card_kind);
        cardIdText = (TextView) findViewById(R.id.tv_card_id);
        genderText = (TextView) findViewById(R.id.tv_gender);
        birthdayText = (TextView) findViewById(R.id.tv_birthday);
        mobileText = (TextView) findViewById(R.id.tv_mobile_phone);

        signOrgLv1Text = (TextView) findViewById(R.id.tv_signOrgidLv1);
        signOrgLv2Text = (TextView) findViewById(R.id.tv_signOrgidLv2);
        signOrgLv3Text = (TextView) findViewById(R.id.tv_signOrgidLv3);

        signButton = (Button) findViewById(R.id.btn_sign);
        LinearLayout addressLayout = (LinearLayout) findViewById(R.id.ll_address);
        addressEdit = (EditText) findViewById(R.id.et_addressOther);
        LinearLayout dispatchLayout = (LinearLayout) findViewById(R.id.ll_dispatch);
        dispatchEdit = (EditText) findViewById(R.id.et_dispatchOther);

        setListeners();
    }

    protected void setListeners() {
        signButton.setOnClickListener(this);
    }

    @Override
    protected void initWithState(Bundle savedInstanceState) {
        // The ID card number is required because loadResident queries the archive by it; without
        // it the screen closes instead of showing a partial record.
        if (signApply == null || TextUtils.isEmpty(signApply.getPersoncard())) {
            DialogToastUtils.showShortToast(this, "数据缺失, 请稍后再试");
            finish();
            return;
        }

        nameText.setText(signApply.getName());
        idCardText.setText(signApply.getPersoncard());
        cardKindText.setText(dictionary.getDictNameByIdAndCode(DictionaryManager.followUpDictId, signApply.getCardKind()));
        cardIdText.setText(signApply.getCardid());
        // manageOrgName is not loaded yet at this point, so loadResident sets this text again once
        // the archive arrives.
        manageOrgText.setText(manageOrgName);
        mobileText.setText(signApply.getMobilePhone());
        genderText.setText(dictionary.getDictNameByIdAndCode(DictionaryManager.sexDictId, signApply.getGender()));
        birthdayText.setText(signApply.getBirth());
        signOrgLv1Text.setText(dictionary.getHospitalNameById(signApply.getSignOrgid()));
        signOrgLv2Text.setText(dictionary.getHospitalNameById(signApply.getSignOrgidLv2()));
        signOrgLv3Text.setText(dictionary.getHospitalNameById(signApply.getSignOrgidLv3()));

        addressEdit.setText(signApply.getAddressOther());
        // The delivery address falls back to the residence address when none was given: an empty
        // dispatchOther with addressOther "X" shows "X" in both fields.
        dispatchEdit.setText(
                TextUtils.isEmpty(signApply.getDispatchOther()) ?
                        signApply.getAddressOther() : signApply.getDispatchOther());

        // The services are created only after validation passes, so loadResident and cancelPreSign
        // must not run before this point.
        residentService = new ResidentApi();
        signService = new SignApi();

        loadResident();
    }

    /**
     * Fetches the archive by ID card number and, on success, replaces residentItem even with a
     * null result; the managing-org name is looked up only when person info and its manageOrg code
     * are both present.
     */
    private void loadResident() {
        residentService.getArchiveInfo(signApply.getPersoncard(), new ViewGroupCallback<ResidentItem>(this) {
            @Override
            public void onSuccess(ResidentItem result) {
                super.onSuccess(result);
                residentItem = result;
                if (null != residentItem && null != residentItem.getPersonInfo()
                        && !TextUtils.isEmpty(residentItem.getPersonInfo().getManageOrg())) {
                    manageOrgName = DictionaryManager.getInstance().getHospitalNameById(
                            residentItem.getPersonInfo().getManageOrg());
                    manageOrgText.setText(manageOrgName);
                }
            }

            // Overridden with an empty body and no super call, so ViewGroupCallback's own
            // onResponse handling does not run for this request.
            @Override
            public void onResponse(BaseResponse resp) {
            }

            // A retry issues the same request again through loadResident.
            @Override
            public void onRetry() {
                super.onRetry();
                loadResident();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sign:
                trySign();
                break;
            default:
                break;
        }
    }

    /**
     * The checks run in a fixed order: archive loaded, a card number available, then signed status
     * before archive completeness. An already signed resident therefore never reaches the archive
     * or signing screens.
     */
    private void trySign() {
        if (residentItem == null) {
            DialogToastUtils.showShortToast(context, "健康档案数据缺失,请稍后再试");
            return;
        }

        // Prefers the archive's card number and falls back to the application's only when the
        // archive has no person info.
        String personCardNo = residentItem.getPersonInfo() == null ?
                signApply.getPersoncard() : residentItem.getPersonInfo().getPersoncardNo();
        if (TextUtils.isEmpty(personCardNo)) {
            DialogToastUtils.showShortToast(context, "数据缺失, 请稍后重试");
            return;
        }
        // For a signed resident the dialog shows the existing org and doctor, and confirming
        // releases this pre-sign, which needs the application id.
        if (ResidentItem.CODE_SIGNED.equals(residentItem.getSignStatus())) {
            DialogToastUtils.showConfirmDialog(context, "居民已签约",
                    "签约机构: " + residentItem.getSignOrg() + "\n签约医生: " + residentItem.getSignDoctor(), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (signApply != null && !TextUtils.isEmpty(signApply.getId())) {
                        cancelPreSign();
                    } else {
                        DialogToastUtils.showShortToast(PreSignDetailActivity.this, "预签id为空,无法解除预签");
                    }
                }
            });
            return;
        }

        // Copied to a final local so the dialog listeners below can capture it.
        final String cardNo = personCardNo;
        // Both archive cases open HealthArchiveActivity with the card number and person info. If
        // getCode matches none of the three codes, tapping the button does nothing.
        if (ResidentItem.CODE_ARCHIVE_NOT_CREATE.equals(residentItem.getCode())) {
            DialogToastUtils.showConfirmDialog2(context, "居民未建立健康档案，请建立健康档案后进行签约", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, HealthArchiveActivity.class);
                    intent.putExtra(HealthArchiveActivity.idCardKey, cardNo);
                    intent.putExtra(HealthArchiveActivity.personInfoKey, residentItem.getPersonInfo());
                    startActivity(intent);
                }
            });
        } else if (ResidentItem.CODE_ARCHIVE_NOT_COMPLETE.equals(residentItem.getCode())) {
            DialogToastUtils.showConfirmDialog2(context, "居民健康档案待完善，请完善健康档案后进行签约", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, HealthArchiveActivity.class);
                    intent.putExtra(HealthArchiveActivity.idCardKey, cardNo);
                    intent.putExtra(HealthArchiveActivity.personInfoKey, residentItem.getPersonInfo());
                    startActivity(intent);
                }
            });
        } else if (ResidentItem.CODE_ARCHIVE_COMPLETE.equals(residentItem.getCode())){
            // Only a complete archive leads to signing, and the same SignApply is passed on.
            Intent intent = new Intent(this, SignActivity.class);
            intent.putExtra(SignActivity.EXTRA_SIGN_APPLY, signApply);
            startActivity(intent);
        }
    }

    /**
     * Releases the pre-sign by application id. On success, a SignChangeEvent is posted so other
     * screens can refresh, and this screen closes.
     */
    private void cancelPreSign() {
        signService.releaseApply(signApply.getId(), new ActivityCallback(this) {
            @Override
            public boolean showsGenericError() {
                // Generic error and success messages are shown only while dataLoaded is false.
                return !dataLoaded;
            }

            @Override
            public boolean showsSuccessMessage() {
                return !dataLoaded;
            }

            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);

                EventBus.getDefault().post(new SignChangeEvent());
                PreSignDetailActivity.this.finish();
            }
        });
    }

    /**
     * Refetches the archive on the main thread whenever a HealthArchiveChangeEvent is delivered,
     * so residentItem reflects archive changes before the next sign attempt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHealthArchiveChangeEvent (HealthArchiveChangeEvent event) {
        loadResident();
    }
}
