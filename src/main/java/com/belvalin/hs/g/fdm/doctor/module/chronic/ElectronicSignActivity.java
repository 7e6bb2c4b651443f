/*
 * Shows a resident's stored fingerprint signature in landscape and lets the doctor save it after
 * agreeing to a protocol. initConfig reads the resident id and doctor number from the intent,
 * initViews sets up the layout, title and save action, and initWithState creates the
 * ChronicRepository and fetches the signature. A successful fetch with a non-empty fingerprint
 * image fills the image view and sets fingerSigned, which saveSignature requires before it
 * submits. A successful submit posts a FollowUpChangeEvent and closes the screen.
 */
package com.belvalin.hs.g.fdm.doctor.module.chronic;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import app.net.callback.ActivityCallback;
import com.belvalin.hs.fdm.common.util.AppInfoUtil;
import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.g.fdm.common.view.TitleBar;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.ElectronicSignItem;
import com.belvalin.hs.g.fdm.doctor.entity.event.FollowUpChangeEvent;
import com.belvalin.hs.g.fdm.doctor.request.AccountManager;
import com.belvalin.hs.g.fdm.doctor.request.ChronicRepository;
import com.belvalin.hs.fdm.doctor.util.ImageUtils;

import org.greenrobot.eventbus.EventBus;

@Deprecated
public class ElectronicSignActivity extends BaseActivity {

    private String medicalNo;               //医生编号
    private String personId = "";           //居民ID
    private ChronicRepository signService;

    private ImageView fingerImageView;      //指纹
    private CheckBox protocolCheckBox;      //是否同意协议

    /**
     * Set only by a successful fetch with a non-empty fingerprint string; until then saving is
     * refused.
     */
    private boolean fingerSigned;           //指纹有无


    private void initSaveAction() {
        this.titleBar.addAction(new TitleBar.Action() {
            @Override
            public int getIconRes() {
                // The action has no icon resource (0) and shows the title 保存.
                return 0;
            }

            @Override
            public String getTitle() {
                return "保存";
            }

            @Override
            public void onClick(View view) {
                // The protocol checkbox is tested first, so the fingerprint check in saveSignature
                // runs only once the protocol is agreed.
                if (!protocolCheckBox.isChecked())
                    DialogToastUtils.showShortToast(ElectronicSignActivity.this, "请先同意协议");
                else
                    saveSignature();
            }
        });

    }

    /**
     * 获取签名
     */
    private void loadSignature() {
        signService.fetchSignature(personId, new ActivityCallback<ElectronicSignItem>(this) {

            @Override
            public boolean showsGenericError() {
                return false;
            }

            @Override
            public void onSuccess(ElectronicSignItem electronicSignItem) {
                super.onSuccess(electronicSignItem);

                // A null or empty fingerImgStr leaves both the image view and fingerSigned
                // unchanged, so saving stays blocked.
                if (!TextUtils.isEmpty(electronicSignItem.fingerImgStr)) {
                    fingerSigned = true;
                    fingerImageView.setImageBitmap(ImageUtils.base64ToBitmap(electronicSignItem.fingerImgStr));
                }
            }
        });

    }

    /**
     * 保存签名
     */
    private void saveSignature() {
        if (!fingerSigned) {
            DialogToastUtils.showShortToast(ElectronicSignActivity.this, "暂无指纹");
            return;
        }
        ElectronicSignItem item = new ElectronicSignItem();
        // Encodes whatever the fingerprint view currently shows as Base64. This is the
        // loaded image.
        item.fingerImgStr = ImageUtils.bitmapToBase64(ImageUtils.drawableToBitmap(fingerImageView.getDrawable()));
        item.deviceNo = AppInfoUtil.getDeviceNo();
        item.deviceType = "2";
        item.personId = personId;
        item.meidicNo = medicalNo;
        // hospitalid is read from the user that AccountManager holds at save time, not when the
        // screen opened.
        item.hospitalid = AccountManager.getInstance().getUser().hospitalId;

        signService.submitSignature(item, new ActivityCallback<Object>(this) {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public boolean showsGenericError() {
                return false;
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                DialogToastUtils.showShortToast(ElectronicSignActivity.this, "保存成功");
                // The event goes to the default EventBus before finish, so its subscribers can
                // react to the saved signature.
                EventBus.getDefault().post(new FollowUpChangeEvent());
                ElectronicSignActivity.this.finish();
            }
        });

    }

    @Override
    protected void initWithState(Bundle state) {
        // The repository must exist before loadSignature runs; saveSignature also uses this same
        // instance.
        signService = new ChronicRepository();
        loadSignature();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void initConfig() {
        super.initConfig();

        // getStringExtra returns null for an absent extra, which replaces the empty-string default
        // of personId.
        this.personId = getIntent().getStringExtra("EXTRA_PERSON_ID");
        this.medicalNo = getIntent().getStringExtra("EXTRA_DOCTOR_NUMBER");
    }

    @Override
    protected void setOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void initViews() {
        setContentView(R.layout.activity_electronic_sign);
        titleBar.setTitle("电子签核");

        this.initSaveAction();

        // The fetch callback and saveSignature both use these views, so they must be bound before
        // either runs.
        this.fingerImageView = (ImageView) findViewById(R.id.finger_image_view);
        this.protocolCheckBox = (CheckBox) findViewById(R.id.protocol_checkbox);
    }
}
