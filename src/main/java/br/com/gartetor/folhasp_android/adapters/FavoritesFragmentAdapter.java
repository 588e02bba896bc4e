/*
 * Feeds a two-tab pager: tab 0 shows favorite editions and tab 1 shows favorite pages, each built
 * by its fragment's newInstance with two empty strings. Tab titles come from string resources read
 * once in the constructor. search() stores the query in mQuery.
 */
package br.com.gartetor.folhasp_android.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import br.com.gartetor.folhasp_android.R;
import br.com.gartetor.folhasp_android.fragments.FavoritesEditionsFragment;
import br.com.gartetor.folhasp_android.fragments.FavoritesPagesFragment;

public class FavoritesFragmentAdapter extends FragmentStatePagerAdapter {
	/**
	 * Must match the two Titles entries and the two getItem branches, or lookups fail.
	 */
	int NumbOfTabs = 2;

	public String mQuery = "";

	public CharSequence Titles[];

	public FavoritesFragmentAdapter(FragmentManager fm, Context context) {
		super(fm);

		Titles = new CharSequence[2];

		Titles[0] = context.getString(R.string.edicao);
		Titles[1] = context.getString(R.string.paginas);
	}

	@Override
	public Fragment getItem(int position) {

		// A new fragment is built on each call; any position other than 0 or 1 gives null.
		if (position == 0) {
			return FavoritesEditionsFragment.newInstance("", "");
		} else if (position == 1) {
			return FavoritesPagesFragment.newInstance("", "");
		}

		return null;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Positions outside 0 and 1 throw ArrayIndexOutOfBoundsException.
		return Titles[position];
	}

	@Override
	public int getCount() {
		return NumbOfTabs;
	}

	public void search(final String query) {
		mQuery = query;
	}
}
