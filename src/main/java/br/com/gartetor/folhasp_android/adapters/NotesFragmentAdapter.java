package br.com.gartetor.folhasp_android.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import br.com.gartetor.folhasp_android.R;
import br.com.gartetor.folhasp_android.fragments.NotesEditionFragment;
import br.com.gartetor.folhasp_android.fragments.NotesPageFragment;

/**
 * Pager with two tabs: notes for the edition and notes for its pages.
 */
public class NotesFragmentAdapter extends FragmentStatePagerAdapter {

    public CharSequence Titles[];
    /**
     * Must stay equal to the length of Titles and to the positions getItem handles.
     */
    int NumbOfTabs = 2;
    public String mQuery = "";

    // Build a Constructor and assign the passed Values to appropriate values in the class
    public NotesFragmentAdapter(FragmentManager fm, Context c) {
        super(fm);

        Titles = new CharSequence[]{c.getString(R.string.edicao), c.getString(R.string.paginas)};

    }

    //This method return the fragment for the every position in the View Pager
    @Override
    public Fragment getItem(int position) {

        if (position == 0) // if the position is 0 we are returning the First tab
        {
            // A new fragment is built each time the pager asks for this position.
            return NotesEditionFragment.newInstance("", "");
        } else if (position == 1) {
            return NotesPageFragment.newInstance("", "");
        } else {
            return null;
        }
    }

    // This method return the titles for the Tabs in the Tab Strip
    @Override
    public CharSequence getPageTitle(int position) {
        // Positions are 0 and 1; any other position is outside Titles.
        return Titles[position];
    }

    // This method return the Number of tabs for the tabs Strip
    @Override
    public int getCount() {
        return NumbOfTabs;
    }



    public void search(String value) {
        mQuery = value;
    }
}
