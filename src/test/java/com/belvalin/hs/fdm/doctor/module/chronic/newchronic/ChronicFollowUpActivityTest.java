package com.belvalin.hs.fdm.doctor.module.chronic.newchronic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;

import com.belvalin.hs.fdm.doctor.LoggedInScreens;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.ChronicItem;
import com.belvalin.hs.g.fdm.doctor.request.DictionaryManager;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChronicFollowUpActivityTest {

    private MockWebServer server;

    @Before
    public void login() throws Exception {
        server = LoggedInScreens.start();
        // BaseApp copies the dictionary database on a worker thread; the option lists read it.
        File db = RuntimeEnvironment.getApplication().getDatabasePath("fdad_dict16.db");
        long size = 0;
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("fdad_dict.db")) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) size += n;
        }
        for (long end = System.currentTimeMillis() + 10000; db.length() != size && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
    }

    @After
    public void stop() throws Exception {
        LoggedInScreens.stop(server);
    }

    // The add-medicine action follows the medication status chosen on the medication step.
    @Test
    public void takingMedicineShowsTheAddMedicineAction() {
        ChronicItem item = new ChronicItem();
        item.setChronicType(DictionaryManager.hypertensionCode);
        item.sflb = "1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChronicFollowUpActivity.class)
                .putExtra("chronic_item", item);
        ChronicFollowUpActivity activity = Robolectric.buildActivity(ChronicFollowUpActivity.class, intent).setup().get();
        activity.showFragment(4); // hypertension alone: the medication step
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        assertNull(LoggedInScreens.findText(decor, "添加药品"));

        View page = activity.getSupportFragmentManager().findFragmentByTag("ChronicFollowUpActivity4").getView();
        page.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 720, 2000);
        decor.findViewById(R.id.ll_gxy_fyqk).performClick();
        // The picker opens on the first status of the dictionary list: taken regularly.
        LoggedInScreens.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("规律", ((TextView) decor.findViewById(R.id.tv_gxy_fyqk)).getText().toString());
        assertEquals("1", activity.followUpItem.jyyFyqk);
        assertEquals(View.VISIBLE, decor.findViewById(R.id.ll_yw_yes).getVisibility());
        assertNotNull(LoggedInScreens.findText(decor, "添加药品"));
    }
}
