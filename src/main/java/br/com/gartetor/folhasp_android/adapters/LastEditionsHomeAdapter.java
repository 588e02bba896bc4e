/*
 * Backs a list of recent editions. Each row shows a HomeResponse's title, date, subtitle,
 * thumbnail and favorite icon, and hides the download icon when Realm already holds a non-canceled
 * Issue for that ed. The adapter registers on the default EventBus when built and unregisters when
 * detached, and on EventSetFavorite it updates the matching visible holder. Thumbnail taps open
 * ReaderActivity when GartetorApp.canRead is true or the edition needs no login. Otherwise readers
 * who can read get download and favorite actions through events and the app's favorite API, and
 * the rest go to callLogin.
 */
package br.com.gartetor.folhasp_android.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import br.com.gartetor.folhasp_android.GartetorApp;
import br.com.gartetor.folhasp_android.R;
import br.com.gartetor.folhasp_android.activities.ReaderActivity;
import br.com.gartetor.folhasp_android.events.EventCallLoginWIthoutLogout;
import br.com.gartetor.folhasp_android.events.EventDownloadIssue;
import br.com.gartetor.folhasp_android.events.EventSetFavorite;
import br.com.gartetor.folhasp_android.models.HomeResponse;
import br.com.gartetor.folhasp_android.models.Issue;
import br.com.gartetor.folhasp_android.networking.callback.ApiFavoriteActionCallback;
import br.com.gartetor.folhasp_android.utils.GartetorSharedPreferences;
import br.com.gartetor.folhasp_android.utils.NetworkUtil;
import br.com.gartetor.folhasp_android.utils.SnackbarUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;

import io.realm.Realm;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LastEditionsHomeAdapter extends RecyclerView.Adapter<LastEditionsHomeAdapter.ViewHolder> {

    private Context context;

    private final LayoutInflater mInflater;

    /**
     * This is the caller's list, used as given: addItens appends to it, so the caller's list grows
     * as well.
     */
    public ArrayList<HomeResponse> mHome;

    /**
     * A holder is appended on every bind, so the same holder can appear more than once. onEvent
     * searches this list by page id.
     */
    private ArrayList<LastEditionsHomeAdapter.ViewHolder> listHolder;

    // data is passed into the constructor
    public LastEditionsHomeAdapter(Context context, ArrayList<HomeResponse> home) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mHome = home;
        this.listHolder = new ArrayList<>();

        // The guard matters because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

    }

    // inflates the view from xml file and returns holder
    @NonNull
    @Override
    public LastEditionsHomeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.view_edition_item, parent, false);
        // The holder gets the adapter's context to reach GartetorApp and resources and to start
        // ReaderActivity.
        return new LastEditionsHomeAdapter.ViewHolder(view, this.context);
    }

    public void addItens(ArrayList<HomeResponse> response) {
        for (HomeResponse h : response) {
            mHome.add(h);
            // Each item is announced at its own index right after it is added. For example, with 3
            // rows and 2 new items, position 3 is inserted and then position 4.
            notifyItemInserted(mHome.size() - 1);
        }
    }

    @Subscribe
    public void onEvent(EventSetFavorite event) {
        for (ViewHolder holder : listHolder) {
            // Only the first holder with a matching id that still shows a row is updated; one
            // left in the recycled pool keeps its old id. CREATE sets favorite; any other type
            // clears it.
            if (event.pageId == holder.getPageId() && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                holder.setFavorite(event.type == EventSetFavorite.CREATE);
                break;
            }
        }
    }

    /**
     * The screen replaced or released this adapter: it leaves the bus, which would otherwise keep
     * it and its context.
     */
    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        EventBus.getDefault().unregister(this);
    }

    // binds data to the views
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        HomeResponse home = mHome.get(position);

        listHolder.add(holder);

        holder.tvName.setText(home.getTitle());
        holder.tvDate.setText(home.getDateOnTop());
        holder.tvSerie.setText(home.getSubtitle());
        // setFavorite both stores the flag onClick reads and swaps the icon, so a recycled holder
        // takes its favorite state from the current HomeResponse.
        holder.setFavorite(home.getFavorited());
        // onEvent matches this id against EventSetFavorite.pageId.
        holder.setPageId(home.getId());
        Glide.with(this.context).load(home.getThumb()).fitCenter().into(holder.ivThumb);


        //se edition esta salva como offline, nao mostrar a opcao de baixar
        Realm mRealm = Realm.getDefaultInstance();
        // A default Realm is opened on each bind and closed at the end. Only the query result's
        // null test is used, so nothing is read from the Issue after close.
        Issue exitsIssue = mRealm.where(Issue.class).equalTo("ed", home.getEd())
                .equalTo("canceled", false)
                .findFirst();

        if (exitsIssue != null) {
            holder.imgDownload.setVisibility(View.GONE);
        } else {
            holder.imgDownload.setVisibility(View.VISIBLE);
        }


        mRealm.close();
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mHome.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.ivCover)
        CardView ivCover;
        @BindView(R.id.ivThumb)
        ImageView ivThumb;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvDate)
        TextView tvDate;
        @BindView(R.id.tvSerie)
        TextView tvSerie;
        @BindView(R.id.favoritoImg)
        ImageView imgFavorito;
        @BindView(R.id.downloadImg)
        ImageView imgDownload;

        /**
         * Mirrors the bound row's favorited flag. It is changed only through setFavorite, so icon
         * and flag agree.
         */
        private boolean isFavorite;

        private int pageId;

        private Context context;

        public ViewHolder(View itemView, Context context) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.context = context;
            // Only the thumbnail, favorite icon and download icon listen for taps; taps elsewhere
            // in the row go unhandled here.
            ivThumb.setOnClickListener(this);
            imgFavorito.setOnClickListener(this);
            imgDownload.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            GartetorApp application = (GartetorApp) context.getApplicationContext();
            final HomeResponse homeResponse = mHome.get(getAdapterPosition());
            // For example, with canRead false and needLogin false, a thumbnail tap opens the
            // edition. With canRead false, a tap on favorite or download falls through to
            // callLogin.
            if (view.getId() == ivThumb.getId() && (application.canRead() || !homeResponse.getNeedLogin())) {
                openEdition();
            } else {
                if (application.canRead()) {
                    if (view.getId() == imgDownload.getId()) {
                        EventBus.getDefault().post(new EventDownloadIssue(homeResponse));
                        // The icon is hidden at once, without waiting for the download. A later
                        // bind shows it again unless Realm then holds a non-canceled Issue for
                        // this ed.
                        imgDownload.setVisibility(View.GONE);
                    } else if (view.getId() == imgFavorito.getId()) {
                        // The current isFavorite picks create or remove. The edition and the
                        // row showing it change only after the server call succeeds.
                        if (!isFavorite) {
                            application.createEditionFavorite(homeResponse.getEd(), new ApiFavoriteActionCallback() {
                                @Override
                                public void getSuccess() {
                                    homeResponse.setFavorited(true);
                                    // indexOf finds the item again when the reply arrives, since
                                    // rows may have shifted meanwhile. The rebind then calls
                                    // setFavorite with the new flag.
                                    notifyItemChanged(mHome.indexOf(homeResponse));
                                }

                                @Override
                                public void getError(String value) {

                                    // On failure only a red snackbar appears on the card;
                                    // favorited and the icon stay as they were.
                                    SnackbarUtil.showSnackbar(ivCover,
                                            context.getResources().getString(R.string.nao_possivel_realizar_acao),
                                            Snackbar.LENGTH_SHORT,
                                            R.color.red);
                                }
                            });
                        } else {
                            application.removeEditionFavorite(homeResponse.getEd(), new ApiFavoriteActionCallback() {
                                @Override
                                public void getSuccess() {
                                    homeResponse.setFavorited(false);
                                    notifyItemChanged(mHome.indexOf(homeResponse));
                                }

                                @Override
                                public void getError(String value) {
                                    SnackbarUtil.showSnackbar(ivCover,
                                            context.getResources().getString(R.string.nao_possivel_realizar_acao),
                                            Snackbar.LENGTH_SHORT,
                                            R.color.red);
                                }
                            });
                        }
                    }
                } else {
                    callLogin();
                }
            }
        }

        private boolean isFavorite() {

            return isFavorite;
        }

        /**
         * Called from onBindViewHolder and onEvent. It shows icfavecircle when favorite and
         * ic_fave_circle otherwise.
         */
        private void setFavorite(boolean favorite) {

            this.isFavorite = favorite;

            if (isFavorite) {
                imgFavorito.setImageDrawable(context.getResources().getDrawable(R.drawable.icfavecircle));
            } else {
                imgFavorito.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_fave_circle));
            }
        }

        private void callLogin() {
            GartetorSharedPreferences shared = GartetorSharedPreferences.getInstance();

            // Without config links in shared preferences the login event is not posted, and a
            // snackbar reports that the action could not be done.
            if (shared.getConfigLinks() == null) {
                SnackbarUtil.showSnackbar(ivCover,
                        context.getResources().getString(R.string.nao_possivel_realizar_acao),
                        Snackbar.LENGTH_SHORT,
                        R.color.red);
            } else {
                // The event carries the row's current HomeResponse and two false flags.
                EventBus.getDefault().post(new EventCallLoginWIthoutLogout(mHome.get(getAdapterPosition()), false, false));
            }
        }

        private void openEdition() {
            Realm mRealm = Realm.getDefaultInstance();
            Issue exitsEdition = mRealm.where(Issue.class).equalTo("ed", mHome.get(getAdapterPosition()).getEd())
                    .equalTo("downloaded", true)
                    .findFirst();

            // The reader opens offline only when Realm has a downloaded Issue for this ed. With no
            // connection and no such Issue, a no_internet snackbar shows instead; a connection or
            // a downloaded copy opens the reader.
            if (NetworkUtil.getConnectivityStatus(this.context) == NetworkUtil.TYPE_NOT_CONNECTED && exitsEdition == null) {
                SnackbarUtil.showSnackbar(ivCover,
                        context.getResources().getString(R.string.no_internet),
                        Snackbar.LENGTH_SHORT,
                        R.color.error);
            } else {
                Intent intent = new Intent(context, ReaderActivity.class);
                Bundle b = new Bundle();
                // The whole HomeResponse goes as a Parcelable under the key home_response, which
                // ReaderActivity must read with that same key.
                b.putParcelable("home_response", mHome.get(getAdapterPosition()));
                intent.putExtras(b);
                context.startActivity(intent);

            }
            // Closed on both paths, after the check; the Issue is used only for its null test.
            mRealm.close();
        }

        public int getPageId() {
            return pageId;
        }

        public void setPageId(int pageId) {
            this.pageId = pageId;
        }
    }

    /**
     * Starts a system chooser that shares the given text as text/plain with a fixed subject line.
     */
    private void shareTextUrl(String text) {
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");

        share.putExtra(Intent.EXTRA_SUBJECT, "Folha de SP");
        share.putExtra(Intent.EXTRA_TEXT, text);

        context.startActivity(Intent.createChooser(share, "Share link!"));
    }

}
