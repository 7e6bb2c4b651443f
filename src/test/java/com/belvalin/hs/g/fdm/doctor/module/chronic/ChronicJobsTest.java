package com.belvalin.hs.g.fdm.doctor.module.chronic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.hs.fdm.doctor.AppStart;
import com.belvalin.hs.fdm.doctor.J17Support;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.fdm.doctor.StandIn;
import com.belvalin.hs.fdm.doctor.module.chronic.newchronic.ChronicFollowUpActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J25: the chronic-disease list and the follow-up wizard, from the home icon. */
@RunWith(RobolectricTestRunner.class)
public class ChronicJobsTest {

    private StandIn server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start(null);
        server.addData("{\"replies\":{\"portal.health.example/fdapp/api/chronic/list\":{\"data\":{\"more\":false,"
                + "\"content\":[{\"name\":\"张伟\",\"gender\":\"1\",\"age\":\"64\",\"personcardNo\":\"310106196001010033\","
                + "\"personcardType\":\"1\",\"chronicType\":\"21\",\"sflb\":\"1\",\"mbglbh\":\"M1\",\"personId\":\"P1\"}]}}}}");
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void chronicListOpensTheFollowUpWizard() throws Exception {
        Activity list = J17Support.openFromHome(R.id.iv_ic_manbing);
        assertEquals(ChronicListActivity.class, list.getClass());
        RecyclerView rows = J17Support.rows(list, R.id.recycler_view);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertNotNull(J17Support.find(list, "张伟"));
        assertTrue(server.journal().contains("hosOrgCode=H310106001"));

        rows.getChildAt(0).performClick();
        AppStart.idle();
        J17Support.tapInDialog("确定");
        Activity wizard = AppStart.follow(list);
        assertEquals(ChronicFollowUpActivity.class, wizard.getClass());
        assertNotNull(J17Support.find(wizard, "高血压随访"));
    }
}
