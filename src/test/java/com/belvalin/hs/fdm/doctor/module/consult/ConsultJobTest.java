/*
 * Exercises the consult tab against canned replies: a home count that lights the tab's dot, one
 * question in the doctor's list, one in the public unanswered list, and the detail of the first.
 * The detail's reply box is tried first with text that is too short and then with an emoji, before
 * a valid answer goes out. The journal shows the two refused replies never reached the server. The
 * final check ties the sent answer back to the dot on the main screen.
 */
package com.belvalin.hs.fdm.doctor.module.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.belvalin.hs.fdm.doctor.AppStart;
import com.belvalin.hs.fdm.doctor.UserTaps;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.fdm.doctor.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The consult tab's two lists, a question's detail, replies refused and sent. */
@RunWith(RobolectricTestRunner.class)
public class ConsultJobTest {

    private StandIn server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start(null);
        server.addData("{\"replies\":{"
                + "\"app.clinic-service.example/fds/api/home?registerid=D1001\":{\"data\":{\"unanswerdNum\":1}},"
                + "\"service.example/fds/api/answer/questions\":{\"data\":{\"content\":[{\"questionId\":\"Q1\","
                + "\"content\":\"最近血压偏高该怎么调理\",\"isAdopt\":0,\"answerNum\":\"0\",\"postTime\":\"2026-12-01\"}],\"more\":false}},"
                + "\"service.example/fds/api/answer/question/public/unanswered\":{\"data\":{\"content\":[{\"questionId\":\"Q2\","
                + "\"content\":\"孩子发烧三天未退\",\"isAdopt\":0,\"answerNum\":\"0\",\"postTime\":\"2026-12-02\"}],\"more\":false}},"
                + "\"GET service.example/fds/api/answer/question/Q1\":{\"data\":{\"name\":\"李华\",\"gender\":\"女\",\"age\":\"75\","
                + "\"content\":\"最近血压偏高该怎么调理\",\"personcard\":\"310106195001010022\",\"answers\":[]}}}}");
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void bothListsThenDetailThenReply() throws Exception {
        Activity main = AppStart.startLoggedIn();
        // The dot shows once the home reply's unanswered count of 1 has been read.
        AppStart.waitFor(() -> main.findViewById(R.id.zixun_point).getVisibility() == View.VISIBLE);
        UserTaps.openTab(main, R.id.container_tab_home_2);
        UserTaps.waitForText(main, "最近血压偏高");
        ViewPager pager = main.findViewById(R.id.vp_container);
        // This tap starts the detail screen. The pager is switched before the detail is followed,
        // so the second list is checked while the started intent is still pending.
        UserTaps.tapRow(main.getWindow().getDecorView(), "最近血压偏高");
        pager.setCurrentItem(1);
        UserTaps.waitForText(main, "孩子发烧三天未退");

        Activity detail = AppStart.follow(main);
        assertEquals(ConsultDetailActivityNew.class, detail.getClass());
        UserTaps.waitForText(detail, "李华");
        EditText reply = detail.findViewById(R.id.et_reply);

        reply.setText("多喝水");
        detail.findViewById(R.id.btn_reply).performClick();
        assertEquals("请输入15字以上的回答内容", ShadowToast.getTextOfLatestToast());
        // This text is long enough but ends in a surrogate pair, which the reply check refuses.
        reply.setText("建议低盐饮食，每天测量血压并按时服药\uD83D\uDE00");
        detail.findViewById(R.id.btn_reply).performClick();
        assertEquals("回答内容不可包含表情文字", ShadowToast.getTextOfLatestToast());
        // Neither refused reply was sent.
        assertFalse(server.journal().contains("建议低盐"));

        reply.setText("建议低盐饮食，每天早晚测量血压并按时服药");
        detail.findViewById(R.id.btn_reply).performClick();
        // The cleared box marks the reply as accepted and sent.
        AppStart.waitFor(() -> reply.getText().length() == 0);
        String journal = server.journal();
        assertTrue(journal, journal.contains("建议低盐饮食，每天早晚测量血压并按时服药"));
        // The answered question no longer counts: the consult tab's dot goes.
        assertEquals(View.GONE, main.findViewById(R.id.zixun_point).getVisibility());
    }
}
