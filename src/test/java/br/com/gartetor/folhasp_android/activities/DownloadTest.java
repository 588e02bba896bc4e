/*
 * Drives edition downloads through the UI and DownloadService, checking the Realm Issue records,
 * the files under the app's files directory, the notifications and the server's download log.
 * tapDownload makes the app record the edition in Realm and request the service. runService then
 * takes that start Intent from the shadow application and runs the service as the system would, so
 * a download needs both calls, in that order. storedAutomatic and storedOffline seed Realm and
 * disk directly to stand for earlier downloads. configure drives the settings screen and checks
 * the UserConfiguration row it saves.
 */
package br.com.gartetor.folhasp_android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import br.com.gartetor.folhasp_android.R;
import br.com.gartetor.folhasp_android.events.EventDownloadFinished;
import br.com.gartetor.folhasp_android.models.Issue;
import br.com.gartetor.folhasp_android.models.Page;
import br.com.gartetor.folhasp_android.models.UserConfiguration;
import br.com.gartetor.folhasp_android.utils.DownloadPdfPage;
import br.com.gartetor.folhasp_android.utils.DownloadService;

import io.realm.Realm;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Downloading editions (home icon, cancel, resume), the offline list, and automatic download. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest extends ScreensTestBase {

    /**
     * Returns an unmanaged copy, so fields can be read without a transaction and after the Realm
     * changes. It returns null when no Issue has that ed.
     */
    static Issue issue(String ed) {
        Issue issue = Realm.getDefaultInstance().where(Issue.class).equalTo("ed", ed).findFirst();
        return issue == null ? null : Realm.getDefaultInstance().copyFromRealm(issue);
    }

    static File folder(String ed) {
        // Each edition's files live in a folder named by its ed under getFilesDir.
        return new File(app().getFilesDir(), ed);
    }

    /** The next DownloadService start the app asked for (other services' starts are skipped), or null. */
    static Intent startedDownloadService() {
        // Drains the shadow's queue of started services. Intents for other services are consumed
        // along the way, so later calls will not see them.
        for (Intent intent; (intent = shadowOf(app()).getNextStartedService()) != null; )
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(DownloadService.class.getName()))
                return intent;
        return null;
    }

    /** Runs the DownloadService the app started, as the system does. */
    static ServiceController<DownloadService> runService() throws Exception {
        // The one-element array lets the lambda store the intent it found, because locals captured
        // by a lambda must be effectively final.
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = startedDownloadService()) != null);
        // startCommand(0, 1) passes flags 0 and start id 1; the tests that send a second start use
        // id 2.
        return Robolectric.buildService(DownloadService.class, intent[0]).create().startCommand(0, 1);
    }

    static Notification notification(int id) {
        // Reads the notification posted under the given id; the tests pass the edition's dbID as
        // that id.
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    static String title(int id) {
        return notification(id).extras.getString(Notification.EXTRA_TITLE);
    }

    /** Taps the download icon of an edition on the home (R.id.ivDownload: today's, R.id.downloadImg: the latest) and returns its ed. */
    String tapDownload(int list, int icon) throws Exception {
        RecyclerView rows = main.findViewById(list);
        // Waits until the list has laid out at least one row before touching row 0.
        waitFor(() -> laidOut(rows).getChildCount() > 0);
        View button = rows.getChildAt(0).findViewById(icon);
        assertEquals(View.VISIBLE, button.getVisibility());
        click(button);
        // The tap stores an Issue for main.homeResponseToDownload, and waiting for it ensures the
        // returned ed is the one being downloaded.
        waitFor(() -> issue(main.homeResponseToDownload.getEd()) != null);
        return main.homeResponseToDownload.getEd();
    }

    String downloadToday() throws Exception {
        String ed = tapDownload(R.id.recycler_today, R.id.ivDownload);
        // Tapping only requests the service; the pages are fetched only once runService starts it.
        runService();
        waitFor(() -> issue(ed).downloaded);
        return ed;
    }

    /** The offline screen from the drawer, with its list laid out. */
    RecyclerView openOffline() throws Exception {
        click(main.findViewById(R.id.offlineItem));
        // no_downloads is found once the offline screen's layout has been inflated, whether or not
        // it is visible.
        waitFor(() -> main.findViewById(R.id.no_downloads) != null);
        return laidOut(main.findViewById(R.id.recycler));
    }

    /** The download marks the stand-in server recorded ("ed/user_id"). */
    @SuppressWarnings("unchecked")
    static List<String> serverDownloads() {
        try {
            // Reads the server's private data.downloads list by reflection. A missing field
            // becomes an AssertionError that fails the test.
            Field data = server.getClass().getDeclaredField("data");
            data.setAccessible(true);
            Field downloads = data.getType().getDeclaredField("downloads");
            downloads.setAccessible(true);
            return (List<String>) downloads.get(data.get(server));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void downloadFromHomeThenReadOfflineWithServerStopped() throws Exception {
        login(R.id.userHeader, "ana", "ana123");
        EventRecorder finished = EventRecorder.register();
        String ed = downloadToday();

        Issue issue = issue(ed);
        // Expects one file per page plus one more. No file may begin with %PDF, so no page is kept
        // in its plain PDF form.
        File[] files = folder(ed).listFiles();
        assertEquals(issue.pages.size() + 1, files.length);
        for (File file : files)
            assertFalse(new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").startsWith("%PDF"));
        // Expects exactly one EventDownloadFinished, and it must be for this ed.
        assertEquals(List.of(ed), finished.events.stream().filter(e -> e instanceof EventDownloadFinished)
                .map(e -> ((EventDownloadFinished) e).ed).collect(Collectors.toList()));
        assertTrue(title(issue.dbID).endsWith("Download completo"));
        // Server entries have the form ed/user_id; the user logged in here has id 501.
        waitFor(() -> serverDownloads().contains(ed + "/501"));

        RecyclerView list = openOffline();
        assertEquals(1, list.getChildCount());
        // With the server stopped, its reference nulled and no active network, the reader can only
        // use the files on disk. The progress view gone and the error text hidden show that it
        // opened them.
        server.stop();
        server = null;
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(list.getChildAt(0));
        ReaderActivity reader = started(main, ReaderActivity.class);
        waitFor(() -> reader.findViewById(R.id.progress) != null && reader.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertEquals(View.GONE, reader.findViewById(R.id.errorTxt).getVisibility());
    }

    @Test
    public void pendingDownloadResumesWhenMainComesBack() throws Exception {
        login(R.id.userHeader, "ana", "ana123");
        String ed = tapDownload(R.id.recycler_today, R.id.ivDownload);
        assertNotNull(startedDownloadService()); // the process goes before the service runs
        // The start intent was consumed above, so runService can only find one if resuming
        // MainActivity asks for the service again.
        mainController.pause().resume();
        runService();
        waitFor(() -> issue(ed).downloaded);
    }

    @Test
    public void cancelFromTheNotificationStopsAndRemovesFiles() throws Exception {
        login(R.id.userHeader, "ana", "ana123");
        // A first edition is fully downloaded so the test can check that cancelling the second
        // leaves it intact.
        String first = downloadToday();
        String ed = tapDownload(R.id.recycler_last_editions, R.id.downloadImg);
        ServiceController<DownloadService> service = runService();
        int id = issue(ed).dbID;
        // Fires the PendingIntent of the notification's first action, then idles the main looper
        // so the app handles it.
        notification(id).actions[0].actionIntent.send();
        idle();
        service.startCommand(0, 2); // another start comes before the timer sees the cancel
        // Once the service stops itself, the cancelled Issue and its folder must be gone and the
        // title must report the cancel.
        waitFor(() -> shadowOf(service.get()).isStoppedBySelf());

        assertNull(issue(ed));
        assertFalse(folder(ed).exists());
        assertTrue(title(id).endsWith("Download cancelado"));
        assertTrue(issue(first).downloaded);
        assertTrue(folder(first).exists());
    }

    static String text(int id) {
        return notification(id).extras.getString(Notification.EXTRA_TEXT);
    }

    @Test
    public void anEditionQueuedDuringADownloadLeavesTheRunningOneItsCancel() throws Exception {
        login(R.id.userHeader, "ana", "ana123");
        String ed = tapDownload(R.id.recycler_today, R.id.ivDownload);
        int id = issue(ed).dbID;
        String next = tapDownload(R.id.recycler_last_editions, R.id.downloadImg);
        // The second start queues the other edition, whose notification shows the waiting text
        // while the first one runs.
        runService().startCommand(0, 2); // the second edition's start
        assertEquals("Aguardando download", text(issue(next).dbID));
        // Runs main-looper tasks one at a time, sleeping 10 ms whenever the looper is idle, for up
        // to 30 s. It stops once the first edition's text shows 1 to 99 percent: "42%" matches,
        // while "0%" and "100%" do not.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (long end = System.currentTimeMillis() + 30_000; !text(id).matches("[1-9][0-9]?%") && System.currentTimeMillis() < end; )
            if (looper.isIdle()) Thread.sleep(10); else looper.runOneTask();
        // Mid-download, the running edition's notification still has its actions.
        assertNotNull(notification(id).actions);
        waitFor(() -> issue(ed).downloaded);
    }

    @Test
    public void aPageCutOffMidwayLeavesNoFileForTheNextCallToReuse() throws Exception {
        // A loopback server socket with backlog 1; port 0 lets the system pick any free port.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> { // the connection drops after the first bytes
            try (Socket c = socket.accept()) {
                c.getInputStream().read(new byte[4096]);
                // Answers with a chunked 200 whose single 8-byte chunk is "%PDF-1.4", then closes
                // without the final zero-length chunk, so the body ends early.
                c.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n8\r\n%PDF-1.4\r\n".getBytes());
            } catch (IOException ignored) {
            }
        }).start();
        boolean[] error = {false};
        // run() is invoked on the test thread. The assertions then expect DownloadError to have
        // been called and no partial p1.pdf to be left in the edition folder.
        new DownloadPdfPage().DownloadPdf(app(), "http://127.0.0.1:" + socket.getLocalPort() + "/p1.pdf", new DownloadPdfPage.DownloadPdfDelegate() {
            public void Downloaded(String localPath, boolean legacy) {
            }

            public void DownloadError() {
                error[0] = true;
            }
        }, "dm20240301").run();
        socket.close();
        assertTrue(error[0]);
        assertFalse(new File(folder("dm20240301"), "p1.pdf").exists());
    }

    @Test
    public void deleteFromTheOfflineList() throws Exception {
        login(R.id.userHeader, "ana", "ana123");
        String ed = downloadToday();
        RecyclerView list = openOffline();
        // After deleteRow, the Issue, its folder and the adapter item must all be gone, and the
        // empty-list view must be shown.
        deleteRow(list, 0);

        assertNull(issue(ed));
        assertFalse(folder(ed).exists());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_downloads).getVisibility());
    }

    /** An automatic download of an earlier day, as the app stored it. */
    static void storedAutomatic(int dbID, String ed, long date, boolean automatic) throws Exception {
        Issue issue = new Issue();
        issue.dbID = dbID;
        issue.ed = ed;
        issue.date = date;
        issue.downloaded = true;
        issue.downloadAutomatico = automatic;
        // copyToRealmOrUpdate overwrites any Issue with the same dbID. The empty 1.pdf makes the
        // folder exist on disk.
        Realm.getDefaultInstance().executeTransaction(realm -> realm.copyToRealmOrUpdate(issue));
        folder(ed).mkdirs();
        new File(folder(ed), "1.pdf").createNewFile();
    }

    @Test
    public void deletingAnOfflineRowLeavesTheRowsBelowTheirOwnTap() throws Exception {
        login(R.id.userHeader, "ana", "ana123");
        storedOffline(201, "rd20240303", 1709467200000L, "gone.pdf"); // row 0: its PDF is gone, a tap downloads it again
        storedOffline(202, "rd20240225", 1708862400000L, "1.pdf"); // row 1: a tap opens it
        RecyclerView list = openOffline();
        // After row 0 is deleted, the former row 1 moves up. Tapping it must open the reader for
        // its own edition, not re-download the deleted one.
        deleteRow(list, 0);
        click(row(laidOut(list), 0));
        assertEquals(ReaderActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** A downloaded edition whose one page names the PDF file (storedAutomatic keeps 1.pdf). */
    static void storedOffline(int dbID, String ed, long date, String pdf) throws Exception {
        storedAutomatic(dbID, ed, date, false);
        Issue issue = issue(ed);
        Page page = new Page();
        // The page id reuses dbID. Its pdf path names either the 1.pdf that storedAutomatic
        // created or a file that does not exist.
        page.id = (long) dbID;
        page.img = "p/1.jpg";
        page.pdf = "p/" + pdf;
        issue.pages.add(page);
        Realm.getDefaultInstance().executeTransaction(realm -> realm.copyToRealmOrUpdate(issue));
    }

    /** Sets the settings screen (drawer's settings item): automatic download, Wi-Fi only, editions kept. */
    void configure(boolean automatic, boolean onlyWifi, int kept) throws Exception {
        click(main.findViewById(R.id.configItem));
        // Waits for the settings switch before setting the three controls. Each change is expected
        // to be saved straight into the UserConfiguration row.
        waitFor(() -> main.findViewById(R.id.switchAutomaticDownload) != null);
        ((Switch) main.findViewById(R.id.switchAutomaticDownload)).setChecked(automatic);
        ((RadioButton) main.findViewById(onlyWifi ? R.id.radioOnlyWift : R.id.radioWiftData)).setChecked(true);
        ((SeekBar) main.findViewById(R.id.seekEdicoesMantidas)).setProgress(kept);
        // The settings are a single row, which is read back here for the checks.
        UserConfiguration saved = Realm.getDefaultInstance().where(UserConfiguration.class).findFirst();
        assertEquals(automatic, saved.isDownloadAutomatico());
        assertEquals(onlyWifi, saved.isOnlyWifi());
        assertEquals(kept, saved.getNumeroDownloadMantidos());
    }

    @Test
    public void settingsOpenAndStoreTheChangeWithNoRowStoredYet() throws Exception {
        login(R.id.userHeader, "ana", "ana123");
        // As when the start's configs never answered: no settings row.
        Realm.getDefaultInstance().executeTransaction(realm -> realm.where(UserConfiguration.class).findAll().deleteAllFromRealm());
        // Changing a setting must create the row, since none exists.
        configure(true, false, 3);
    }

    void onMobileData() {
        // A connected TYPE_MOBILE network, which is not Wi-Fi, so the Wi-Fi-only rule applies.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Opens the home from the drawer and waits until it has loaded. */
    void goHome() throws Exception {
        click(main.findViewById(R.id.homeItem));
        // The home counts as loaded once today's list has a laid-out row.
        waitFor(() -> main.findViewById(R.id.recycler_today) != null
                && laidOut(main.findViewById(R.id.recycler_today)).getChildCount() > 0);
    }

    @Test
    public void automaticDownloadGetsTodayAndDropsTheOldestBeyondTheNumberKept() throws Exception {
        login(R.id.userHeader, "ana", "ana123");
        onMobileData();
        // Set first: a home answer still on its way must not prune them under the old settings.
        configure(true, false, 2);
        // These are two earlier automatic downloads. With two kept, downloading the newest must
        // drop dbID 101 and keep 102.
        storedAutomatic(101, "dm20240301", 1709294400000L, true);
        storedAutomatic(102, "dm20240302", 1709380800000L, true);
        goHome();
        runService();
        // One wait covers both outcomes, because the new download and the pruning finish in no
        // fixed order.
        waitFor(() -> issue("dm20240303") != null && issue("dm20240303").downloaded && issue("dm20240301") == null);

        assertTrue(issue("dm20240303").downloadAutomatico);
        assertFalse(folder("dm20240301").exists());
        assertNotNull(issue("dm20240302"));
    }

    @Test
    public void automaticDownloadWaitsForWifiAndTurnedOffRemovesTheAutomaticOnes() throws Exception {
        login(R.id.userHeader, "ana", "ana123");
        onMobileData();
        configure(true, true, 5);
        storedAutomatic(101, "dm20240301", 1709294400000L, true);
        // Only the first edition is automatic; the second was downloaded by hand.
        storedAutomatic(102, "dm20240302", 1709380800000L, false);
        goHome();
        // A fixed pause plus idle gives the home time to start a download. None may start while
        // only mobile data is available.
        Thread.sleep(500);
        idle();
        assertNull(startedDownloadService());
        assertNull(issue("dm20240303"));

        // Turning automatic download off and reloading the home removes the automatic edition and
        // its folder but keeps the manual one.
        configure(false, true, 5);
        goHome();
        assertNull(issue("dm20240301"));
        assertFalse(folder("dm20240301").exists());
        assertNotNull(issue("dm20240302"));
    }
}
