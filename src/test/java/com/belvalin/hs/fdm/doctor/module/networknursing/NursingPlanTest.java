/*
 * Drives a nurse's home visit from end to end under Robolectric, against a StandIn server that
 * setUp seeds with one nurse account and replies for the to-do list, the next-plan lookup and the
 * sign-in post. The one test logs in and opens the plan list, then the visit. It grants location
 * only after a first denial and submits once without a photo to reach the photo check. It then
 * hands a picked photo back as an activity result and submits again. Each step checks the screen,
 * the latest toast or the server's journal of sent requests, and relies on the replies and state
 * left by the steps before it.
 */
package com.belvalin.hs.fdm.doctor.module.networknursing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.hs.fdm.doctor.UserTaps;
import com.belvalin.hs.fdm.doctor.AppStart;
import com.belvalin.hs.fdm.doctor.JournalText;
import com.belvalin.hs.fdm.doctor.FormWalker;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.fdm.doctor.StandIn;
import com.belvalin.hs.g.fdm.common.entity.PhotoModel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The nurse's plan visit: list, next visit, sign in at the location, summary with an uploaded photo, finish. */
@RunWith(RobolectricTestRunner.class)
public class NursingPlanTest {

    /**
     * Every nursing reply key begins with this prefix; the sign-in key also carries POST, and
     * next?id=N1 ties the next-plan reply to plan N1 from the to-do reply.
     */
    private static final String NURSING = "mobile.health.example/fdapp/api/ihos/v1/nursing/";
    private StandIn server;

    @Before
    public void setUp() throws Exception {
        // A new server is started for each test and closed in tearDown.
        server = StandIn.start(null);
        // The mobile and password are the ones the test logs in with; plan N1's date 2026-12-15
        // and the next plan's 2026-12-22 come from these replies.
        server.addData("{\"accounts\":[{\"mobile\":\"13800000003\",\"password\":\"Nurse1234\",\"name\":\"孙护\","
                + "\"hospitalId\":\"H310106001\",\"role\":\"nurse\",\"personcard\":\"310106199001010044\",\"accessToken\":{\"registerId\":\"N1001\"}}],"
                + "\"replies\":{"
                + "\"" + NURSING + "todoList\":{\"data\":[{\"consumerName\":\"李华\",\"sex\":\"2\",\"age\":\"75\",\"phone\":\"13900000002\","
                + "\"nursingPlanVos\":[{\"id\":\"N1\",\"applyId\":\"A1\",\"medicalTechName\":\"换药\",\"planConfirmDate\":\"2026-12-15\"}]}]},"
                + "\"" + NURSING + "next?id=N1\":{\"data\":{\"id\":\"N2\",\"medicalTechName\":\"换药\",\"planConfirmDate\":\"2026-12-22\"}},"
                + "\"POST " + NURSING + "sign\":{\"data\":{\"signInDateTime\":\"2026-12-15 09:00\",\"signInDateTimeInterval\":\"1\"}}}}");
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void nurseSignsInUploadsAPhotoAndFinishesTheVisit() throws Exception {
        AppStart.prepareDevice();
        Activity main = AppStart.login(AppStart.launch(), "13800000003", "Nurse1234");
        UserTaps.tap(main.findViewById(R.id.iv_ic_hlwhl));
        Activity list = AppStart.follow(main);
        assertEquals(NursingPlanListActivity.class, list.getClass());
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // The reply holds one consumer with one plan, yet at least two adapter items are awaited;
        // scrolling to the last one makes sure it is attached before getChildAt reads it.
        AppStart.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() >= 2);
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        AppStart.idle();
        rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.tv_nursing).performClick();

        Activity visit = AppStart.follow(list);
        assertEquals(NursingPlanDetailActivity.class, visit.getClass());
        // The next-plan date shows that the next?id=N1 reply was fetched for the tapped plan and
        // bound to the screen.
        AppStart.waitFor(() -> "2026-12-22".contentEquals(((TextView) visit.findViewById(R.id.tv_next_plan_date)).getText()));

        // A GPS fix at 31.22, 121.45 becomes the last known location, so the sign-in has a
        // position to read and send.
        LocationManager lm = (LocationManager) visit.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.22);
        here.setLongitude(121.45);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // Location is allowed in the system's dialog, and then read.
        String[] location = {android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION};
        // Permissions are denied first so the tap has to ask; the request is captured, the
        // permissions are granted and the result is delivered by hand.
        shadowOf(visit.getApplication()).denyPermissions(location);
        visit.findViewById(R.id.tv_sign_in).performClick();
        ShadowActivity.PermissionsRequest ask = shadowOf(visit).getLastRequestedPermission();
        shadowOf(visit.getApplication()).grantPermissions(location);
        visit.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        // The sign-in button hides once the sign reply is handled; the journal holds request
        // bodies escaped, hence the backslash-quote pattern around the latitude.
        AppStart.waitFor(() -> visit.findViewById(R.id.tv_sign_in).getVisibility() == View.GONE);
        assertTrue(JournalText.sent(server, "finishedLatitude\\\":\\\"31.22"));

        // With the agreement ticked and content typed but no photo, submit is refused with the
        // toast asking for a photo upload.
        visit.findViewById(R.id.tv_agree_service).performClick();
        ((EditText) visit.findViewById(R.id.et_nursing_content)).setText("伤口愈合良好");
        FormWalker.find(visit.getWindow().getDecorView(), "提交").performClick();
        assertEquals("请上传照片", ShadowToast.getTextOfLatestToast());

        GridView grid = visit.findViewById(R.id.gv_photos);
        // The first grid cell's image starts the PICK_PHOTO action for a result; Robolectric
        // records the intent instead of running it.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.tupian).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(visit).getNextStartedActivityForResult();
        assertEquals("com.belvalin.hs.fdm.doctor.PICK_PHOTO", pick.intent.getAction());
        // A real 40x40 JPEG is written to the cache directory, so the path handed back points to a
        // readable file.
        File photo = new File(visit.getCacheDir(), "wound.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        PhotoModel picked = new PhotoModel();
        picked.setOriginalPath(photo.getAbsolutePath());
        ArrayList<PhotoModel> chosen = new ArrayList<>();
        chosen.add(picked);
        // The result carries a list with one PhotoModel under imgUrlList; the wait checks that the
        // activity's photos list now holds exactly that one entry.
        shadowOf(visit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("imgUrlList", chosen));
        AppStart.waitFor(() -> ((NursingPlanDetailActivity) visit).photos.size() == 1);

        FormWalker.find(visit.getWindow().getDecorView(), "提交").performClick();
        // The second submit, now with a photo, ends with the activity finishing, and the journal
        // must then hold the file field, the finish endpoint and the summary.
        AppStart.waitFor(visit::isFinishing);
        String sent = server.journal();
        assertTrue(sent.contains("nursingFile") && sent.contains("/nursing/finish") && sent.contains("nursingSummary"));
    }
}
