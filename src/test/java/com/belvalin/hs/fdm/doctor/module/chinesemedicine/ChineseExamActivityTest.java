/*
 * Drives the exam wizard's next button against the activity's own state rather than through the
 * question widgets. The activity is built with an empty ChronicItem, and the test fills its
 * answers list by hand, so each page's check reads only that list and currentStep. next() finds
 * the current page by its fragment tag and idles the main looper after the click, so any page
 * change has finished before the asserts run.
 */
package com.belvalin.hs.fdm.doctor.module.chinesemedicine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.belvalin.hs.fdm.doctor.LoggedInScreens;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.ChronicItem;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChineseExamActivityTest {

    private MockWebServer server;

    @Before
    public void login() throws Exception {
        server = LoggedInScreens.start();
    }

    @After
    public void stop() throws Exception {
        LoggedInScreens.stop(server);
    }

    /**
     * Tags are the activity's simple name plus the step index. A step with no page gives a null
     * fragment and the click throws, so callers pass only steps already shown.
     */
    private void next(ChineseExamActivity activity, int step) {
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("ChineseExamActivity" + step);
        page.getView().findViewById(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Each page's next button moves on only when its questions and all earlier ones are answered.
    @Test
    public void aPageMovesOnOnlyWhenEveryQuestionSoFarIsAnswered() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChineseExamActivity.class)
                .putExtra(ChineseExamActivity.EXTRA_PERSON_INFO, new ChronicItem());
        ChineseExamActivity activity = Robolectric.buildActivity(ChineseExamActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        next(activity, 0);
        assertEquals(0, activity.currentStep);
        // With no answers at all, step 0 stays and no page 1 fragment is ever added.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ChineseExamActivity1"));

        for (int i = 0; i < 6; i++) activity.answers.add("1");
        // Six answers cover the first page, but the empty string at index 3 still counts as
        // unanswered, so the page holds.
        activity.answers.set(3, "");
        next(activity, 0);
        assertEquals(0, activity.currentStep);

        activity.answers.set(3, "2");
        next(activity, 0);
        assertEquals(1, activity.currentStep);

        // The second page needs questions 1 to 12.
        next(activity, 1);
        assertEquals(1, activity.currentStep);
        for (int i = 6; i < 12; i++) activity.answers.add("3");
        next(activity, 1);
        assertEquals(2, activity.currentStep);
    }
}
