/*
 * Walks the constitution survey end to end through real clicks. The list screen shows the one
 * patient from the canned list reply, and a row opens the exam. Each of its five pages is answered
 * and advanced, and the reply to the POSTed answers becomes the result screen. tick() and
 * answerAll() both idle after every click, so a page's listeners have run before the next lookup.
 * The server journal shows the submission carried the patient taken from the list.
 */
package com.belvalin.hs.fdm.doctor.module.chinesemedicine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.hs.checkable.fdm.common.view.radiogroup.CodeValueRadioGroup;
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

/** The 33-question constitution identification from the list to its result. */
@RunWith(RobolectricTestRunner.class)
public class ChineseMedicineJobsTest {

    private StandIn server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start(null);
        // Replies are keyed by host and path, and one key carries a POST method prefix. The tzbs
        // reply holds the constitution name the final screen must show.
        server.addData("{\"replies\":{"
                + "\"gateway.example/fdapp/api/chronic/list\":{\"data\":{\"more\":false,\"content\":[{\"name\":\"周敏\",\"gender\":\"2\","
                + "\"age\":\"58\",\"personcardNo\":\"310106196801010044\",\"chronicType\":\"21\"}]}},"
                + "\"POST service.example/fds/api/tcm/tzbs\":{\"data\":{\"bsjg\":\"平和质\",\"bsjgCode\":\"1\",\"list\":[]}}"
                + "}}");
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** Ticks the choice with this code in a question group. */
    private static void tick(View group, String code) {
        // A choice is found by a view tag equal to its code. A code with no matching tag gives
        // null, and the click throws.
        group.findViewWithTag(code).performClick();
        AppStart.idle();
    }

    /** Ticks 有时 (code 3) in every question group on the page. */
    private static void answerAll(View view) {
        // A radio group is ticked and not searched further. Other containers are walked
        // depth-first, so every group on the page gets code 3 in layout order.
        if (view instanceof CodeValueRadioGroup) {
            tick(view, "3");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) answerAll(((ViewGroup) view).getChildAt(i));
        }
    }

    @Test
    public void thirtyThreeAnswersGiveTheConstitutionResult() throws Exception {
        Activity list = FormWalker.openFromHome(R.id.iv_ic_zybs);
        assertEquals(ChineseMedicineListActivity.class, list.getClass());
        RecyclerView rows = FormWalker.rows(list, R.id.recycler_view);
        assertNotNull(FormWalker.find(list, "周敏"));
        rows.getChildAt(0).performClick();
        ChineseExamActivity exam = (ChineseExamActivity) AppStart.follow(list);
        // Question 2 must agree with question 1: 没有 twice is refused.
        tick(exam.findViewById(R.id.question_1), "1");
        tick(exam.findViewById(R.id.question_2), "5");
        assertEquals("第1题选没有，第2题不能选没有.很少和有时", ShadowToast.getTextOfLatestToast());

        for (int step = 0; step < 5; step++) {
            Fragment page = exam.getSupportFragmentManager().findFragmentByTag("ChineseExamActivity" + step);
            // The message records the step, where the activity actually is and the answers so far,
            // so a page that refused to advance shows why.
            assertNotNull("step " + step + " at " + exam.currentStep + " answers " + exam.answers, page);
            answerAll(page.getView());
            page.getView().findViewById(R.id.btn_next).performClick();
            AppStart.idle();
        }
        // The last page's next submits the answers and finishes the exam. After five pages the
        // answers list should hold 33 entries.
        AppStart.waitFor(() -> exam.isFinishing());
        assertEquals(33, exam.answers.size());
        String journal = server.journal();
        // The card number from the list reply must reach the submission.
        assertTrue(journal, journal.contains("310106196801010044"));
        Activity result = AppStart.follow(exam);
        assertEquals(ChineseExamAllDoneActivity.class, result.getClass());
        assertNotNull(FormWalker.find(result, "平和质"));
    }
}
