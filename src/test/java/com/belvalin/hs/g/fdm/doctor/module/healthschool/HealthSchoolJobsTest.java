/*
 * Walks from the home screen through the health-education prescription screens and through the
 * health-school drug search and article list. setUp provides a reply for every request these
 * screens make. Each step clicks a view and then takes the screen it started with AppStart.follow,
 * so each screen's class and shown data can be checked, and saves are checked in the server's
 * journal.
 */
package com.belvalin.hs.g.fdm.doctor.module.healthschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.hs.checkable.fdm.common.view.radiogroup.CodeValueRadioGroup;
import com.belvalin.hs.fdm.doctor.AppStart;
import com.belvalin.hs.fdm.doctor.FormWalker;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.fdm.doctor.StandIn;
import com.belvalin.hs.g.fdm.doctor.module.healtheducation.HealthEducationActivity;
import com.belvalin.hs.g.fdm.doctor.module.healtheducation.PrescriptionDetailActivity;
import com.belvalin.hs.g.fdm.doctor.module.healtheducation.SeePrescriptionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Health-education prescriptions, the drug lookup and the study articles. */
@RunWith(RobolectricTestRunner.class)
public class HealthSchoolJobsTest {

    /**
     * Host and path shared by the school endpoints, which differ from the doctor host used for
     * prescriptions.
     */
    private static final String SCH = "app.clinic-service.example/fds/api/";

    private StandIn server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start(null);
        // Five replies are registered: the prescription list, prescription RX1 fetched by GET, the
        // drug search for the typed keyword, the drug with drugId 42, and the news list of
        // category 25.
        server.addData("{\"replies\":{"
                + "\"doctor.health.example/fds/api/health-edu/rx/list\":{\"data\":{\"more\":false,\"content\":[{\"rxId\":\"RX1\","
                + "\"rxName\":\"低盐饮食\",\"suitCrowds\":\"1\"}]}},"
                + "\"GET doctor.health.example/fds/api/health-edu/rx?rxId=RX1\":{\"data\":{\"rxName\":\"低盐饮食\",\"rxContent\":\"每日盐少于5克\",\"suitCrowds\":\"1\"}},"
                + "\"" + SCH + "health-sch/drug/list?query=阿司匹林\":{\"data\":{\"more\":false,\"content\":[{\"drugId\":42,\"drugName\":\"阿司匹林肠溶片\"}]}},"
                + "\"" + SCH + "health-sch/drug?drugId=42\":{\"data\":{\"drugName\":\"阿司匹林肠溶片\"}},"
                + "\"" + SCH + "information/v1/newslist?categoryId=25\":{\"data\":{\"more\":false,\"content\":[{\"id\":\"A1\","
                + "\"title\":\"春季养生\",\"summary\":\"顺应时节\",\"author\":\"中医科\",\"createDate\":\"2026-12-01\",\"url\":\"https://news.example/a1\"}]}}"
                + "}}");
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void prescriptionsAreListedViewedAndWritten() throws Exception {
        Activity menu = FormWalker.openFromHome(R.id.iv_ic_jiankang);
        assertEquals(HealthEducationActivity.class, menu.getClass());
        menu.findViewById(R.id.ll_ckcf).performClick();
        Activity list = AppStart.follow(menu);
        assertEquals(SeePrescriptionActivity.class, list.getClass());
        RecyclerView rows = FormWalker.rows(list, R.id.recycler_view);
        // The first row is RX1, whose detail request the GET reply answers.
        rows.getChildAt(0).performClick();
        Activity view = AppStart.follow(list);
        // The content field is filled only after that reply arrives, hence the wait.
        AppStart.waitFor(() -> "每日盐少于5克".contentEquals(((EditText) view.findViewById(R.id.et_content)).getText()));

        // The menu screen is still alive, so the next job starts from it without going back.
        menu.findViewById(R.id.ll_xzcf).performClick();
        PrescriptionDetailActivity write = (PrescriptionDetailActivity) AppStart.follow(menu);
        FormWalker.find(write, "保存").performClick();
        // Saving with an empty prescription name is refused with a toast.
        assertEquals("处方名称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) write.findViewById(R.id.et_cfmc)).setText("适量运动");
        ((ViewGroup) write.findViewById(R.id.rg_hsrq)).getChildAt(1).performClick();
        ((EditText) write.findViewById(R.id.et_content)).setText("每周运动五次");
        // With the name, the second crowd option and the content filled in, the save goes through
        // and the screen finishes.
        FormWalker.find(write, "保存").performClick();
        AppStart.waitFor(write::isFinishing);
        String journal = server.journal();
        assertTrue(journal, journal.contains("适量运动") && journal.contains("每周运动五次"));
        // After saving, the screen started next from the writer is the HealthEducationActivity
        // menu.
        assertEquals(HealthEducationActivity.class, AppStart.follow(write).getClass());
    }

    @Test
    public void drugLookupAndStudyArticles() throws Exception {
        Activity school = FormWalker.openFromHome(R.id.iv_ic_xueyuan);
        assertEquals(HealthSchoolActivity.class, school.getClass());
        school.findViewById(R.id.rl_check).performClick();
        Activity search = AppStart.follow(school);
        assertEquals(SearchMedicineActivity.class, search.getClass());
        EditText input = search.findViewById(R.id.et_search_content);
        input.setText("阿司匹林");
        // Pressing Enter in the field sends the search for the typed keyword.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        RecyclerView drugs = FormWalker.rows(search, R.id.rec_add_examine_recent);
        // The result row shows the drugName from the search reply.
        assertNotNull(FormWalker.find(search, "阿司匹林肠溶片"));
        drugs.getChildAt(0).performClick();
        Activity drug = AppStart.follow(search);
        assertEquals(MedicineDetailsActivity.class, drug.getClass());
        // The detail screen shows the name only once the drugId 42 reply arrives.
        AppStart.waitFor(() -> FormWalker.find(drug, "阿司匹林肠溶片") != null);

        // Articles come from the newslist reply for category 25, and tapping a row opens
        // ArticleWebViewActivity.
        school.findViewById(R.id.rl_zyxy).performClick();
        Activity articles = AppStart.follow(school);
        assertEquals(ChineseStudyListActivity.class, articles.getClass());
        RecyclerView rows = FormWalker.rows(articles, R.id.rv_zyxy);
        assertNotNull(FormWalker.find(articles, "春季养生"));
        rows.getChildAt(0).performClick();
        Activity page = AppStart.follow(articles);
        assertEquals(ArticleWebViewActivity.class, page.getClass());
    }
}
