/*
 * Base for NFC screens that holds the adapter, pending intent, filter, tech lists and current tag
 * for subclasses. checkNfcEnabled shows a toast when the device has no NFC or has it switched off.
 */
package com.belvalin.hs.fdm.doctor;

import android.app.PendingIntent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;

public abstract class NfcBaseActivity extends BaseActivity {
    protected NfcAdapter nfcAdapter = null;
    protected PendingIntent pendingIntent = null;
    protected IntentFilter intentFilter = null;
    protected String[][] techLists;
    /**
     * Set true when a check starts and reset to false when the adapter is missing or disabled, so
     * it stays true only when NFC is usable.
     */
    protected boolean nfcChecking = false;
    protected Tag currentTag;
    public String tagInfo;

    protected void checkNfcEnabled() {
        nfcChecking = true;
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (nfcAdapter == null) {
            DialogToastUtils.showShortToast(this, "设备不支持NFC！");
            nfcChecking = false;
            return;
        }
        if (!nfcAdapter.isEnabled()) {
            DialogToastUtils.showShortToast(this, "请在系统设置中先启用NFC功能！");
            nfcChecking = false;
        }
    }
}
