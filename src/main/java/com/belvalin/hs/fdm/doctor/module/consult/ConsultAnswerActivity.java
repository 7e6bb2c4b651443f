/*
 * Lets the user write an answer to one consultation and send it from a title-bar action. The
 * consultation id comes from the launching intent under CONSULT_ID_EXTRA. After a successful
 * submit, the activity posts a ConsultDetailChangeEvent with that id, so a detail screen showing
 * it can reload, and then closes. Input is cut to MAX_LENGTH characters while typing. Sending
 * needs at least 15 characters and no emoji.
 */
package com.belvalin.hs.fdm.doctor.module.consult;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import app.net.callback.ToastCallback;
import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.common.util.EmojiUtils;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.common.view.TitleBar;
import com.belvalin.hs.g.fdm.doctor.entity.event.ConsultDetailChangeEvent;
import com.belvalin.hs.g.fdm.doctor.request.ConsultApi;

import org.greenrobot.eventbus.EventBus;

/**
 * 居民咨询 回答
 */

public class ConsultAnswerActivity extends BaseActivity {
    public static String CONSULT_ID_EXTRA = "consult_id";
    /**
     * The character limit enforced by the text watcher in limitContentLength.
     */
    private static int MAX_LENGTH = 300;
    ConsultApi presenter = ConsultApi.getInstance();
    private String consultId;
    private EditText contentInput;

    @Override
    protected void initWithState(Bundle savedInstanceState) {

    }

    @Override
    protected void initConfig() {
        super.initConfig();
        consultId = getIntent().getStringExtra(CONSULT_ID_EXTRA);
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setTitle("居民咨询");
        titleBar.addAction(new TitleBar.TitleBarAction("发送") {
            @Override
            public void onClick(View v) {
                submitAnswer();
            }
        });
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_consult_answer);
        contentInput = (EditText) findViewById(R.id.et_content);
        limitContentLength();
    }


    private void limitContentLength() {
        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Pasting until the text is 320 characters long deletes characters 300 to 320 and
                // keeps the first 300. The deletion fires afterTextChanged again, and that pass
                // sees exactly 300 and stops.
                if (s.toString().length() > MAX_LENGTH) {
                    s.delete(MAX_LENGTH, s.toString().length());
                }
            }
        });
    }

    private boolean isContentValid() {
        String content = contentInput.getText().toString();
        if (EmojiUtils.containsEmoji(content)) {
            showToast("回答内容不可包含表情文字");
            return false;
        }

        // The emoji check runs first, so its message wins when both fail. Length counts UTF-16
        // chars: 14 is rejected, and 15 passes.
        if (content.length() < 15) {
            showToast("请输入15字以上的回答内容");
            return false;
        }
        return true;
    }

    private void showToast(String message) {
        DialogToastUtils.showToast(this, message);
    }

    /**
     * 提交回答
     */
    private void submitAnswer() {
        if (!isContentValid()) {
            return;
        }

        String content = contentInput.getText().toString();

        // The loading dialog opens in onStart and closes in onFinish. The success handler posts
        // the change event before finish, so the detail screen learns of the new answer as this
        // screen closes.
        presenter.submitAnswer(consultId, content, new ToastCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                EventBus.getDefault().post(new ConsultDetailChangeEvent(consultId));
                finish();
            }

            @Override
            public void onStart() {
                super.onStart();
                DialogToastUtils.showLoadingDialog(ConsultAnswerActivity.this, "正在提交");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                DialogToastUtils.dismissLoadingDialog(ConsultAnswerActivity.this);
            }
        });
    }
}
