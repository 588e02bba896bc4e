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
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import br.com.gartetor.folhasp_android.R;
import br.com.gartetor.folhasp_android.events.EventDownloadFinished;
import br.com.gartetor.folhasp_android.models.Issue;
import br.com.gartetor.folhasp_android.utils.DownloadService;

import io.realm.Realm;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest extends ScreensTestBase {

    public static class Finished {
        public final List<String> eds = new ArrayList<>();

        @Subscribe
        public void on(EventDownloadFinished event) {
            eds.add(event.ed);
        }
    }

    /** Logs in as ana through the drawer header and the login page. */
    void logIn() throws Exception {
        System.out.println("DBG login " + System.currentTimeMillis());
        click(main.findViewById(R.id.userHeader));
        waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        cover();
        WebViewActivity web = launch(WebViewActivity.class, request.intent).get();
        postLogin("ana", "ana123");
        pageFinished(web, server.baseUrl() + "login");
        waitFor(web::isFinishing);
        mainController.start();
        shadowOf(main).receiveResult(request.intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        mainController.resume();
        idle();
    }

    static Issue issue(String ed) {
        Issue issue = Realm.getDefaultInstance().where(Issue.class).equalTo("ed", ed).findFirst();
        return issue == null ? null : Realm.getDefaultInstance().copyFromRealm(issue);
    }

    static File folder(String ed) {
        return new File(app().getFilesDir(), ed);
    }

    /** The next DownloadService start the app asked for (other services' starts are skipped), or null. */
    static Intent startedDownloadService() {
        for (Intent intent; (intent = shadowOf(app()).getNextStartedService()) != null; )
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(DownloadService.class.getName()))
                return intent;
        return null;
    }

    /** Runs the DownloadService the app started last, as the system does. */
    static ServiceController<DownloadService> runService() {
        Intent intent = startedDownloadService();
        assertNotNull("no download started", intent);
        return Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
    }

    static String notificationTitle(int id) {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(id);
        return notification.extras.getString(Notification.EXTRA_TITLE);
    }

    /** Taps the download icon of today's edition on the home and returns its ed. */
    String tapTodayDownload() throws Exception {
        RecyclerView today = main.findViewById(R.id.recycler_today);
        waitFor(() -> today.getAdapter() != null && today.getAdapter().getItemCount() > 0 && today.getChildCount() > 0);
        today.measure(0, 0);
        today.layout(0, 0, 1000, 2000);
        View icon = today.getChildAt(0).findViewById(R.id.ivDownload);
        assertEquals(View.VISIBLE, icon.getVisibility());
        click(icon);
        return main.homeResponseToDownload.getEd();
    }

    @Test
    public void downloadFromHomeThenReadOfflineWithServerStopped() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        logIn();
        Finished finished = new Finished();
        EventBus.getDefault().register(finished);
        System.out.println("DBG tap " + System.currentTimeMillis());
        String ed = tapTodayDownload();
        runService();
        waitFor(() -> issue(ed).downloaded);

        Issue issue = issue(ed);
        File[] files = folder(ed).listFiles();
        assertEquals(issue.pages.size() + 1, files.length);
        for (File file : files)
            assertFalse(new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").startsWith("%PDF"));
        assertEquals(List.of(ed), finished.eds);
        assertTrue(notificationTitle(issue.dbID).endsWith("Download completo"));
        waitFor(() -> serverDownloads().contains(ed + "/501"));

        RecyclerView list = openOffline();
        assertEquals(1, list.getChildCount());
        server.stop();
        server = null;
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(list.getChildAt(0));
        ReaderActivity reader = launch(ReaderActivity.class, shadowOf(main).getNextStartedActivity()).get();
        waitFor(() -> {
            View page = reader.findViewById(R.id.readerPdfView);
            return page != null && ((View) page.getParent()).findViewById(R.id.progress).getVisibility() == View.GONE;
        });
        assertEquals(View.GONE, reader.findViewById(R.id.errorTxt).getVisibility());
    }

    /** The offline screen from the drawer, with its list shown. */
    RecyclerView openOffline() throws Exception {
        click(main.findViewById(R.id.offlineItem));
        waitFor(() -> main.findViewById(R.id.no_downloads) != null);
        RecyclerView list = main.findViewById(R.id.recycler);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /** The download marks the stand-in server recorded ("ed/user_id"). */
    @SuppressWarnings("unchecked")
    static List<String> serverDownloads() {
        try {
            Field data = server.getClass().getDeclaredField("data");
            data.setAccessible(true);
            Field downloads = data.getType().getDeclaredField("downloads");
            downloads.setAccessible(true);
            return (List<String>) downloads.get(data.get(server));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
