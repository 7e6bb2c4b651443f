/*
 * Checks the file picker screen opened with an upload address and a list of allowed endings. The
 * test logs in, mounts external storage and writes a PDF and a text file into Download, then
 * starts the picker allowing only .pdf. It checks that only the PDF is listed, that upload with
 * nothing chosen is refused by a toast, and that after the row is chosen the file's name and the
 * upload path appear among the StandIn server's records.
 */
package com.belvalin.hs.g.fdm.doctor.util.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalin.hs.fdm.doctor.AppStart;
import com.belvalin.hs.fdm.doctor.JournalText;
import com.belvalin.hs.fdm.doctor.FormWalker;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.fdm.doctor.StandIn;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A local file of the asked type is listed, chosen and uploaded to the page's upload address. */
@RunWith(RobolectricTestRunner.class)
public class SelectFileTest {

    private StandIn server;

    @Before
    public void setUp() throws Exception {
        // A new server per test, closed in tearDown.
        server = StandIn.start(null);
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void onlyTheAskedTypeIsListedAndTheChosenFileIsUploaded() throws Exception {
        AppStart.startLoggedIn();
        // Storage is marked mounted before the files are written under the external storage
        // directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File docs = new File(Environment.getExternalStorageDirectory(), "Download");
        docs.mkdirs();
        Files.write(new File(docs, "letter.pdf").toPath(), "%PDF-1.4 letter".getBytes());
        // The .txt file is the one the type filter must leave out.
        Files.write(new File(docs, "notes.txt").toPath(), "notes".getBytes());

        Activity pick = AppStart.start(new Intent(RuntimeEnvironment.getApplication(), SelectFileActivity.class)
                .putExtra("upload_url", "https://health.example/fdapp/api/file/v1/upload")
                .putExtra("file_type", new ArrayList<>(Arrays.asList(".pdf"))));
        RecyclerView rows = pick.findViewById(R.id.rv_file_list);
        // Waits for both the adapter count and a laid-out child, since the child's path view is
        // read next.
        AppStart.waitFor(() -> rows.getAdapter().getItemCount() == 1 && rows.getChildCount() == 1);
        assertTrue(((TextView) rows.getChildAt(0).findViewById(R.id.tv_file_path)).getText().toString().endsWith("letter.pdf"));

        FormWalker.find(pick.getWindow().getDecorView(), "上传").performClick();
        // With no row chosen, upload stops at this toast.
        assertEquals("文件路径为空，请选择或重新选择文件！", ShadowToast.getTextOfLatestToast());

        // Tapping the row's item view chooses the file before upload is pressed again.
        rows.getChildAt(0).findViewById(R.id.ll_item_file_view).performClick();
        FormWalker.find(pick.getWindow().getDecorView(), "上传").performClick();
        AppStart.waitFor(() -> JournalText.sent(server, "letter.pdf"));
        assertTrue(server.journal().contains("/fdapp/api/file/v1/upload"));
    }
}
