/*
 * Serves one PageFragment per Page to a pager and keeps the pages' note lists in step with note
 * events from the default EventBus. The constructor registers the adapter, each handler finds the
 * page by id and edits its notes, and an EventRemoveAdapterEventBus ends the subscription. getItem
 * passes the current Page object, so a fragment created after an event gets the page as edited.
 */
package br.com.gartetor.folhasp_android.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import br.com.gartetor.folhasp_android.events.EventAddNote;
import br.com.gartetor.folhasp_android.events.EventDEleteNotesFromPage3;
import br.com.gartetor.folhasp_android.events.EventDeleteNote;
import br.com.gartetor.folhasp_android.events.EventRemoveAdapterEventBus;
import br.com.gartetor.folhasp_android.events.EventUpdateNote;
import br.com.gartetor.folhasp_android.fragments.PageFragment;
import br.com.gartetor.folhasp_android.models.Note;
import br.com.gartetor.folhasp_android.models.Page;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PagesFragmentAdapter extends FragmentStatePagerAdapter {

    public ArrayList<Page> mPages;
    public Context mContext;
    public boolean isOffline;
    public boolean searchPage;

    public PagesFragmentAdapter(FragmentManager m, Context context, ArrayList<Page> pages, boolean searchPage, boolean isOffline) {
        super(m);
       this.mPages = pages;
       this.searchPage = searchPage;
       this.mContext = context;
       this.isOffline = isOffline;

        // EventBus rejects registering the same subscriber twice, so the check guards against a
        // second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public Fragment getItem(int position) {
        return PageFragment.newInstance(mPages.get(position), searchPage, isOffline);
    }


    @Override
    public int getCount() {
        return mPages.size();
    }

    /**
     * Adds the note to the page whose id matches its pageId, unless a note with the same id is
     * already there, then stops at that page. The notes are copied into a new list, which is
     * passed to setNotas.
     */
    @Subscribe
    public void onEvent(EventAddNote note) {
        for (int x = 0; x < mPages.size(); x++) {
            if (mPages.get(x).id.intValue() == note.note.pageId) {
                boolean canAdd = true;
                for (int y = 0; y < mPages.get(x).getNotas().size(); y++) {
                    if (mPages.get(x).getNotas().get(y).id == note.note.id) {
                        canAdd = false;
                        break;
                    }
                }

                if(canAdd)
                {
                  ArrayList<Note> notes = new ArrayList<>(mPages.get(x).getNotas());
                  notes.add(note.note);
                  mPages.get(x).setNotas(notes);
                }

                break;

            }
        }
    }


    /**
     * Changes only the text of the first note with the same id on the matching page, in place, and
     * returns.
     */
    @Subscribe
    public void onEvent(EventUpdateNote note) {
        for (int x = 0; x < mPages.size(); x++) {
            if (mPages.get(x).id.intValue() == note.note.pageId) {
                for (int y = 0; y < mPages.get(x).getNotas().size(); y++) {
                    if (mPages.get(x).getNotas().get(y).id == note.note.id) {
                        mPages.get(x).getNotas().get(y).text = note.note.text;
                        return;
                    }
                }

            }
        }
    }



    /**
     * Searches the matching page's notes from the end, removes the first match through a copied
     * list and returns.
     */
    @Subscribe
    public void onEvent(EventDeleteNote note) {
        for (int x = 0; x < mPages.size(); x++) {
            if (mPages.get(x).id.intValue() == note.note.pageId) {
                for (int y = mPages.get(x).getNotas().size() -1; y >= 0; y--) {
                    if (mPages.get(x).getNotas().get(y).id == note.note.id) {

                        ArrayList<Note> notes = new ArrayList<Note>(mPages.get(x).getNotas());
                        notes.remove(y);
                        mPages.get(x).setNotas(notes);

                        return;
                    }
                }

            }
        }
    }

    /**
     * Clears the notes on every page whose id equals page1ID or, when given, page2ID. For ids 10
     * and 11 both pages lose their notes; with page2ID null only page 10 does.
     */
    @Subscribe
    public void onEvent(EventDEleteNotesFromPage3 page) {
        for (int x = 0; x < mPages.size(); x++) {

           if(mPages.get(x).id.intValue() == page.page1ID
                   || (page.page2ID != null && mPages.get(x).id.intValue() == page.page2ID))
           {
               mPages.get(x).setNotas(new ArrayList<Note>());
           }

        }
    }


    /**
     * After this event the adapter stops receiving note events, so later edits no longer reach
     * mPages.
     */
    @Subscribe
    public void onEvent(EventRemoveAdapterEventBus event)
    {
        EventBus.getDefault().unregister(this);
    }
}
