/*
 * Checks the magazine screen. The list comes over https, a download goes through DownloadManager
 * into Download/zaiseoul, and the completion broadcast records the file on the Magazine row. A
 * downloaded magazine then opens through a PDF chooser. Further tests cover stored rows shown when
 * the list cannot be fetched, a raised version that forces a new download, and a file already on
 * disk that is recorded without any download. setUp records each URL the queue finishes. complete
 * creates the file and sends the broadcast the app waits for.
 */
package com.velrevo.zaiseoul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.velrevo.zaiseoul.database.LocalDatabase;
import com.velrevo.zaiseoul.database.Magazine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * PublicDirectory replaces the Environment shadow for every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MagazineTest.PublicDirectory.class)
public class MagazineTest {

    /** Android names a public folder without making it, as Robolectric's Environment does. */
    @Implements(Environment.class)
    public static class PublicDirectory extends ShadowEnvironment {
        @Implementation
        protected static File getExternalStoragePublicDirectory(String type) {
            return new File(ShadowEnvironment.getExternalStoragePublicDirectory(null), type);
        }
    }

    private Activity home;
    private Activity magazines;
    private ListView list;
    /**
     * Filled by the listener added in setUp, so a test can check which addresses were requested.
     */
    private final List<String> fetched = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppFlow.reset();
        home = AppFlow.home();
        // The listener is added after home returns and records the URL of each request the queue
        // finishes from then on.
        AppFlow.queue().addRequestFinishedListener(request -> fetched.add(request.getUrl()));
    }

    private void open() {
        magazines = AppFlow.open(home, R.id.slide_layout_magazine);
        list = (ListView) magazines.findViewById(R.id.magazine_list);
        AppFlow.waitFor(() -> list.getAdapter() != null);
    }

    private View button(int position) {
        return AppFlow.row(list, position).findViewById(R.id.magazine_downloaded);
    }

    private static int icon(View button) {
        // The background's resource id shows which icon the button shows: icon_download before a
        // download, icon_view_magazine after it.
        return shadowOf(button.getBackground()).getCreatedFromResId();
    }

    private static File pdf(String name) {
        // A file under the public Download/zaiseoul folder, for example
        // Download/zaiseoul/seoul_1.pdf.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/zaiseoul/" + name);
    }

    private ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) magazines.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    /** Plays the download manager: the file arrives and the broadcast announces its download. */
    private void complete(String name, long download) throws Exception {
        // The folder is not created for the test, so it is made before the file is written.
        pdf(name).getParentFile().mkdirs();
        assertTrue(pdf(name).createNewFile());
        // The id must match the download it finishes. The tests pass 0 for the first enqueued
        // request and 1 for the second, in request order.
        magazines.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, download));
        // A short idle lets the main looper deliver the broadcast to the app's receiver.
        AppFlow.idle(10);
    }

    /** The first magazine as an earlier visit stored it: version 1, downloaded. */
    private static void cacheSeoul1() throws Exception {
        Magazine old = new Magazine();
        old.setId("0");
        old.setName("seoul_1");
        old.setLogo("http://images.travelguide.example/magazine_seoul.png");
        old.setFile("http://files.travelguide.example/pdf/seoul_1.pdf");
        // The server lists this magazine at version 2, so a stored version 1 counts as out of
        // date.
        old.setVersion("1");
        // A stored relative path marks the row as downloaded.
        old.setDownloadFile("Download/zaiseoul/seoul_1.pdf");
        LocalDatabase.get().getMagazineDao().create(old);
    }

    private void assertOpensPdf(int position, String name) {
        button(position).performClick();
        // The app starts a chooser, which wraps the ACTION_VIEW intent for the PDF.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals(pdf(name).getPath(), view.getData().getPath());
    }

    @Test
    public void downloadedMagazineOpensInAPdfChooser() throws Exception {
        open();
        // The assertion message states why the https address must be among the fetched URLs.
        assertTrue("the list comes over https", fetched.contains("https://api.travelguide.example/android_magazine"));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Seoul magazine 1", AppFlow.text(AppFlow.row(list, 0), R.id.magazine_title));
        // A magazine that has not been downloaded shows the download icon.
        assertEquals(R.drawable.icon_download, icon(button(0)));

        button(0).performClick();
        assertEquals(1, downloads().getRequestCount());
        DownloadManager.Request request = downloads().getRequest(0);
        assertEquals("http://files.travelguide.example/pdf/seoul_1.pdf", shadowOf(request).getUri().toString());
        // The request writes into the same public folder that pdf names.
        assertEquals(pdf("seoul_1.pdf").getPath(), shadowOf(request).getDestination().getPath());

        complete("seoul_1.pdf", 0);
        // After the broadcast, the row stores the relative path, and the button switches to the
        // view icon.
        assertEquals("Download/zaiseoul/seoul_1.pdf", Magazine.getMagazineAllList().get(0).getDownloadFile());
        assertEquals(R.drawable.icon_view_magazine, icon(button(0)));
        assertOpensPdf(0, "seoul_1.pdf");
    }

    @Test
    public void twoDownloadsInFlightAreEachRecordedWhenTheyFinish() throws Exception {
        open();
        button(0).performClick();
        button(1).performClick();
        // Both requests are queued before either finishes. Each completion must then update only
        // the row whose download id it carries.
        assertEquals(2, downloads().getRequestCount());
        complete("seoul_1.pdf", 0);
        assertEquals("Download/zaiseoul/seoul_1.pdf", Magazine.getMagazineAllList().get(0).getDownloadFile());
        complete("busan_1.pdf", 1);
        assertEquals("Download/zaiseoul/busan_1.pdf", Magazine.getMagazineAllList().get(1).getDownloadFile());
    }

    @Test
    public void storedMagazinesShowWhenTheListCannotBeFetched() throws Exception {
        cacheSeoul1();
        // The server reads its data from this property, with stubs/data as the default. A missing
        // subfolder makes the list request fail, and the finally block restores the value for
        // later tests.
        String data = System.getProperty("contentserver.data", "stubs/data");
        System.setProperty("contentserver.data", new File(data, "missing").getPath());
        try {
            open();
        } finally {
            System.setProperty("contentserver.data", data);
        }
        // Only the stored row shows, and its saved path gives it the view icon.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Seoul magazine 1", AppFlow.text(AppFlow.row(list, 0), R.id.magazine_title));
        assertEquals(R.drawable.icon_view_magazine, icon(button(0)));
    }

    @Test
    public void changedVersionIsDownloadedAgainAndThenOpens() throws Exception {
        cacheSeoul1();
        pdf("seoul_1.pdf").getParentFile().mkdirs();
        // The version 1 file is already on disk, as an earlier visit left it.
        assertTrue(pdf("seoul_1.pdf").createNewFile());

        open();
        Magazine synced = Magazine.getMagazineAllList().get(0);
        assertEquals("2", synced.getVersion());
        assertTrue(synced.isUpdate());
        // After the sync the row is at version 2 and marked as an update, so it shows the download
        // icon even though the old file exists.
        assertEquals(R.drawable.icon_download, icon(button(0)));

        button(0).performClick();
        // The click deletes the old file before queuing the new download.
        assertFalse("the old file is dropped", pdf("seoul_1.pdf").exists());
        assertEquals(1, downloads().getRequestCount());
        complete("seoul_1.pdf", 0);
        // The completion broadcast clears the update flag.
        assertFalse(Magazine.getMagazineAllList().get(0).isUpdate());
        assertOpensPdf(0, "seoul_1.pdf");
    }

    @Test
    public void existingFileOnlyRecordsTheRow() throws Exception {
        pdf("busan_1.pdf").getParentFile().mkdirs();
        // The file exists but no row records it, so the click stores the path without enqueuing
        // any download.
        assertTrue(pdf("busan_1.pdf").createNewFile());
        open();
        button(1).performClick();
        assertEquals(0, downloads().getRequestCount());
        assertEquals("Download/zaiseoul/busan_1.pdf", Magazine.getMagazineAllList().get(1).getDownloadFile());
        assertOpensPdf(1, "busan_1.pdf");
    }
}
