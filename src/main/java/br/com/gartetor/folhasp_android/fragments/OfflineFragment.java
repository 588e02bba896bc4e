/*
 * Lists the editions saved locally with downloaded set, newest first, in a two-column grid.
 * onResume re-reads Realm and builds a new adapter each time. The fragment is registered on
 * EventBus between onResume and onStop, where it receives EventCheckEmptyDownloads.
 */
package br.com.gartetor.folhasp_android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.gartetor.folhasp_android.R;
import br.com.gartetor.folhasp_android.adapters.EditionItemAdapter;
import br.com.gartetor.folhasp_android.events.EventCheckEmptyDownloads;
import br.com.gartetor.folhasp_android.models.HomeResponse;
import br.com.gartetor.folhasp_android.models.Issue;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import io.realm.Realm;
import io.realm.Sort;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The downloaded editions (EditionItemAdapter.TYPE_OFFLINE), newest first. The adapter opens one
 * in the reader and deletes one after confirmation, posting EventCheckEmptyDownloads when the
 * list runs empty.
 */
public class OfflineFragment extends Fragment {

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.no_downloads)
    TextView noDownloads;
    Unbinder unbinder;

    public static OfflineFragment newInstance(String param1, String param2) {
        return new OfflineFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_offline, container, false);
        unbinder = ButterKnife.bind(this, view);
        recycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Reloaded on every resume, so downloads finished meanwhile show up.
        ArrayList<HomeResponse> editions = new ArrayList<>();
        // Closed below once the copies are made; the instance is opened and closed on every
        // resume.
        Realm realm = Realm.getDefaultInstance();
        for (Issue issue : realm.where(Issue.class).equalTo("downloaded", true).sort("date", Sort.DESCENDING).findAll()) {
            HomeResponse h = new HomeResponse();
            h.setEd(issue.ed);
            h.setDate(issue.date);
            h.setPd(issue.pd);
            h.setLink(issue.link);
            h.setThumb(issue.thumb);
            h.setDateOnTop(issue.dateOnTop);
            h.setTitle(issue.title);
            h.setSubtitle(issue.subtitle);
            editions.add(h);
        }
        realm.close();

        recycler.setAdapter(new EditionItemAdapter(getActivity(), editions, EditionItemAdapter.TYPE_OFFLINE));
        // With no downloads the grid is empty and the message is shown; otherwise it is hidden.
        noDownloads.setVisibility(editions.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventCheckEmptyDownloads event) {
        // Only ever shows the message; the next onResume hides it again if downloads exist.
        noDownloads.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
