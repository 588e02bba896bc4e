/*
 * Exercises the app's core pieces against a live test server under Robolectric: the preference
 * store's config links and its session check at start, the rule for which login replies get
 * stored, the cached home JSON and its Parcel round trip, and the error events MyApi posts when
 * calls fail. The server, the main activity and the launch helpers come from ScreensTestBase.
 * restartWithKeys writes both session keys before relaunching MainActivity, so the new start reads
 * them. errors waits on an EventRecorder registered beforehand and then empties it, so each check
 * sees only the events posted since the previous one.
 */
package br.com.gartetor.folhasp_android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.util.Base64;
import android.webkit.CookieManager;

import br.com.gartetor.folhasp_android.models.HomeResponse;
import br.com.gartetor.folhasp_android.models.LoginResponse;
import br.com.gartetor.folhasp_android.networking.MyApi;
import br.com.gartetor.folhasp_android.utils.GartetorSharedPreferences;

import com.google.gson.Gson;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.Subscriber;

/** Issue 4: preferences, UserAccess, HomeResponse and MyApi.handleResponse as the app uses them. */
@RunWith(RobolectricTestRunner.class)
public class CoreClassesTest extends ScreensTestBase {
    /**
     * Fetched once per test instance; the assertions read the same store the app writes into.
     */
    final GartetorSharedPreferences prefs = GartetorSharedPreferences.getInstance();

    /** Stores the session keys as WebViewActivity does and starts the app again. */
    void restartWithKeys(String key2) {
        // Both keys are stored Base64-encoded with NO_WRAP, so no line break ends up inside the
        // value. Key 1 is fixed, while key 2 varies to give either a live session or one the
        // server does not know.
        prefs.setStringValue("FOLHA_KEY_1", Base64.encodeToString("k1".getBytes(), Base64.NO_WRAP));
        prefs.setStringValue("FOLHA_KEY_2", Base64.encodeToString(key2.getBytes(), Base64.NO_WRAP));
        cover();
        // mainController now points at the relaunched MainActivity, so later waits observe the new
        // start.
        mainController = launch(MainActivity.class, null);
    }

    @Test
    public void startChecksTheStoredSession() throws Exception {
        // Before any login, the config links already point at the test server and no user is
        // stored.
        assertEquals(server.baseUrl() + "login", prefs.getConfigLinks().getLoginLink().getValue());
        assertNull(prefs.getActiveUser());
        postLogin("ana", "ana123");
        String cookies = CookieManager.getInstance().getCookie(server.baseUrl());
        // The regex keeps only the text between FOLHA_KEY_2= and the next semicolon. For example,
        // the cookie string "a=1; FOLHA_KEY_2=xyz; b=2" yields "xyz", which becomes the stored key
        // 2.
        restartWithKeys(cookies.replaceAll(".*FOLHA_KEY_2=([^;]*).*", "$1"));
        // The start checks the session asynchronously, so the user is only present after a wait.
        waitFor(() -> prefs.getActiveUser() != null);
        assertEquals("Ana", prefs.getActiveUser().first_name);
        assertTrue(prefs.isLogged());

        // A key the server does not know makes the start's check clear the login flag and the
        // stored user.
        restartWithKeys("expired");
        waitFor(() -> !prefs.isLogged());
        assertNull(prefs.getActiveUser());
    }

    @Test
    public void onlyASubscriberWithAnEntitlementIsStored() {
        Gson gson = new Gson();
        // An empty entitlements list and a missing one both return false and store nothing. Only a
        // non-empty list stores the user and returns true.
        assertFalse(MainActivity.storeUser(main, gson.fromJson("{user_id:'7',subscriber:'yes',entitlements:[]}", LoginResponse.class)));
        assertFalse(MainActivity.storeUser(main, gson.fromJson("{user_id:'7',subscriber:'yes'}", LoginResponse.class)));
        assertNull(prefs.getActiveUser());
        assertTrue(MainActivity.storeUser(main, gson.fromJson("{user_id:'7',subscriber:'yes',entitlements:['digital']}", LoginResponse.class)));
        assertEquals("7", prefs.getActiveUser().user_id);
    }

    @Test
    public void homeSurvivesTheCacheAndAParcel() throws Exception {
        // The home answer is cached as a JSON array under the "home" preference; its first element
        // carries a child edition.
        waitFor(() -> !prefs.getStringValue("home").isEmpty());
        Gson gson = new Gson();
        HomeResponse home = gson.fromJson(prefs.getStringValue("home"), HomeResponse[].class)[0];
        assertEquals("dm20240303", home.getEd());
        assertEquals("cc20240303", home.getChildren().get(0).getEd());
        assertTrue(home.getDate() > 0 && home.getNeedLogin() && home.getThumb().startsWith(server.baseUrl()));

        // The parcel is written and then rewound to position 0 before reading. Comparing the Gson
        // JSON of the original with the CREATOR's copy checks every serialized field at once.
        Parcel parcel = Parcel.obtain();
        home.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals(gson.toJson(home), gson.toJson(HomeResponse.CREATOR.createFromParcel(parcel)));
    }

    @Test
    public void failedCallsPostTheirActionsErrorEvent() throws Exception {
        waitFor(() -> !prefs.getStringValue("home").isEmpty());
        cover();
        // The recorder is registered only now, so events from the app's start are not recorded.
        EventRecorder recorder = EventRecorder.register();
        List<String> refused = List.of("EventCreateNoteError", "EventGetAllNotesError", "EventPagesError", "EventSearchTextError");
        // With the server up, each of the four calls is refused and posts its own error event.
        // Sorting inside errors makes the order of the replies irrelevant.
        callRefused();
        assertEquals(refused, errors(recorder, refused.size()));

        // With the server down, connection failures also post error events, including those of
        // callHome and isLogged, for six in all.
        server.stop();
        try {
            callRefused();
            MyApi.getInstance().callHome();
            MyApi.getInstance().isLogged("FOLHA_KEY_2=x");
            assertEquals(List.of("EventCreateNoteError", "EventGetAllNotesError", "EventHomeError", "EventLoginError",
                    "EventPagesError", "EventSearchTextError"), errors(recorder, 6));
        } finally {
            // Runs in the finally block, so a server is running again even when an assertion above
            // fails.
            server = Subscriber.start(0, "ana");
        }
    }

    /** Calls the server refuses: no user, an unknown edition, no search term. */
    static void callRefused() {
        MyApi api = MyApi.getInstance();
        api.createNote(1101L, 0.5, 0.5, "nota", "");
        api.getNotesFromIssue("dm20240301");
        api.getPages("xx20000101");
        api.searchText(null, null, null, null, null, null, null, 1, null);
    }

    /** The names of the first n error events, sorted, taken out of the recorder. */
    static List<String> errors(EventRecorder recorder, int n) throws Exception {
        // Polls until at least n error events have arrived. Events whose class names do not end in
        // Error, such as success replies, are ignored by both the wait and the result.
        waitFor(() -> recorder.events.stream().filter(e -> e.getClass().getSimpleName().endsWith("Error")).count() >= n);
        List<String> names = recorder.events.stream().map(e -> e.getClass().getSimpleName())
                .filter(s -> s.endsWith("Error")).sorted().collect(Collectors.toList());
        // The returned list holds every error recorded so far, not only n of them. Clearing
        // empties the recorder, so the next call counts from zero.
        recorder.events.clear();
        return names;
    }
}
