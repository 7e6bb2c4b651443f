package com.belvalin.hs.g.fdm.doctor.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.belvalin.hs.fdm.doctor.AppStart;
import com.belvalin.hs.fdm.doctor.J15Support;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.fdm.doctor.StandIn;
import com.belvalin.hs.fdm.doctor.util.MmkvStore;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J6 home dashboard and the jobs opened from it, from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    private static final String HOME = "app.clinic-service.example/fds/api/home?registerid=D1001";
    private static StandIn server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.start(null);
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    @Before
    public void setUp() throws Exception {
        System.setProperty("fdm.server", server.url);
        server.call("POST", "/__admin/reset", null);
    }

    private static String text(Activity a, int id) {
        return ((TextView) J15Support.findInTab(a, HomeFragment.class, id)).getText().toString();
    }

    @Test
    public void dashboardShowsCountsBadgesAndKeepsThemCached() throws Exception {
        server.addData("{\"replies\":{\"" + HOME + "\":{\"data\":{\"doctorCount\":\"12\",\"teamCount\":\"3\","
                + "\"hospitalCount\":\"1\",\"monthCount\":\"40\",\"todoNum\":2,\"unanswerdNum\":0,\"adUrls\":[\"/ad/1.jpg\"]}}}}");
        Activity main = AppStart.startLoggedIn();
        AppStart.waitFor(() -> "12".equals(text(main, R.id.tv_index_br)));
        assertEquals("3", text(main, R.id.tv_index_td));
        assertEquals("40", text(main, R.id.tv_index_by));
        assertEquals("王明", text(main, R.id.tv_name));
        assertEquals(View.VISIBLE, main.findViewById(R.id.todo_point).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.zixun_point).getVisibility());
        assertTrue(MmkvStore.getString("key_home_data").contains("\"doctorCount\":\"12\""));
    }

    @Test
    public void cachedDashboardStaysWhenTheServerFails() throws Exception {
        MmkvStore.putString("key_home_data", "{\"doctorCount\":\"7\",\"todoNum\":1}");
        server.addData("{\"replies\":{\"" + HOME + "\":{\"status\":500,\"message\":\"首页暂不可用\"}}}");
        Activity main = AppStart.startLoggedIn();
        AppStart.waitFor(() -> {
            try {
                return J15Support.sent(server, "/fds/api/home").size() > 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        AppStart.idle();
        assertEquals("7", text(main, R.id.tv_index_br));
        assertEquals(View.VISIBLE, main.findViewById(R.id.todo_point).getVisibility());
    }
}
