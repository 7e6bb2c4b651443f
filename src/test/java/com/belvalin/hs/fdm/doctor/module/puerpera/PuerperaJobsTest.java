/*
 * Exercises the postnatal-care screens under Robolectric, with a StandIn server whose replies
 * cover the list of women, one woman's visit results and the saved record of her 2026-12-10 visit.
 * One test reads that history and steps through the recorded visit in view-only mode. The other
 * fills each page of a new visit, noting which steps were reached and any toast that held a step
 * back, then submits the summary. Pages are fragments found by the tag "followup" plus the
 * activity's currentStep, and step 12, the summary, ends both loops.
 */
package com.belvalin.hs.fdm.doctor.module.puerpera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.hs.fdm.doctor.AppStart;
import com.belvalin.hs.fdm.doctor.FormWalker;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.fdm.doctor.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Postnatal women, their visit history and a postnatal follow-up. */
@RunWith(RobolectricTestRunner.class)
public class PuerperaJobsTest {

    private static final String PC = "doctor.health.example/fds/api/postnatalCare";

    private StandIn server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start(null);
        // Woman C1 in the list links the results reply (id=C1); the record reply is keyed by the
        // result's cfid and its sfrq date, and its mother and newborn parts fill the view-only
        // pages.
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
        Activity list = FormWalker.openFromHome(R.id.iv_ic_funu);
        assertEquals(PuerperaListActivity.class, list.getClass());
        RecyclerView rows = FormWalker.rows(list, R.id.recycler_view);
        assertNotNull(FormWalker.find(list, "孙丽"));

        rows.getChildAt(0).performClick();
        Activity detail = AppStart.follow(list);
        assertEquals(PuerperaUserDetailActivity.class, detail.getClass());
        // Layout is forced inside the wait, so the recycler binds the result row before the date
        // text is searched for.
        AppStart.waitFor(() -> {
            FormWalker.layout(detail);
            return FormWalker.find(detail, "2026-12-10") != null;
        });
        // The list's age 29 is shown with a suffix, as 29岁.
        assertNotNull(FormWalker.find(detail, "29岁"));

        // View only: the recorded visit opens and every page, mother and newborn, follows.
        FormWalker.find(detail, "2026-12-10");
        ((RecyclerView) detail.findViewById(R.id.recycler_view)).findViewById(R.id.tv_read).performClick();
        PuerperaFollowUpNewActivity visit = (PuerperaFollowUpNewActivity) AppStart.follow(detail);
        // A non-null followUpItem means the record reply has loaded, so the pages have data to
        // show.
        AppStart.waitFor(() -> visit.followUpItem != null);
        StringBuilder steps = new StringBuilder();
        // Twenty taps at most stop a page that never advances from looping forever; the steps
        // string is the assertion message, so a failure lists the steps visited.
        for (int i = 0; i < 20 && visit.currentStep != 12; i++) {
            steps.append(visit.currentStep).append(' ');
            nextOnPage(visit);
        }
        assertEquals(steps.toString(), 12, visit.currentStep);
    }

    @Test
    public void aNewPostnatalVisitIsRecordedAndSent() throws Exception {
        Activity list = FormWalker.openFromHome(R.id.iv_ic_funu);
        FormWalker.rows(list, R.id.recycler_view).getChildAt(0).performClick();
        Activity detail = AppStart.follow(list);
        detail.findViewById(R.id.ll_follow_up).performClick();
        PuerperaFollowUpNewActivity visit = (PuerperaFollowUpNewActivity) AppStart.follow(detail);
        StringBuilder steps = new StringBuilder();
        for (int i = 0; i < 25 && visit.currentStep != 12; i++) {
            int step = visit.currentStep;
            steps.append(step).append(' ');
            // Each page is filled by FormWalker before its next button is pressed; the fragment is
            // looked up anew, because currentStep moves on after each advance.
            View page = visit.getSupportFragmentManager().findFragmentByTag("followup" + step).getView();
            FormWalker.fill(page);
            // Resetting toasts before the tap means a toast read afterwards belongs to this step;
            // when the step stays put, that toast is written in brackets after it, e.g. "3 (text)
            // ".
            ShadowToast.reset();
            FormWalker.findNext(page).performClick();
            AppStart.idle();
            FormWalker.goOn();
            if (visit.currentStep == step) steps.append('(').append(ShadowToast.getTextOfLatestToast()).append(") ");
        }
        // Mother 0-4 (step 5 only follows a finding), newborn 6-8, guidance 11, summary 12.
        assertEquals("0 1 2 3 4 6 7 8 11 ", steps.toString());
        View summary = visit.getSupportFragmentManager().findFragmentByTag("followup12").getView();
        ((EditText) summary.findViewById(R.id.et_xiaojie)).setText("恢复良好");
        FormWalker.fill(summary);
        FormWalker.find(visit, "提交").performClick();
        // The toast says the next visit's date must be later than this visit's, and after
        // cb_last_sui_fang is ticked the same submit goes through.
        assertEquals("下次随访时间必须大于随访时间", ShadowToast.getTextOfLatestToast());
        summary.findViewById(R.id.cb_last_sui_fang).performClick();
        FormWalker.find(visit, "提交").performClick();
        FormWalker.goOn();
        AppStart.waitFor(visit::isFinishing);
        String journal = server.journal();
        // The journal must record a POST to /fds/api/postnatalCare on doctor.health.example whose
        // escaped body carries the summary text as summaryRemark.
        assertTrue(journal, journal.contains("\"verb\":\"POST\",\"host\":\"doctor.health.example\",\"path\":\"/fds/api/postnatalCare\""));
        assertTrue(journal, journal.contains("\\\"summaryRemark\\\":\\\"恢复良好\\\""));
    }

    /** Taps the next button of the page on screen, and the go-on of a warning if one asks. */
    private static void nextOnPage(PuerperaFollowUpNewActivity visit) {
        // Nothing is filled here, because a recorded visit only has to advance page by page.
        View page = visit.getSupportFragmentManager().findFragmentByTag("followup" + visit.currentStep).getView();
        View next = FormWalker.findNext(page);
        next.performClick();
        AppStart.idle();
        FormWalker.goOn();
    }
}
