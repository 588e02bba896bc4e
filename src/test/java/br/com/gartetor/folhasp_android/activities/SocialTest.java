/*
 * Checks the share screen that the reader opens for its page: each share button must start a send
 * intent for its own app package carrying the page link, both mail buttons wrap a mailto intent in
 * a chooser, and the notes button opens that edition's notes. The second test favorites and then
 * unfavorites the edition, and checks that the server's favorites API and the heart on the home
 * grid follow both taps. social() taps the reader's social menu item and uses started() to build
 * the screen from the intent the reader sent.
 */
package br.com.gartetor.folhasp_android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import br.com.gartetor.folhasp_android.R;
import br.com.gartetor.folhasp_android.adapters.LastEditionsHomeAdapter;
import br.com.gartetor.folhasp_android.models.Page;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SocialTest extends ScreensTestBase {

    SocialActivity social(ReaderActivity reader) throws Exception {
        shadowOf(reader).clickMenuItem(R.id.action_social);
        return started(reader, SocialActivity.class);
    }

    @Test
    public void eachShareButtonSendsThePageLinkToItsApp() throws Exception {
        cover();
        SocialActivity social = social(reader("dm20240301", 11));
        Page page = social.getIntent().getParcelableExtra("page");
        // The expected link is the server's edition URL plus the pd value of the Page that the
        // intent carries, so every share must send exactly this string.
        String link = server.baseUrl() + "site/edition?ed=dm20240301&pd=" + page.pd;

        int[] buttons = {R.id.btTwitter, R.id.btWhatsApp, R.id.btMessenger, R.id.btLinkedin, R.id.btInstagram};
        String[] apps = {"com.twitter.android", "com.whatsapp", "com.facebook.orca", "com.linkedin.android", "com.instagram.android"};
        for (int i = 0; i < buttons.length; i++) {
            click(social.findViewById(buttons[i]));
            Intent sent = shadowOf(social).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(apps[i], sent.getPackage());
            assertEquals(link, sent.getStringExtra(Intent.EXTRA_TEXT));
        }
        for (int button : new int[]{R.id.btShareEmail, R.id.btError}) {
            click(social.findViewById(button));
            // Mail buttons start a chooser, so the mailto intent is taken from its EXTRA_INTENT.
            Intent mail = shadowOf(social).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SENDTO, mail.getAction());
            assertEquals("mailto", mail.getData().getScheme());
            assertEquals(link, mail.getStringExtra(Intent.EXTRA_TEXT));
        }
        click(social.findViewById(R.id.btFacebook));
        Intent facebook = shadowOf(social).getNextStartedActivity();
        assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());
        // The link must appear somewhere in the SDK activity's extras, checked through their
        // string form.
        assertTrue(String.valueOf(facebook.getExtras()), String.valueOf(facebook.getExtras()).contains(link));

        click(social.findViewById(R.id.btNotes));
        Intent notes = shadowOf(social).getNextStartedActivity();
        assertEquals(NotesDetailActivity.class.getName(), notes.getComponent().getClassName());
        assertEquals("dm20240301", notes.getStringExtra("ed"));
    }

    /** The home grid's heart for the edition: true when it shows the favorite drawable. */
    boolean homeHeart(int editionId) {
        RecyclerView grid = main.findViewById(R.id.recycler_last_editions);
        for (int i = 0; i < grid.getChildCount(); i++) {
            LastEditionsHomeAdapter.ViewHolder holder = (LastEditionsHomeAdapter.ViewHolder) grid.getChildViewHolder(grid.getChildAt(i));
            // getPageId is compared with the edition id given to the reader (11), which picks that
            // edition's card on the grid.
            if (holder.getPageId() == editionId)
                return filled(holder.itemView.findViewById(R.id.favoritoImg));
        }
        throw new AssertionError("edition not on the home grid");
    }

    boolean serverHasFavorite() {
        // The favorites endpoint answers an empty JSON array when user 501 has no favorite for the
        // edition; any other answer counts as favorited.
        return !api("favorites/issue?user_id=501&ed=dm20240301").equals("[]");
    }

    @Test
    public void favoriteThenUnfavoriteReachesTheServerAndTheHomeHeart() throws Exception {
        activeUser("501");
        // The grid must have bound rows before MainActivity is stopped, because homeHeart later
        // reads the heart from those rows.
        waitFor(() -> main.findViewById(R.id.recycler_last_editions) != null
                && ((RecyclerView) main.findViewById(R.id.recycler_last_editions)).getChildCount() > 0);
        cover();
        SocialActivity social = social(reader("dm20240301", 11));

        click(social.findViewById(R.id.btFavoritos));
        // Waiting on the screen's favorited flag lets the request finish before the server and the
        // home heart are checked; the second tap must turn both back.
        waitFor(() -> social.favorited);
        assertTrue(serverHasFavorite());
        assertTrue(homeHeart(11));

        click(social.findViewById(R.id.btFavoritos));
        waitFor(() -> !social.favorited);
        assertTrue(!serverHasFavorite());
        assertTrue(!homeHeart(11));
    }
}
