/*
 * Shows text search hits as edition cards in a RecyclerView, and opens the reader at the matching
 * page when a card's cover is tapped. The list given to the constructor is kept, not copied, and
 * addItens grows it, notifying one insert per item. onBindViewHolder fills each card from its
 * SearchResultItem with a label, an occurrence count and a Glide thumbnail. ViewHolder.onClick
 * checks the app's read permission. For readers it requires a network connection or a downloaded
 * copy in Realm, then starts ReaderActivity with the page id and keyword. Other users are sent to
 * the login flow through an EventBus event.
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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import br.com.gartetor.folhasp_android.GartetorApp;
import br.com.gartetor.folhasp_android.R;
import br.com.gartetor.folhasp_android.activities.ReaderActivity;
import br.com.gartetor.folhasp_android.events.EventCallLoginWIthoutLogout;
import br.com.gartetor.folhasp_android.models.HomeResponse;
import br.com.gartetor.folhasp_android.models.Issue;
import br.com.gartetor.folhasp_android.models.SearchResultItem;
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

/**
 * Adapter for text search results
 */
public class SearchTextResultAdapter extends RecyclerView.Adapter<SearchTextResultAdapter.ViewHolder> {

    public static final int TYPE_NOTE = 0;
    public static final int TYPE_FAV = 1;
    public static final int TYPE_HEADER = 99;
    public int type;
    /**
     * The search keyword, handed to the reader under "keyword" with every hit that is opened.
     */
    public String mKeyword;
    /**
     * The rows shown. The constructor replaces this with the caller's own list, so the caller's
     * changes to that list appear here and need a matching notify call.
     */
    private ArrayList<SearchResultItem> mHome = new ArrayList<>();
    private Context context;
    /**
     * Created once from the constructor's context and used to inflate every row.
     */
    private final LayoutInflater mInflater;

    /**
     * Create a new instance.
     *
     * @param context the apps context
     * @param list    the list to display
     */
    public SearchTextResultAdapter(final Context context, ArrayList<SearchResultItem> list, int type, String keyword) {
        mKeyword = keyword;
        this.type = type;
        this.context = context;
        mInflater = LayoutInflater.from(context);
        mHome = list;
    }


    /**
     * Appends the items one by one and notifies each insert at the new last index. For example,
     * with 3 rows and 2 new items it notifies inserts at 3 and then 4. An empty list changes
     * nothing. Because mHome is the caller's list, that list grows as well.
     */
    public void addItens(ArrayList<SearchResultItem> list) {
        for (SearchResultItem singleItem : list) {
            mHome.add(singleItem);
            notifyItemInserted(mHome.size() - 1);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Every row uses the same layout, whatever viewType is given.
        final View view = mInflater.inflate(R.layout.view_edition_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        SearchResultItem singleItem;
        singleItem = mHome.get(position);
        // The count text is set from ocorrencias, and cleared when it is absent. Exactly 1 takes
        // the singular; 0 and larger counts take the plural.
        if (singleItem.ocorrencias != null) {
            if (singleItem.ocorrencias == 1) {
                holder.notesCount.setText(singleItem.ocorrencias + " ocorr\u00eancia");
            } else {
                holder.notesCount.setText(singleItem.ocorrencias + " ocorr\u00eancias");
            }
        } else {
            holder.notesCount.setText("");
        }
        holder.ivCover.setOnClickListener(holder);
        holder.tvName.setText(singleItem.title);
        holder.tvDate.setText(singleItem.dateOnTop);
        // Search rows hide the series line and show the label and occurrence count in its place.
        holder.tvSerie.setVisibility(View.GONE);
        holder.tvLabel.setText(singleItem.label);
        holder.tvLabel.setVisibility(View.VISIBLE);
        holder.notesCount.setVisibility(View.VISIBLE);
        // An exception while starting the thumbnail load is caught, so the text fields stay bound
        // and no image is requested for the row.
        try {
            Glide.with(context).load(singleItem.thumb).fitCenter().into(holder.ivThumb);

        } catch (Exception e) {

        }

    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default type, so every row is of one kind.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return this.mHome.size();
    }

    /**
     * ViewHolder for List items with click events.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.ivThumb)
        ImageView ivThumb;
        @BindView(R.id.ivCover)
        CardView ivCover;
        @BindView(R.id.tvDate)
        TextView tvDate;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvSerie)
        TextView tvSerie;
        @BindView(R.id.notesCount)
        TextView notesCount;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.tvLabel)
        TextView tvLabel;
        @BindView(R.id.favoritoImg)
        ImageView imgFavorito;
        @BindView(R.id.downloadImg)
        ImageView imgDownload;

        /**
         * @param itemView the view to host
         */
        public ViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            ivCover.setOnClickListener(this);
            imgFavorito.setOnClickListener(this);
            imgDownload.setOnClickListener(this);
        }

        @Override
        public void onClick(final View v) {
            // Only taps on views other than the favorite and download icons open an edition; taps
            // on those two icons pass through here without any effect.
            if (v.getId() != R.id.favoritoImg && v.getId() != R.id.downloadImg) {
                // The HomeResponse is built only from the hit's issue id, edition and date; its
                // other fields keep their defaults.
                HomeResponse item = new HomeResponse();
                item.setId(SearchTextResultAdapter.this.mHome.get(getAdapterPosition()).issueId);
                item.setEd(SearchTextResultAdapter.this.mHome.get(getAdapterPosition()).issueEd);
                item.setDateOnTop(SearchTextResultAdapter.this.mHome.get(getAdapterPosition()).dateOnTop);
                if (((GartetorApp) context.getApplicationContext()).canRead()) {
                    // Opened for a single query and closed after both branches below.
                    Realm realm = Realm.getDefaultInstance();
                    Issue edition = realm.where(Issue.class).equalTo("ed", item.getEd()).equalTo("downloaded", true).findFirst();
                    // Offline, the edition opens only if Realm holds a downloaded Issue with the
                    // same ed. Online, it opens in either case.
                    if (NetworkUtil.getConnectivityStatus(context) == NetworkUtil.TYPE_NOT_CONNECTED && edition == null) {
                        SnackbarUtil.showSnackbar(ivCover, context.getResources().getString(R.string.no_internet), Snackbar.LENGTH_SHORT, R.color.error);
                    } else {
                        Intent readerIntent = new Intent(context, ReaderActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("home_response", item);
                        // goToPage carries the hit's page id, and searchPage flags that the reader
                        // was started from a search result.
                        bundle.putLong("goToPage", SearchTextResultAdapter.this.mHome.get(getAdapterPosition()).pageId);
                        bundle.putBoolean("searchPage", true);
                        bundle.putString("keyword", SearchTextResultAdapter.this.mKeyword);
                        readerIntent.putExtras(bundle);
                        context.startActivity(readerIntent);
                    }
                    realm.close();
                } else {
                    // With no config links there is no login flow to start, so an error snackbar
                    // replaces the event.
                    if (GartetorSharedPreferences.getInstance().getConfigLinks() == null) {
                        SnackbarUtil.showSnackbar(ivCover, context.getResources().getString(R.string.nao_possivel_realizar_acao), Snackbar.LENGTH_SHORT, R.color.red);
                        return;
                    }
                    // The login event carries the built item, with both boolean flags false.
                    EventBus.getDefault().post(new EventCallLoginWIthoutLogout(item, false, false));
                }
            }
        }
    }

    /**
     * Opens the system chooser for a plain-text share of the link under a fixed subject.
     */
    private void shareTextUrl(String link) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, "Folha de SP");
        share.putExtra(Intent.EXTRA_TEXT, link);
        context.startActivity(Intent.createChooser(share, "Share link!"));
    }
}
