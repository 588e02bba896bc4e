/*
 * Builds the page index for the edition held by the hosting IndexActivity. onCreateView reads the
 * edition's page list and the ids of the activity's page1 and optional page2, then fills the
 * RecyclerView. In portrait, pages are paired into a two-column grid; in landscape, into a
 * horizontal strip of spreads. Both pairings put the first page alone and, for an even count, the
 * last page alone. onConfigurationChanged rebuilds the list with the same steps for the new
 * orientation.
 */
package br.com.gartetor.folhasp_android.fragments;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.gartetor.folhasp_android.R;
import br.com.gartetor.folhasp_android.activities.IndexActivity;
import br.com.gartetor.folhasp_android.adapters.IndexPagesAdapterLandscape;
import br.com.gartetor.folhasp_android.adapters.IndexPagesAdapterPortrait;
import br.com.gartetor.folhasp_android.models.DoublePages;
import br.com.gartetor.folhasp_android.models.DoublePagesPortrait;
import br.com.gartetor.folhasp_android.models.Page;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;

/**
 * The hosting activity must be an IndexActivity; each cast to it throws ClassCastException
 * otherwise.
 */
public class IndexPagesFragment extends Fragment {

    private GridLayoutManager mGridLayoutManager;
    private IndexPagesAdapterPortrait adapter;
    private LinearLayoutManager mLinearLayoutManager;
    private IndexPagesAdapterLandscape adapterLand;

    /**
     * Replaced in onCreateView by the activity's own list object, not a copy.
     */
    private ArrayList<Page> mPages = new ArrayList<>();
    private ArrayList<DoublePagesPortrait> pagesGroup = new ArrayList<>();
    private ArrayList<DoublePages> pagesDouble = new ArrayList<>();

    Unbinder unbinder;

    /**
     * The ids of the activity's page1 and, when present, page2, passed to both adapters.
     */
    private ArrayList<Integer> ids = new ArrayList<>();

    @BindView(R.id.recycler)
    RecyclerView recycler;

    @BindView(R.id.pbLoadPages)
    ProgressBar pbLoadPages;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.fragment_index_pages, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        //ids do jornal
        ids.clear();
        ids.add(((IndexActivity) getActivity()).page1.id.intValue());

        if (((IndexActivity) getActivity()).page2 != null) {
            ids.add(((IndexActivity) getActivity()).page2.id.intValue());
        }

        mPages = ((IndexActivity) getActivity()).pagesResponse.pages;


        // Chooses the layout once at creation; later orientation changes go through
        // onConfigurationChanged.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            montPotrait();
        } else {
            montLandscape();
        }

        // The adapter is set synchronously above, so the spinner is hidden as soon as the view is
        // returned.
        pbLoadPages.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views; any later call to montPotrait or montLandscape would then hit a
        // null recycler.
        unbinder.unbind();
    }

    /**
     * Pairs pages as [p0], [p1,p2], [p3,p4], and so on. For 5 pages: [p0], [p1,p2], [p3,p4]. For 4
     * pages: [p0], [p1,p2], then i=3 fails 3<=2, so p3 is added alone below.
     */
    public void agroupPages(ArrayList<Page> p) {
        // Cleared so that rebuilding on an orientation change does not append duplicate groups.
        pagesGroup.clear();
        DoublePagesPortrait d0 = new DoublePagesPortrait();
        // An empty list throws IndexOutOfBoundsException here.
        d0.pagesGroup.add(p.get(0));
        pagesGroup.add(d0);
        int count = p.size();
        for (int i = 1; i < count; i++) {
            if (i % 2 != 0) {
                DoublePagesPortrait d1 = new DoublePagesPortrait();
                // Only odd indices start a pair, and only when a next page exists.
                if (i <= (count - 2)) {
                    d1.pagesGroup.add(p.get(i));
                    d1.pagesGroup.add(p.get(i + 1));
                    pagesGroup.add(d1);
                }
            }
        }
        // With an even count the last page has no partner, so it forms its own group.
        if (count % 2 == 0) { //ultima pagina
            DoublePagesPortrait d2 = new DoublePagesPortrait();
            d2.pagesGroup.add(p.get(count - 1));
            pagesGroup.add(d2);
        }
    }

    /**
     * Same pairing as agroupPages, but into DoublePages for the landscape adapter.
     */
    public void agroupPageslDouble(ArrayList<Page> p) {
        pagesDouble.clear();
        DoublePages d0 = new DoublePages();
        d0.doublePages.add(p.get(0));
        pagesDouble.add(d0);
        int count = p.size();
        for (int i = 1; i < count; i++) {
            if (i % 2 != 0) {
                DoublePages d1 = new DoublePages();
                if (i <= (count - 2)) {
                    d1.doublePages.add(p.get(i));
                    d1.doublePages.add(p.get(i + 1));
                    pagesDouble.add(d1);
                }
            }
        }
        if (count % 2 == 0) { //ultima pagina

            DoublePages d2 = new DoublePages();
            d2.doublePages.add(p.get(count - 1));
            pagesDouble.add(d2);
        }
    }

    public void montPotrait() {
        agroupPages(mPages);
        // Two columns, one per group slot, for the portrait grid.
        mGridLayoutManager = new GridLayoutManager(getActivity(), 2);
        adapter = new IndexPagesAdapterPortrait(getActivity(), pagesGroup, ids, ((IndexActivity) getActivity()).isOffline, ((IndexActivity) getActivity()).ed);
        recycler.setLayoutManager(mGridLayoutManager);
        recycler.setAdapter(adapter);
    }

    public void montLandscape() {
        agroupPageslDouble(mPages);
        // Horizontal, not reversed, so spreads scroll left to right in page order.
        mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        adapterLand = new IndexPagesAdapterLandscape(getActivity(), pagesDouble, ids, ((IndexActivity) getActivity()).isOffline, ((IndexActivity) getActivity()).ed);
        recycler.setLayoutManager(mLinearLayoutManager);
        recycler.setAdapter(adapterLand);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);


        // Each change rebuilds both the grouping and a new adapter instead of reusing the old one.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            montPotrait();
        } else {
            montLandscape();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
