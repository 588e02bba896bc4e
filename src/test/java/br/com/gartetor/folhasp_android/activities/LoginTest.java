/*
 * Tests login and logout through WebViewActivity and how the drawer reflects them. login,
 * openLogin, postLogin, pageFinished and returnTo come from ScreensTestBase: credentials are
 * posted to the server, and the web screen is told a page finished. The last test rebuilds
 * MainActivity around sticky EventLogin and EventLogout posts to check that the drawer handles an
 * event arriving while its fragment is detached.
 */
package br.com.gartetor.folhasp_android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import br.com.gartetor.folhasp_android.R;
import br.com.gartetor.folhasp_android.events.EventLogin;
import br.com.gartetor.folhasp_android.events.EventLogout;
import br.com.gartetor.folhasp_android.fragments.NotesFragment;
import br.com.gartetor.folhasp_android.utils.GartetorSharedPreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ScreensTestBase {

    String drawerName() {
        return ((TextView) main.findViewById(R.id.userName)).getText().toString();
    }

    @Test
    public void subscriberLogsInAndReachesNotes() throws Exception {
        // Logging in from the notes item must end with NotesFragment in the content frame.
        login(R.id.notesItem, "ana", "ana123");

        assertTrue(GartetorSharedPreferences.getInstance().isLogged());
        assertEquals("501", GartetorSharedPreferences.getInstance().getActiveUser().user_id);
        assertEquals("Ana", drawerName());
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof NotesFragment);
    }

    @Test
    public void wrongPasswordAndNonSubscriberStayLoggedOut() throws Exception {
        WebViewActivity web = openLogin(R.id.userHeader);
        // Neither a wrong password nor the second account, which is not a subscriber, may leave
        // key 1 set. The web screen stays open and no user is stored.
        postLogin("ana", "wrong");
        pageFinished(web, server.baseUrl() + "login");
        postLogin("bruno", "bruno123");
        pageFinished(web, server.baseUrl() + "login");
        waitFor(() -> web.key1 == null);

        assertFalse(web.isFinishing());
        assertFalse(GartetorSharedPreferences.getInstance().isLogged());
        assertTrue(GartetorSharedPreferences.getInstance().getStringValue("active_user").isEmpty());
    }

    @Test
    public void logoutClearsTheSession() throws Exception {
        login(R.id.userHeader, "ana", "ana123");
        WebViewActivity web = openLogin(R.id.logoutItem);
        // Finishing the logout page sets RESULT_OK. returnTo hands it back to main, whose drawer
        // then shows the entrar string.
        pageFinished(web, server.baseUrl() + "logout");
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        returnTo(web);

        assertFalse(GartetorSharedPreferences.getInstance().isLogged());
        assertEquals(main.getString(R.string.entrar), drawerName());
    }

    @Test
    public void theDrawerTakesALoginOrLogoutPostedWhileItHasNoViews() throws Exception {
        EventRecorder events = EventRecorder.register();
        // With no MainActivity running, the sticky EventLogin stays on the bus for the next one
        // that is built.
        mainController.pause().stop().destroy();
        // What LatestActivity posts after its login while no MainActivity runs.
        EventBus.getDefault().postSticky(new EventLogin());
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();

        // Detaching the drawer fragment removes its views, so the sticky EventLogout arrives while
        // the fragment has none. After attach, the drawer must show the logged-out name and no
        // SubscriberExceptionEvent may have been posted.
        main.getSupportFragmentManager().beginTransaction().detach(main.navigationDrawer).commitNow();
        EventBus.getDefault().postSticky(new EventLogout());
        main.getSupportFragmentManager().beginTransaction().attach(main.navigationDrawer).commitNow();
        assertEquals(main.getString(R.string.entrar), drawerName());
        assertTrue(events.events.stream().noneMatch(e -> e instanceof SubscriberExceptionEvent));
    }
}
