package com.belvalin.hs.fdm.doctor.module.puerpera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.hs.fdm.doctor.AppStart;
import com.belvalin.hs.fdm.doctor.J17Support;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.fdm.doctor.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J30–J31: postnatal women, their visit history and a postnatal follow-up. */
@RunWith(RobolectricTestRunner.class)
public class PuerperaJobsTest {

    private static final String PC = "doctor.health.example/fds/api/postnatalCare";

    private StandIn server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start(null);
        server.addData("{\"replies\":{"
                + "\"" + PC + "/list\":{\"data\":{\"more\":false,\"content\":[{\"id\":\"C1\",\"name\":\"孙丽\",\"age\":\"29\","
                + "\"restAddress\":\"静安区2号\",\"isFangshi\":\"0\",\"hasSigned\":true}]}},"
                + "\"" + PC + "/results?id=C1\":{\"data\":[{\"cfid\":\"C1\",\"recordid\":\"R1\",\"sfrq\":\"2026-12-10\"}]}"
                + "}}");
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void postnatalListShowsAWomansVisitHistory() throws Exception {
        Activity list = J17Support.openFromHome(R.id.iv_ic_funu);
        assertEquals(PuerperaListActivity.class, list.getClass());
        RecyclerView rows = J17Support.rows(list, R.id.recycler_view);
        assertNotNull(J17Support.find(list, "孙丽"));

        rows.getChildAt(0).performClick();
        Activity detail = AppStart.follow(list);
        assertEquals(PuerperaUserDetailActivity.class, detail.getClass());
        AppStart.waitFor(() -> {
            J17Support.layout(detail);
            return J17Support.find(detail, "2026-12-10") != null;
        });
        assertNotNull(J17Support.find(detail, "29岁"));
    }
}
