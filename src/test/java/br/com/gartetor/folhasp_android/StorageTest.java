/*
 * Runs Robolectric tests that call GartetorApp's storage methods directly and then read the Realm
 * store back. Each test starts from a deleted default Realm and builds editions and page lists
 * with small helpers, and stored opens a short-lived Realm for each lookup. The cases cover id
 * assignment on download, repeated IV setup, and pruning of automatic downloads both by count and
 * when automatic download is turned off.
 */
package br.com.gartetor.folhasp_android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

import br.com.gartetor.folhasp_android.activities.ScreensTestBase;
import br.com.gartetor.folhasp_android.events.EventDownloadFinished;
import br.com.gartetor.folhasp_android.models.AppConfig;
import br.com.gartetor.folhasp_android.models.HomeResponse;
import br.com.gartetor.folhasp_android.models.Issue;
import br.com.gartetor.folhasp_android.models.Page;
import br.com.gartetor.folhasp_android.models.PagesResponse;
import br.com.gartetor.folhasp_android.models.UserConfiguration;
import io.realm.Realm;

/** Stored editions, the IV record and automatic-download pruning, through GartetorApp's own code. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    private GartetorApp app;

    @Before
    public void setUp() throws Exception {
        ScreensTestBase.deviceRetrofit();
        app = (GartetorApp) RuntimeEnvironment.getApplication();
        // The in-memory store lives as long as the JVM: start each test from an empty one.
        Realm.deleteRealm(Realm.getDefaultConfiguration());
    }

    private static HomeResponse edition(String ed, long date) {
        HomeResponse item = new HomeResponse();
        item.setEd(ed);
        item.setDate(date);
        // dateOnTop starts as "hoje, " plus ed, so a test can see that download replaces it; the C
        // case expects plain "C" afterwards.
        item.setDateOnTop("hoje, " + ed);
        return item;
    }

    private static PagesResponse pages(long pageId) {
        Page page = new Page();
        page.id = pageId;
        ArrayList<Page> list = new ArrayList<>();
        list.add(page);
        // Builds one page with the given id, plus an empty second list.
        return new PagesResponse(list, new ArrayList<>());
    }

    private static Issue stored(String ed) {
        Realm realm = Realm.getDefaultInstance();
        Issue issue = realm.where(Issue.class).equalTo("ed", ed).findFirst();
        realm.close();
        return issue;
    }

    @Test
    public void downloadStoresEachNewEditionUnderTheNextIdAfterTheHighest() {
        app.download(edition("A", 1), pages(11));
        app.download(edition("B", 2), pages(12));
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> r.where(Issue.class).equalTo("ed", "A").findFirst().deleteFromRealm());

        app.download(edition("C", 3), pages(13));
        app.download(edition("B", 2), pages(12));

        assertEquals(2, realm.where(Issue.class).count());
        realm.close();
        assertEquals(2, stored("B").dbID);
        assertEquals(3, stored("C").dbID);
        assertEquals("C", stored("C").dateOnTop);
        assertEquals(Long.valueOf(13), stored("C").pages.get(0).id);
    }

    @Test
    public void initializeConfigKeepsTheFirstIv() {
        AppConfig.initializeConfig();
        byte[] iv = AppConfig.getIV();
        AppConfig.initializeConfig();

        assertEquals(16, iv.length);
        assertArrayEquals(iv, AppConfig.getIV());
        Realm realm = Realm.getDefaultInstance();
        assertEquals(1, realm.where(AppConfig.class).count());
        realm.close();
    }

    /**
     * E1, E2 and E3, with dates 100, 300 and 200, go through the three-argument download with
     * true; M, with date 50, goes through the two-argument one.
     */
    private void storeAutomaticDownloads(boolean automatic, int kept) {
        // Runs first so a UserConfiguration row exists; otherwise findFirst in the transaction
        // below would return null.
        app.initializeAutomaticDownload();
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            UserConfiguration config = r.where(UserConfiguration.class).findFirst();
            config.setDownloadAutomatico(automatic);
            config.setNumeroDownloadMantidos(kept);
        });
        realm.close();
        app.download(edition("E1", 100), pages(1), true);
        app.download(edition("E2", 300), pages(2), true);
        app.download(edition("E3", 200), pages(3), true);
        app.download(edition("M", 50), pages(4));
    }

    @Test
    public void finishedDownloadPrunesTheOldestAutomaticEditionAndItsFiles() throws Exception {
        // Two of the three automatic editions are kept. The oldest by date is E1 at 100, so it
        // goes with its folder, while E2 at 300, E3 at 200 and the manual M at 50 stay, even
        // though M is older.
        storeAutomaticDownloads(true, 2);
        File dir = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "E1");
        // Creating the folder with a file in it lets the test show that pruning deletes files as
        // well as the record.
        assertTrue(dir.mkdirs());
        assertTrue(new File(dir, "1.pdf").createNewFile());

        app.onEvent(new EventDownloadFinished("E3"));

        assertNull(stored("E1"));
        assertFalse(dir.exists());
        assertEquals("E2", stored("E2").ed);
        assertEquals("E3", stored("E3").ed);
        assertEquals("M", stored("M").ed);
    }

    @Test
    public void automaticDownloadOffRemovesEveryAutomaticEdition() {
        storeAutomaticDownloads(false, 5);

        // With automatic download off, all three automatic editions are removed and the manual M
        // remains.
        app.callAutomaticDownload(edition("E4", 400), null);

        assertNull(stored("E1"));
        assertNull(stored("E2"));
        assertNull(stored("E3"));
        assertEquals("M", stored("M").ed);
    }
}
