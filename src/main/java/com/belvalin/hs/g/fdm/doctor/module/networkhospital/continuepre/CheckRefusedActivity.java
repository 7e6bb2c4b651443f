/*
 * Rejects a repeat-prescription request, identified by the "extra_cp_id" extra, with a reason. The
 * submit button takes the reason either from the label of the checked preset radio button or from
 * the free-text box when the other option is checked. It stops with a toast when the reason is
 * empty and otherwise calls refuseRepeatPrescription. Once the request succeeds, the screen posts
 * ContinuePreFinishEvent and closes.
 */
package com.belvalin.hs.g.fdm.doctor.module.networkhospital.continuepre;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.g.fdm.doctor.entity.event.ContinuePreFinishEvent;
import com.belvalin.hs.g.fdm.doctor.request.DoctorApi;

import app.net.callback.ActivityCallback;

import org.greenrobot.eventbus.EventBus;

public class CheckRefusedActivity extends BaseActivity {

    private RadioGroup reasonGroup;
    private EditText otherReasonEdit;

    private String cpId;

    @Override
    protected void initWithState(Bundle savedInstanceState) {
        cpId = getIntent().getStringExtra("extra_cp_id");
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setTitle("审核不通过");
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_check_refused);
        reasonGroup = (RadioGroup) findViewById(R.id.rg_reason);
        otherReasonEdit = (EditText) findViewById(R.id.et_other_reason);
        findViewById(R.id.btn_submit).setOnClickListener(v -> {

            String reason;
            switch (reasonGroup.getCheckedRadioButtonId()) {
                case R.id.rb_reason_0:
                case R.id.rb_reason_1:
                case R.id.rb_reason_2:
                    // The label text of the checked preset button is itself the reason that is
                    // submitted.
                    reason = ((RadioButton) findViewById(reasonGroup.getCheckedRadioButtonId())).getText().toString();
                    break;
                case R.id.rb_reason_other:
                    reason = otherReasonEdit.getText().toString();
                    break;
                // Reached when nothing is checked, since getCheckedRadioButtonId then returns -1;
                // this leaves the reason empty.
                default:
                    reason = "";
            }

            if (TextUtils.isEmpty(reason)) {
                // -1 means no option is picked, so the message asks for a choice; otherwise the
                // other option was picked with empty text, so it asks for typed text.
                DialogToastUtils.showShortToast(this, reasonGroup.getCheckedRadioButtonId() == -1 ? "请选择审核不通过原因" : "请输入审核不通过原因");
                return;
            }

            submitRefusal(reason);
        });
    }

    private void submitRefusal(String reason) {
        DoctorApi api = new DoctorApi();
        api.refuseRepeatPrescription(cpId, reason, new ActivityCallback<String>(this, true) {
            @Override
            public void onFinish() {
                super.onFinish();
                // The success steps run only when dataLoaded is set; otherwise the screen stays
                // open with the chosen reason.
                if (dataLoaded) {
                    DialogToastUtils.showShortToast(CheckRefusedActivity.this, "提交成功");
                    // Any EventBus subscriber to ContinuePreFinishEvent hears of the submission
                    // before this screen closes.
                    EventBus.getDefault().post(new ContinuePreFinishEvent());
                    finish();
                }
            }
        });
    }
}
