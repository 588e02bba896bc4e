package br.com.gartetor.folhasp_android.activities;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import br.com.gartetor.folhasp_android.R;
import br.com.gartetor.folhasp_android.events.EventSearchTextError;
import br.com.gartetor.folhasp_android.models.SearchTextResponse;
import br.com.gartetor.folhasp_android.fragments.SearchFragment;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DbgTest extends ScreensTestBase {
    public static class Spy {
        @Subscribe public void on(EventSearchTextError e) { System.out.println("DBG error event"); }
        @Subscribe public void on(SearchTextResponse e) { System.out.println("DBG response " + e.content.size()); }
    }
    @Test
    public void dbg() throws Exception {
        EventBus.getDefault().register(new Spy());
        main.onNavigationDrawerItemSelected(R.id.searchItem);
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof SearchFragment);
        SearchFragment screen = (SearchFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        screen.onQueryTextChange("chuva");
        click(screen.getView().findViewById(R.id.btFilter));
        Intent intent = shadowOf(main).getNextStartedActivity();
        System.out.println("DBG intent " + intent + " " + (intent == null ? "" : intent.getExtras()));
        cover();
        SearchResultActivity results = launch(SearchResultActivity.class, intent).get();
        for (int i = 0; i < 50 && results.adapter == null; i++) { idle(); Thread.sleep(50); }
        System.out.println("DBG adapter " + results.adapter + " getting " + results.getting);
    }
}
