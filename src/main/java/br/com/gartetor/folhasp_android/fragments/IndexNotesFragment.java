/*
 * Shows the index of notes for the one or two pages held by IndexActivity. onCreateView reads the
 * page ids and the notes list from the activity, groups the notes in pairs into notesDouble, and
 * builds a vertical list in portrait or a horizontal one in landscape. onConfigurationChanged
 * rebuilds the same way for the new orientation. The host must be an IndexActivity whose page1 and
 * pagesResponse are set before the view is created, while page2 may be null.
 */
package br.com.gartetor.folhasp_android.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.gartetor.folhasp_android.R;
import br.com.gartetor.folhasp_android.activities.IndexActivity;
import br.com.gartetor.folhasp_android.adapters.IndexNotesAdapterLandscape;
import br.com.gartetor.folhasp_android.adapters.IndexNotesAdapterPortrait;
import br.com.gartetor.folhasp_android.models.DoubleNotes;
import br.com.gartetor.folhasp_android.models.Index;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;

public class IndexNotesFragment extends Fragment {

    @BindView(R.id.recycler)
    RecyclerView recycler;

    private IndexNotesAdapterPortrait adapter;
    private IndexNotesAdapterLandscape adapterLand;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * After onCreateView this is the activity's own pagesResponse.index list; the grouping methods
     * only read it.
     */
    private ArrayList<Index> mNotes = new ArrayList<>();
    /**
     * The same list object is handed to whichever adapter is built, and each grouping call clears
     * and refills it.
     */
    private ArrayList<DoubleNotes> notesDouble = new ArrayList<>();
    private ArrayList<Integer> ids = new ArrayList<>();

    Unbinder unbinder;

    @BindView(R.id.pbLoadPages)
    ProgressBar pbLoadPages;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_index_notes, container, false);
        unbinder = ButterKnife.bind(this, view);
        // ids gets page1's id, then page2's id if present, and the same sequence is appended
        // again. Pages 7 and 8 give [7, 8, 7, 8]; page 7 alone gives [7, 7]. It is cleared first,
        // so a view created again on the same instance does not add them twice.
        ids.clear();
        ids.add(((IndexActivity) getActivity()).page1.id.intValue());

        if (((IndexActivity) getActivity()).page2 != null) {
            ids.add(((IndexActivity) getActivity()).page2.id.intValue());
        }

        ids.add(((IndexActivity) getActivity()).page1.id.intValue());

        if (((IndexActivity) getActivity()).page2 != null) {
            ids.add(((IndexActivity) getActivity()).page2.id.intValue());
        }



        mNotes = ((IndexActivity) getActivity()).pagesResponse.index;



            // Orientation is read once here; later changes go through onConfigurationChanged.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                montPotrait();
            }else{
                montLandscape();
            }

        // The notes are already in memory, so the spinner is hidden as soon as the adapter is set.
        pbLoadPages.setVisibility(View.GONE);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Groups consecutive notes in pairs, with a trailing single when the count is odd. Five notes
     * give [0,1], [2,3], [4]; one note gives [0]; an empty list gives no groups.
     */
    public void agroupPages( ArrayList<Index> notes ) {
        notesDouble.clear();
        DoubleNotes doubleNotes;

        int size = notes.size();
        for (int i = 0; i < size; i++) {

            // A pair starts only at an even index that has a following note, so no note is grouped
            // twice.
            if (i % 2 == 0 && i < size - 1) {
                doubleNotes = new DoubleNotes();
                if (i <= size - 2)
                    for (int j = i; j < i + 2; j++) {
                        doubleNotes.doubleIndex.add(notes.get(j));
                    }

                notesDouble.add(doubleNotes);
            }

        }

        // With an odd count the last note had no partner in the loop, so it gets a group of its
        // own.
        if ( notes.size() % 2 != 0 ) {
            doubleNotes = new DoubleNotes();
            doubleNotes.doubleIndex.add(notes.get(notes.size() - 1));

            notesDouble.add(doubleNotes);
        }
    }


    /*
        IF SCREEN Landscape
     */
    public void agroupPageslDouble( ArrayList<Index> notes ) {
        // Gives the same groups as agroupPages for any list; three notes give [0,1] and [2].
        notesDouble.clear();
        DoubleNotes doubleNotes;

        int size = notes.size();
        for (int i = 0; i < size; i++) {

            if (i % 2 == 0 && i < size - 1) {
                doubleNotes = new DoubleNotes();
                if (i <= size - 2)
                    for (int j = i; j < i + 2; j++) {
                        doubleNotes.doubleIndex.add(notes.get(j));
                        if( i == size - 1 && i % 2 != 0) {
                            doubleNotes.doubleIndex.add(notes.get(j));
                        }

                    }

                notesDouble.add(doubleNotes);
            }

        }

        if ( notes.size() % 2 != 0 ) {
            doubleNotes = new DoubleNotes();
            doubleNotes.doubleIndex.add(notes.get(notes.size() - 1));

            notesDouble.add(doubleNotes);
        }
    }



    /**
     * Regroups the notes and sets a new vertical layout manager and portrait adapter on each call;
     * the offline flag and edition come from the activity.
     */
    public void montPotrait() {
        agroupPages(mNotes);

        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        adapter = new IndexNotesAdapterPortrait(getActivity(), notesDouble, ids,
                ((IndexActivity) getActivity()).isOffline, ((IndexActivity) getActivity()).ed);
        recycler.setLayoutManager(mLinearLayoutManager);
        recycler.setAdapter(adapter);
    }


    public void montLandscape() {
        agroupPageslDouble(mNotes);

        // Horizontal and not reversed.
        mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        adapterLand = new IndexNotesAdapterLandscape(getActivity(), notesDouble, ids,
                ((IndexActivity) getActivity()).isOffline, ((IndexActivity) getActivity()).ed);
        recycler.setLayoutManager(mLinearLayoutManager);
        recycler.setAdapter(adapterLand);
    }



    /**
     * Rebuilds the groups, layout manager and adapter on the existing recycler for the new
     * orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
           montPotrait();
        }else{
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears recycler and pbLoadPages; a second call throws.
        unbinder.unbind();
    }
}
