/*
 * Opens PhotoPickActivity through its PICK_PHOTO action and taps the camera cell. It then plays
 * the camera's part by writing a file and returning RESULT_OK, and reads the chosen photo back
 * from the result intent. The file must land where the activity's content URI points, which is why
 * the external storage root is taken from StoragePaths before the screen starts.
 */
package com.belvalin.hs.g.fdm.common.view.photopick;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.belvalin.hs.fdm.common.util.StoragePaths;
import com.belvalin.hs.fdm.doctor.AppStart;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.common.entity.PhotoModel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/** The screen behind PhotoPicker's PICK_PHOTO: the camera cell takes a photo and hands it back. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickActivityTest {

    @Test
    public void photoTakenWithTheCameraCellGoesBackToTheCaller() throws Exception {
        AppStart.prepareDevice();
        // StoragePaths keeps the external storage of the first test that loaded it; the provider must share it.
        ShadowEnvironment.setExternalStorageDirectory(StoragePaths.cameraDir.getParentFile().getParentFile().toPath());
        // A default PickConfig under "param" is all the screen needs to open.
        Intent pick = new Intent("com.belvalin.hs.fdm.doctor.PICK_PHOTO").putExtra("param", new PhotoPicker.PickConfig());
        Activity activity = Robolectric.buildActivity(PhotoPickActivity.class, pick).setup().visible().get();
        // The camera cell can appear after setup, so the lookup waits for it.
        AppStart.waitFor(() -> activity.getWindow().getDecorView().findViewById(R.id.tv_camera_vc) != null);
        View camera = activity.getWindow().getDecorView().findViewById(R.id.tv_camera_vc);
        camera.performClick();

        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        // The URI's last segment is taken as the file name inside StoragePaths.cameraDir, and a
        // few bytes are written there as the captured photo.
        File photo = new File(StoragePaths.cameraDir, output.getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        // The result carries no data intent, so the screen has to find the photo through the URI
        // it handed out.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        @SuppressWarnings("unchecked")
        List<PhotoModel> chosen = (List<PhotoModel>) shadowOf(activity).getResultIntent().getSerializableExtra("imgUrlList");
        assertEquals(1, chosen.size());
        // The returned list holds one PhotoModel whose original path is the file's absolute path.
        assertEquals(photo.getAbsolutePath(), chosen.get(0).getOriginalPath());
    }
}
