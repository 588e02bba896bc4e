package br.com.gartetor.folhasp_android.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import br.com.gartetor.folhasp_android.R;
import br.com.gartetor.folhasp_android.events.EventCallSelectedPage;
import br.com.gartetor.folhasp_android.fragments.IndexNotesFragment;
import br.com.gartetor.folhasp_android.fragments.IndexPagesFragment;
import br.com.gartetor.folhasp_android.models.Page;
import br.com.gartetor.folhasp_android.models.PagesResponse;

import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.Subscribe;

/**
 * The edition's index, opened from ReaderActivity: its pages (IndexPagesFragment) and its
 * sections (IndexNotesFragment). A picked page goes back to the reader as a sticky
 * EventCallSelectedPage.
 */
public class IndexActivity extends GartetorBaseActivity {

    // Read by the fragments. The reader shows one page at a time, so page2 stays null.
    public Page page1;
    public Page page2;
    public PagesResponse pagesResponse;
    public boolean isOffline;
    public String ed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page1 = getIntent().getParcelableExtra("page1");
        pagesResponse = getIntent().getParcelableExtra("pagesResponse");
        isOffline = getIntent().getBooleanExtra("isOffline", false);
        ed = getIntent().getStringExtra("ed");

        setContentView(R.layout.activity_index);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new IndexPagesFragment() : new IndexNotesFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.index_pages : R.string.index_sections);
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
    }

    public void close() {
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    // GartetorBaseActivity registers every screen with EventBus, which needs a subscriber method.
    @Subscribe
    public void onEvent(EventCallSelectedPage event) {
        close();
    }
}
