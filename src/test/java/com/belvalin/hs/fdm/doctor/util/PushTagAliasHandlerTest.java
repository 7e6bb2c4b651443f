/*
 * Checks how PushTagAliasHandler.handleAliasResult stores a JPush alias result through MmkvStore,
 * under the key that joins "jpush_alias" with the mobile number kept under "user_mobile".
 */
package com.belvalin.hs.fdm.doctor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import cn.jpush.android.api.JPushMessage;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTagAliasHandlerTest {

    @Test
    public void onlyASuccessfulAliasIsStoredUnderTheKeyTheMainScreenChecks() {
        Application app = RuntimeEnvironment.getApplication();
        // MMKV has to be initialised on the application before MmkvStore can read or write
        // anything.
        MMKV.initialize(app);
        MmkvStore.putString("user_mobile", "13800000001");
        String key = "jpush_alias13800000001";

        // With 6002 as the third argument the alias is not written, so the key still reads null.
        PushTagAliasHandler.getInstance().handleAliasResult(app, new JPushMessage(1, "42", 6002));
        assertNull(MmkvStore.getDefaultString(key));
        PushTagAliasHandler.getInstance().handleAliasResult(app, new JPushMessage(2, "42", 0));
        assertEquals("42", MmkvStore.getDefaultString(key));
        // A code-0 result with a null alias overwrites the stored "42" with an empty string rather
        // than removing the key.
        PushTagAliasHandler.getInstance().handleAliasResult(app, new JPushMessage(3, null, 0));
        assertEquals("", MmkvStore.getDefaultString(key));
    }
}
