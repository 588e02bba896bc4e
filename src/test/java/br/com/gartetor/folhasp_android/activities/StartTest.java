/*
 * Runs the app's start against the local test server and checks what MainActivity shows: the home
 * lists, the cached home when the server is down, device and push-token registration, the popups
 * the server's config asks for, and the drawer's links. The base class has already started
 * MainActivity; today and grid look up the two home lists, and waitForHome waits until both have
 * adapters, set once home data arrives. Tests that need another start set the standin.popup system
 * property or build a fresh MainActivity themselves, and restore shared state in finally blocks.
 */
package br.com.gartetor.folhasp_android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.gartetor.folhasp_android.R;
import br.com.gartetor.folhasp_android.adapters.TodayAdapter;
import br.com.gartetor.folhasp_android.utils.CustomGCMService;
import br.com.gartetor.folhasp_android.utils.GartetorSharedPreferences;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;

import java.lang.reflect.Field;
import java.net.URI;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.server.Subscriber;

/** The app's start: home from the server, the cache when it is down, registration, popups, drawer items. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends ScreensTestBase {

    RecyclerView today() {
        return main.findViewById(R.id.recycler_today);
    }

    RecyclerView grid() {
        return main.findViewById(R.id.recycler_last_editions);
    }

    void waitForHome() throws InterruptedException {
        waitFor(() -> today() != null && today().getAdapter() != null && grid().getAdapter() != null);
    }

    @Test
    public void homeShowsTodaysEditionWithItsSupplementAndTheEarlierOnes() throws Exception {
        waitForHome();
        // Today's list holds the edition and its supplement, the grid the three earlier editions;
        // laidOut is needed because rows exist only after layout, and the device id registered at
        // start is stored as mavenId with a device- prefix.
        assertEquals(2, today().getAdapter().getItemCount());
        assertEquals(3, grid().getAdapter().getItemCount());
        assertEquals("Diário da Manhã", text(row(laidOut(today()), 0), R.id.tvName));
        assertTrue(GartetorSharedPreferences.getInstance().getStringValue("mavenId").startsWith("device-"));
        // Closed, the home lets go of the grid's adapter, which leaves the bus.
        Object gridAdapter = grid().getAdapter();
        // Destroying MainActivity must unregister the grid's adapter from the bus, so the bus
        // holds no adapter of a destroyed screen.
        mainController.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(gridAdapter));
    }

    @Test
    public void aRecycledTodayRowDropsTheThumbnailLoadOfTheRowItShowedBefore() throws Exception {
        waitForHome();
        TodayAdapter adapter = (TodayAdapter) today().getAdapter();
        // One holder is created and bound by hand twice, to the supplement and then to today's
        // edition, before the first thumbnail finishes; clearMemory makes the first bind start a
        // real load instead of a memory hit.
        TodayAdapter.ViewHolder holder = adapter.onCreateViewHolder(today(), 0);
        Glide.get(app()).clearMemory();
        adapter.onBindViewHolder(holder, 1); // the supplement's thumbnail starts loading
        adapter.onBindViewHolder(holder, 0); // today's edition, before it ends
        // A request for the same URL with the same fitCenter option joins the load already
        // running, so its end tells when the supplement's load ended; after idle delivers results
        // the child thumbnail must still be empty, as the rebind dropped that load.
        FutureTarget<Drawable> same = Glide.with(app()).load(adapter.mHome.get(1).getThumb()).fitCenter().submit();
        waitFor(same::isDone); // the supplement's load, joined by this one, has ended
        idle();
        assertNull(((ImageView) holder.itemView.findViewById(R.id.ivThumbchild)).getDrawable());
    }

    @Test
    public void withTheServerDownTheCachedHomeAndTheErrorShow() throws Exception {
        waitForHome();
        // The port is kept so the shared static server can be restarted on the same base URL in
        // finally, for the tests that follow.
        int port = URI.create(server.baseUrl()).getPort();
        server.stop();
        try {
            SwipeRefreshLayout content = main.findViewById(R.id.content);
            // Clearing today's adapter lets the wait below see the refresh set it again;
            // SwipeRefreshLayout keeps its listener private, so it is read reflectively and called
            // as a pull would.
            today().setAdapter(null);
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(content)).onRefresh();
            waitFor(() -> today().getAdapter() != null);
            // The grid still lists three editions from the cache, and the snackbar shows the
            // network error string.
            assertEquals(3, grid().getAdapter().getItemCount());
            TextView snackbar = main.findViewById(com.google.android.material.R.id.snackbar_text);
            assertEquals(main.getString(R.string.erro_de_rede), snackbar.getText().toString());
        } finally {
            server = Subscriber.start(port, "ana");
        }
    }

    @Test
    public void thePushTokenIsRegisteredOnceTheDeviceIs() throws Exception {
        // The token arrives before this MainActivity exists; the new start must send it after the
        // device registers, and tokenId in preferences then holds it.
        Robolectric.buildService(CustomGCMService.class).create().get().onNewToken("token-1");
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> GartetorSharedPreferences.getInstance().getStringValue("tokenId").equals("token-1"));
    }

    @Test
    public void popupOneShowsTheNoticeAndTwoOpensTheEndScreen() throws Exception {
        try {
            // The property picks the server's popup: 1 shows the warningEndDialog fragment, 2
            // makes MainActivity finish and start WarningEndActivity.
            System.setProperty("standin.popup", "1");
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity one = controller.get();
            waitFor(() -> one.getSupportFragmentManager().findFragmentByTag("warningEndDialog") != null);
            // Turned, the notice comes back as it was: the first message, which can be closed
            // (the configs fetched again then show no other).
            System.setProperty("standin.popup", "0");
            // recreate rebuilds the activity as a rotation does; the fragment manager restores the
            // dialog, whose close button must stay visible.
            controller.recreate();
            DialogFragment turned = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("warningEndDialog");
            assertEquals(View.VISIBLE, turned.getDialog().findViewById(R.id.imgClose).getVisibility());

            System.setProperty("standin.popup", "2");
            MainActivity two = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitFor(two::isFinishing);
            Intent next = shadowOf(two).getNextStartedActivity();
            assertEquals(WarningEndActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            // Cleared even on failure so later tests start without a popup.
            System.clearProperty("standin.popup");
        }
    }

    @Test
    public void drawerItemsOpenTheirPagesLinksAndThePromotion() throws Exception {
        waitForHome();
        // About loads the configured about link in the in-app WebView, collection starts an
        // ACTION_VIEW intent on the archive link, and the promotion item starts the reader on page
        // 1303 with an edition attached.
        click(main.findViewById(R.id.aboutItem));
        waitFor(() -> main.findViewById(R.id.webview) != null
                && shadowOf((WebView) main.findViewById(R.id.webview)).getLastLoadedUrl() != null);
        String about = GartetorSharedPreferences.getInstance().getConfigLinks().getAboutLink().getValue();
        assertEquals(about, shadowOf((WebView) main.findViewById(R.id.webview)).getLastLoadedUrl());

        click(main.findViewById(R.id.collectionItem));
        Intent archive = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, archive.getAction());
        assertEquals(GartetorSharedPreferences.getInstance().getConfigLinks().getAcervoLink().getValue(), archive.getDataString());

        click(main.findViewById(R.id.coolPublicityItem));
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent reader = shadowOf(main).getNextStartedActivity();
        assertEquals(ReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(1303L, reader.getLongExtra("goToPage", 0));
        assertNotNull(reader.getParcelableExtra("home_response"));
    }
}
