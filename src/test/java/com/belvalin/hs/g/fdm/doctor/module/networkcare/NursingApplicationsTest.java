/*
 * Follows a nursing application from the home icon through the list screen's two pages. The
 * StandIn server holds one current application (history=2), one past application (history=1) and
 * the advice details for the past one. The current application is opened, signed in, refused
 * without a reason, then agreed, which finishes it and starts the doctor-advice screen. The
 * history page's row then opens the detail screen, whose list must show the one advice entry.
 */
package com.belvalin.hs.g.fdm.doctor.module.networkcare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belvalin.hs.fdm.doctor.UserTaps;
import com.belvalin.hs.fdm.doctor.AppStart;
import com.belvalin.hs.fdm.doctor.FormWalker;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.fdm.doctor.StandIn;
import com.belvalin.hs.fdm.doctor.module.sickbed.DoctorAdviceActivity;
import com.belvalin.hs.g.fdm.doctor.view.ImageContainer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The doctor's nursing applications from the home icon: list, sign in, refuse unexplained, agree; history detail. */
@RunWith(RobolectricTestRunner.class)
public class NursingApplicationsTest {

    private static final String LIST = "mobile.health.example/fdapp/api/ihos/v2/nursing/apply/list";
    private StandIn server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start(null);
        // A1 carries two imageIds, which the application screen must show as two images. A9 is the
        // past application whose advice reply holds one details entry.
        server.addData("{\"replies\":{"
                + "\"" + LIST + "?history=2\":{\"data\":{\"content\":[{\"applyId\":\"A1\",\"applyStatus\":\"3\",\"bedRegId\":\"B1\","
                + "\"consumerName\":\"李华\",\"consumerGender\":\"2\",\"consumerAge\":\"75\",\"imageIds\":[\"F1\",\"F2\"]}],\"more\":false}},"
                + "\"" + LIST + "?history=1\":{\"data\":{\"content\":[{\"applyId\":\"A9\",\"applyStatus\":\"6\",\"consumerName\":\"张三\"}]}},"
                + "\"mobile.health.example/fdapp/api/ihos/v1/doctor/advice?applyId=A9\":{\"data\":{\"details\":[{\"name\":\"换药\"}]}}}}");
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void applicationIsSignedInRefusedWithoutReasonThenAgreedAndHistoryOpens() throws Exception {
        Activity main = AppStart.startLoggedIn();
        UserTaps.tap(main.findViewById(R.id.iv_ic_hlwhl));
        NetWorkCareListActivity list = (NetWorkCareListActivity) AppStart.follow(main);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        AppStart.waitFor(() -> rows.getAdapter() != null && rows.getChildCount() == 1);
        // The first page title counts the one row returned for history=2.
        assertEquals("护理任务(1)", ((ViewPager) list.findViewById(R.id.vp_container)).getAdapter().getPageTitle(0));

        rows.getChildAt(0).findViewById(R.id.tv_pg).performClick();
        Activity apply = AppStart.follow(list);
        assertEquals(CareApplicationActivity.class, apply.getClass());
        // rg_pg stays hidden until btn_sign. Signing in must make it visible and record the A1
        // signin path in the journal.
        assertEquals(View.GONE, apply.findViewById(R.id.rg_pg).getVisibility());
        assertEquals(2, ((ImageContainer) apply.findViewById(R.id.ic_image_uri)).getChildCount());

        apply.findViewById(R.id.btn_sign).performClick();
        AppStart.waitFor(() -> apply.findViewById(R.id.rg_pg).getVisibility() == View.VISIBLE);
        assertTrue(server.journal().contains("/nursing/apply/A1/signin"));

        apply.findViewById(R.id.crb_deny).performClick();
        FormWalker.find(apply.getWindow().getDecorView(), "提交").performClick();
        // Choosing deny and submitting with no reason is refused with the reason toast, and the
        // screen stays open for the agree choice.
        assertEquals("请输入拒绝理由", ShadowToast.getTextOfLatestToast());

        apply.findViewById(R.id.crb_agree).performClick();
        FormWalker.find(apply.getWindow().getDecorView(), "提交").performClick();
        AppStart.waitFor(apply::isFinishing);
        // The journal holds the request body as an escaped JSON string, so the id field appears
        // with backslash-escaped quotes.
        assertTrue(server.journal().contains("\\\"id\\\":\\\"A1\\\""));
        assertEquals(DoctorAdviceActivity.class.getName(), shadowOf(apply).getNextStartedActivity().getComponent().getClassName());

        ((ViewPager) list.findViewById(R.id.vp_container)).setCurrentItem(1);
        AppStart.idle();
        // The cast expects the second fragment in the manager's list to be the CareHistoryFragment
        // of page 1.
        CareHistoryFragment history = (CareHistoryFragment) list.getSupportFragmentManager().getFragments().get(1);
        RecyclerView done = history.getView().findViewById(R.id.recycler_view);
        AppStart.waitFor(() -> done.getChildCount() == 1);
        done.getChildAt(0).performClick();
        Activity detail = AppStart.follow(list);
        assertEquals(CareDetailActivity.class, detail.getClass());
        RecyclerView details = detail.findViewById(R.id.recycler_view);
        // One item, matching the single details entry in the A9 advice reply.
        AppStart.waitFor(() -> details.getAdapter() != null && details.getAdapter().getItemCount() == 1);
    }
}
