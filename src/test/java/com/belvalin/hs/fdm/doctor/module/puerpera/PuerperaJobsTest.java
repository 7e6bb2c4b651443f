package com.belvalin.hs.fdm.doctor.module.puerpera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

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
import org.robolectric.shadows.ShadowDialog;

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
                + "\"" + PC + "/results?id=C1\":{\"data\":[{\"cfid\":\"C1\",\"recordid\":\"R1\",\"sfrq\":\"2026-12-10\"}]},"
                + "\"GET " + PC + "?cfid=C1&sfrq=2026-12-10\":{\"data\":{\"id\":\"C1\",\"recordid\":\"R1\","
                + "\"fangshiChanfu\":{\"ssy\":\"118\",\"szy\":\"76\"},\"fangshiXinshener\":[{\"xm\":\"孙丽之子\",\"bcsfgy\":\"2\"}],"
                + "\"guidance\":{},\"summary\":{\"fangshiDate\":\"2026-12-10\"}}}"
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

        // J31, view only: the recorded visit opens and every page, mother and newborn, follows.
        J17Support.find(detail, "2026-12-10");
        ((RecyclerView) detail.findViewById(R.id.recycler_view)).findViewById(R.id.tv_read).performClick();
        PuerperaFollowUpNewActivity visit = (PuerperaFollowUpNewActivity) AppStart.follow(detail);
        AppStart.waitFor(() -> visit.followUpItem != null);
        StringBuilder steps = new StringBuilder();
        for (int i = 0; i < 20 && visit.currentStep != 12; i++) {
            steps.append(visit.currentStep).append(' ');
            nextOnPage(visit);
        }
        assertEquals(steps.toString(), 12, visit.currentStep);
    }

    /** Taps the next button of the page on screen, and the go-on of a warning if one asks. */
    private static void nextOnPage(PuerperaFollowUpNewActivity visit) {
        View page = visit.getSupportFragmentManager().findFragmentByTag("followup" + visit.currentStep).getView();
        View next = J17Support.findNext(page);
        next.performClick();
        AppStart.idle();
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && J17Support.find(d.getWindow().getDecorView(), "确定") != null) {
            J17Support.tapInDialog("确定");
        }
    }
}
