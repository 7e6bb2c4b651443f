/*
 * Shows a sign protocol page, collects a handwritten signature and submits the sign record. The
 * sign button opens SignNameActivity, which posts a SignNameDoneEvent with the saved image path;
 * onEvent stores that path and shows a preview. The 完成 title action uploads the image through
 * SignatureImageManager, reads "id" from the JSON reply and passes it to submitSignature, which
 * sends signData through SignApi. When a finished submit has dataLoaded set, the screen posts
 * SignChangeEvent, may open the signed resident list, deletes stored signature images and closes.
 */
package com.belvalin.hs.g.fdm.doctor.module.resident;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.lanrelio.healthcloud.sign.client.entity.FamSignVo;
import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.common.util.ImageLoader;
import com.belvalin.hs.fdm.common.util.WebViewUtil;
import com.belvalin.hs.g.fdm.common.view.TitleBar;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.event.SignChangeEvent;
import com.belvalin.hs.g.fdm.doctor.entity.event.SignNameDoneEvent;
import com.belvalin.hs.g.fdm.doctor.request.SignApi;
import com.belvalin.hs.g.fdm.doctor.request.SignatureImageManager;
import com.belvalin.hs.fdm.doctor.util.UrlConstants;

import app.net.callback.ActivityCallback;
import app.net.callback.ToastCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 签约确认页面
 */
public class SignConfirmActivity extends BaseActivity {

    private ImageView signImageView;

    /**
     * Set only by onEvent; while it is empty, both upload and submit stop with a prompt to sign
     * first.
     */
    private String signPath;// 电子签名图片路径

    /**
     * Record read from the "extra_sign_data" extra; the screen closes at start-up if it is absent.
     */
    private FamSignVo signData;

    /**
     * Compared with SignApi.signVersion after submitting, to decide whether to open the signed
     * resident list.
     */
    private String signDataSource;

    /**
     * 上传签名图片，成功后用返回的 id 提交签约
     */
    private void uploadSignature() {
        if (TextUtils.isEmpty(signPath)) {
            DialogToastUtils.showShortToast(this, "请先签字");
        } else {
            // Upload starts only once a signature path exists; its reply drives the submit step.
            SignatureImageManager manager = new SignatureImageManager(this);
            manager.uploadAttachment(signPath, new ToastCallback<String>(true) {
                @Override
                public void onSuccess(String payload) {
                    super.onSuccess(payload);
                    DialogToastUtils.dismissLoadingDialog(SignConfirmActivity.this);
                    // A JSON parse error, or any exception thrown while starting the submit, is
                    // caught here and shown as the upload-failure toast.
                    try {
                        String id = "";
                        // An empty reply skips parsing, so the record is submitted with an empty
                        // signature id.
                        if(!TextUtils.isEmpty(payload)) {
                            JSONObject resultObj = JSONObject.parseObject(payload);
                            // An "id" value that is not a String is read as its text form.
                            id = resultObj.getString("id");
                        }
                        submitSignature(id);
                    } catch (Exception e) {
                        e.printStackTrace();
                        DialogToastUtils.showShortToast(SignConfirmActivity.this, "签名上传失败");
                    }
                }

                @Override
                public void onStart() {
                    super.onStart();
                    // The loading dialog opens when the upload starts and is dismissed on success
                    // or failure; submit then shows its own.
                    DialogToastUtils.showLoadingDialog(SignConfirmActivity.this);
                }

                @Override
                public void onFailure(Exception ex) {
                    super.onFailure(ex);
                    DialogToastUtils.dismissLoadingDialog(SignConfirmActivity.this);
                }
            });
        }
    }

    /**
     * 提交签约数据
     */
    private void submitSignature(String signId) {
        if (TextUtils.isEmpty(signPath)) {
            DialogToastUtils.showShortToast(this, "请先签字");
        } else {
            // signId is the uploaded image's id, or an empty string when the upload reply was
            // empty.
            SignApi signApi = new SignApi();
            signApi.submitSign(signData, signId, new ActivityCallback(this) {
                @Override
                public void onStart() {
                    super.onStart();
                    DialogToastUtils.showLoadingDialog(SignConfirmActivity.this, "正在提交");
                }

                @Override
                public void onSuccess(Object o) {
                    super.onSuccess(o);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Gated on the dataLoaded flag inherited from ActivityCallback; when it is
                    // false nothing below runs and the screen stays open for another try.
                    if (dataLoaded) {
                        EventBus.getDefault().post(new SignChangeEvent());
                        // Calling equals on the constant means a null source simply fails the
                        // match; only a matching source opens ResidentListActivity on its signed
                        // tab.
                        if(SignApi.signVersion.equals(signDataSource)){
                            Intent intent = new Intent(SignConfirmActivity.this, ResidentListActivity.class);
                            intent.putExtra(ResidentListActivity.EXTRA_TYPE, ResidentListActivity.TYPE_SIGNED);
                            startActivity(intent);
                        }
                        // Stored signature images are deleted after submission, then the screen
                        // closes.
                        SignatureImageManager manager = new SignatureImageManager(SignConfirmActivity.this);
                        manager.deleteOldSignatures();
                        finish();
                    }
                }
            });
        }
    }

    @Override
    protected void initWithState(Bundle savedInstanceState) {
        // Both values come from the launching intent; the source extra may be null.
        signData = (FamSignVo) getIntent().getSerializableExtra("extra_sign_data");
        signDataSource = getIntent().getStringExtra("extra_sign_data_source");
        // Without sign data there is nothing to submit, so the user is told and the screen closes.
        if (signData == null) {
            DialogToastUtils.showShortToast(this, "签约数据缺失");
            finish();
        }
    }

    /**
     * Called by EventBus with the path SignNameActivity posts after saving. A later signature
     * replaces the earlier path and preview.
     */
    @Subscribe
    public void onEvent(SignNameDoneEvent event) {
        signPath = event.path;
        new ImageLoader(this).display(signImageView, signPath);
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setTitle("签约确认");
        // Submission is reached only through this action and a successful upload.
        titleBar.addAction(new TitleBar.TitleBarAction("完成") {
            @Override
            public void onClick(View view) {
                uploadSignature();
            }
        });
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_sign_confirm);

        signImageView = (ImageView) findViewById(R.id.iv_sign_name);

        WebView protocolWebView = (WebView) findViewById(R.id.wb_protocol);
        WebViewUtil.setupWebView(protocolWebView);
        // The protocol page is loaded after WebViewUtil has configured the view.
        protocolWebView.loadUrl(UrlConstants.signProtocolUrl());

        // Opens signature capture; the result comes back through onEvent, not as an activity
        // result.
        findViewById(R.id.btn_sign).setOnClickListener(v -> {
            startActivity(new Intent(SignConfirmActivity.this, SignNameActivity.class));
        });
    }
}
