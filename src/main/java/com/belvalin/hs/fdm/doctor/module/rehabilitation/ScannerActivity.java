/*
 * Hosts a ZXing camera scanner and returns what it reads to the calling activity. A non-empty
 * decode comes back with result code 1 and the text under "scan_text". Pressing back returns code
 * 2 with a fixed message under the same key. The camera runs only between onResume and onPause,
 * and the view it runs in is looked up in initViews.
 */
package com.belvalin.hs.fdm.doctor.module.rehabilitation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.zxing.Result;
import com.belvalin.hs.fdm.common.util.LogUtils;
import com.belvalin.hs.fdm.common.util.Permission;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class ScannerActivity extends BaseActivity implements ZXingScannerView.ResultHandler{
    private ZXingScannerView scannerView;


    @Override
    protected void initWithState(Bundle savedInstanceState) {

    }

    @Override
    public void handleResult(Result result) {
        LogUtils.log("扫码="+result.getText());
        // An empty decode sets no result, so the caller receives the default cancelled result when
        // the activity finishes.
        if(result.getText().length()>0){
            Intent intent =new Intent();
            intent.putExtra("scan_text",result.getText());
            setResult(1,intent);
        }
        finish();
    }

    @Override
    protected Permission[] getPermissions() {
        return new Permission[]{Permission.CAMERA};
    }

    @Override
    public void onBackPressed() {
        LogUtils.log("扫码返回");
        Intent intent =new Intent();
        intent.putExtra("scan_text","退出扫码");
        setResult(2,intent);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Null until initViews has looked the view up, so both lifecycle methods check before
        // touching the camera.
        if (scannerView != null) {
            scannerView.stopCamera();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (scannerView != null) {
            // The handler is attached again on each resume before the camera starts, so decodes
            // keep reaching handleResult.
            scannerView.setResultHandler(this);
            scannerView.startCamera();
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_scanner);
        titleBar.setVisibility(View.GONE);
        scannerView = (ZXingScannerView) findViewById(R.id.zxing_scanner);
    }

}
