package com.belvalin.hs.fdm.doctor.module.sickbed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belvalin.hs.fdm.doctor.AppStart;
import com.belvalin.hs.fdm.doctor.J17Support;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.fdm.doctor.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J27–J29: sick-bed patients, their bed records, doctor's orders and bed checks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class SickbedJobsTest {

    private static final String BED = "app.clinic.example/fds/api/";

    private StandIn server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start(null);
        server.addData("{\"replies\":{"
                + "\"" + BED + "familybed/list/v2?bedRegStatus=2\":{\"data\":{\"more\":false,\"content\":[{\"bedRegId\":\"B7\","
                + "\"name\":\"赵强\",\"gender\":\"1\",\"age\":\"70\",\"address\":\"静安区1号\",\"bedCreateDate\":\"2026-12-01\",\"createDays\":\"14\"}]}},"
                + "\"" + BED + "familybed/list/v2?bedRegStatus=3\":{\"data\":{\"more\":false,\"content\":[]}},"
                + "\"" + BED + "familybed/v2?bedRegId=B7\":{\"data\":{\"bedRegId\":\"B7\",\"name\":\"赵强\",\"gender\":\"1\",\"age\":\"70\","
                + "\"bedNo\":\"JC-7\",\"prepaidAmount\":\"500\",\"arrears\":\"0\",\"hospitalName\":\"示例社区卫生服务中心\","
                + "\"docAdviceList\":[{\"orderDate\":\"2026-12-02\",\"orders\":[]}],"
                + "\"bedCheckList\":[{\"checkDate\":\"2026-12-03\",\"checkContent\":\"血压平稳\"}]}},"
                + "\"" + BED + "yp/familybed/emr/info?bedRegId=B7\":{\"data\":{\"telephone\":\"13900000007\",\"homeaddress\":\"静安区1号\"}},"
                + "\"" + BED + "yp/familybed/cancel/info?bedRegId=B7\":{\"data\":{}}"
                + "}}");
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void bedListLeadsToTheBedRecordsAndItsFourTabs() throws Exception {
        Activity list = J17Support.openFromHome(R.id.iv_ic_bingchuang);
        assertEquals(SickbedListActivity.class, list.getClass());
        RecyclerView rows = J17Support.rows(list, R.id.recycler_view);
        assertNotNull(J17Support.find(list, "赵强"));

        rows.getChildAt(0).performClick();
        Activity detail = AppStart.follow(list);
        assertEquals(SickbedDetailActivity.class, detail.getClass());
        AppStart.waitFor(() -> J17Support.find(detail, "JC-7") != null);
        ViewPager pager = detail.findViewById(R.id.vp_history);
        for (int i = 0; i < 4; i++) {
            pager.setCurrentItem(i);
            J17Support.layout(detail);
            if (i == 2) {
                AppStart.waitFor(() -> {
                    J17Support.layout(detail);
                    return J17Support.find(detail, "血压平稳") != null;
                });
            }
        }
        AppStart.waitFor(() -> {
            try {
                String j = server.journal();
                return j.contains("emr/info") && j.contains("cancel/info");
            } catch (Exception e) {
                return false;
            }
        });
    }
}
