/*
 * Captures a handwritten signature on a LinePathView in landscape. Confirm works only after the
 * view has been touched: it deletes older signature images, saves the view as a bitmap through
 * SignatureImageManager, posts the file path in a SignNameDoneEvent for SignConfirmActivity, and
 * closes. Clear wipes the drawing, and cancel closes without posting anything.
 */
package com.belvalin.hs.g.fdm.doctor.module.resident;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.event.SignNameDoneEvent;
import com.belvalin.hs.g.fdm.doctor.request.SignatureImageManager;
import com.belvalin.hs.fdm.doctor.util.BitmapUtils;
import com.belvalin.hs.g.fdm.doctor.view.LinePathView;
import com.belvalin.hs.fdm.doctor.BaseActivity;

import org.greenrobot.eventbus.EventBus;

public class SignNameActivity extends BaseActivity {

    /**
     * Created when the field is initialised, with this activity as its context.
     */
    private SignatureImageManager helper = new SignatureImageManager(this);

    @Override
    protected void initWithState(Bundle savedInstanceState) {

    }

    @Override
    protected void setOrientation() {
        // Fixed to landscape so the signature area is wider.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setTitle("手写签名");
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_sign_name);

        LinePathView signView = (LinePathView) findViewById(R.id.sign_view);
        // The background is transparent, so only the strokes are drawn over whatever is behind the
        // view.
        signView.setBackColor(ContextCompat.getColor(this, R.color.transparent));

        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            // getTouched false means nothing was drawn, so the user is prompted and nothing is
            // saved or posted.
            if (signView.getTouched()) {
                // Older signature images are deleted before the new one is saved.
                helper.deleteOldSignatures();
                String filePath = helper.saveSignature(BitmapUtils.viewToBitmap(signView));
                EventBus.getDefault().post(new SignNameDoneEvent(filePath));
                finish();
            } else {
                DialogToastUtils.showShortToast(this, "请在签名处签名");
            }
        });
        findViewById(R.id.btn_clear).setOnClickListener(v -> signView.clear());
        findViewById(R.id.btn_cancel).setOnClickListener(v -> finish());
    }
}
