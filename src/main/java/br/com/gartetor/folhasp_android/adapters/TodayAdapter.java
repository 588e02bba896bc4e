/*
 * Lists home editions in a RecyclerView and handles share, download, favorite and open taps on
 * each row. The first row shows the date title and the main thumbnail. Later rows hide the title
 * and use a child thumbnail. onBindViewHolder loads each image with Glide into a target kept on
 * the holder and sizes the image view so its height follows the image's aspect ratio at a fixed
 * width. It also queries Realm to decide whether the download icon shows. ViewHolder.onClick
 * dispatches on the tapped view. Download and login requests go out through EventBus, favorites go
 * through the app object with a callback, and opening starts ReaderActivity. updateIssue redraws
 * one edition's row.
 */
package br.com.gartetor.folhasp_android.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import br.com.gartetor.folhasp_android.events.EventDownloadIssue;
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
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import io.realm.Realm;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Adatpter for Home
 */
public class TodayAdapter extends RecyclerView.Adapter<TodayAdapter.ViewHolder> {

    /**
     * The caller's list, kept by reference. Taps, the favorite callback and updateIssue all read
     * rows from it at the time they run.
     */
    public ArrayList<HomeResponse> mHome;
    private Context context;
    private final LayoutInflater mInflater;


    /**
     * Create a new instance.
     *
     * @param context the apps context
     * @param list    the list to display
     */
    public TodayAdapter(final Context context, ArrayList<HomeResponse> list) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        mHome = list;

    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // One layout serves every row; the first row differs from the others only by which views
        // bind makes visible.
        final View view = mInflater.inflate(R.layout.view_home_today, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final HomeResponse singleItem;
        singleItem = mHome.get(position);
        holder.tvName.setText(singleItem.getTitle());
        // A load still running for the row this holder showed before would land on this row.
        Glide.with(context).clear(holder.thumbTarget);
        // Only position 0 shows the date title and the large thumbnail; every other position shows
        // the child thumbnail.
        if (position == 0) {
            holder.tvTilte.setVisibility(View.VISIBLE);
            holder.ivThumb.setVisibility(View.VISIBLE);
            holder.ivThumbchild.setVisibility(View.GONE);
            holder.thumbTarget = Glide.with(context).load(singleItem.getThumb()).fitCenter().into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    // The height is the fixed width divided by width/height. For example, a
                    // 600x900 image with a 200 px dimension gives a scale of 0.667 and a height of
                    // 300. A drawable with no intrinsic size reports -1 for both sides, so the
                    // scale is 1 and the height equals the width.
                    float width = resource.getIntrinsicWidth();
                    float height = resource.getIntrinsicHeight();
                    float scale = width / height;
                    int thumbWidth = (int) context.getResources().getDimension(R.dimen.thumb_today_width);
                    float newHeight = thumbWidth / scale;
                    // The fraction is dropped here, and the value is cast to int again when it is
                    // assigned.
                    newHeight = (int) newHeight;
                    holder.ivThumb.getLayoutParams().height = (int) newHeight;
                    // The new height is requested before the image is set, so the image is laid
                    // out at the computed size.
                    holder.ivThumb.requestLayout();
                    holder.ivThumb.setImageDrawable(resource);
                }

                // Cleared, Glide may reuse the image, so the view lets go of it.
                @Override
                public void onLoadCleared(Drawable placeholder) {
                    holder.ivThumb.setImageDrawable(placeholder);
                }
            });
        } else {
            holder.tvTilte.setVisibility(View.GONE);
            // An exception while starting the child thumbnail load is caught, and the row binds
            // without that image.
            try {
                holder.ivThumb.setVisibility(View.GONE);
                holder.ivThumbchild.setVisibility(View.VISIBLE);
                holder.thumbTarget = Glide.with(context).load(singleItem.getThumb()).fitCenter().into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        // Same sizing as the first row, using the thumb_child_width dimension. For
                        // example, a 400x600 image at 100 px gives a height of 150.
                        float width = resource.getIntrinsicWidth();
                        float height = resource.getIntrinsicHeight();
                        float scale = width / height;
                        int thumbWidth = (int) context.getResources().getDimension(R.dimen.thumb_child_width);
                        float newHeight2 = thumbWidth / scale;
                        newHeight2 = (int) newHeight2;
                        holder.ivThumbchild.getLayoutParams().height = (int) newHeight2;
                        holder.ivThumbchild.requestLayout();
                        holder.ivThumbchild.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        holder.ivThumbchild.setImageDrawable(placeholder);
                    }
                });
            } catch (Exception e) {

            }
        }

        // Opened for this one query and closed right after. The download icon shows only when
        // Realm has no Issue for this edition with canceled false. Any such record hides the icon,
        // whether or not it is marked downloaded.
        Realm realm = Realm.getDefaultInstance();
        Issue issue = realm.where(Issue.class).equalTo("ed", singleItem.getEd()).equalTo("canceled", false).findFirst();
        if (issue == null) {
            holder.ivDownload.setVisibility(View.VISIBLE);
        } else {
            holder.ivDownload.setVisibility(View.GONE);
        }
        realm.close();

        // Every row gets the date text, but only the first row makes it visible.
        holder.tvTilte.setText(singleItem.getDateOnTop());
        holder.tvSerie.setText(singleItem.getSubtitle());
        // The icon follows the row's favorited flag and is redrawn when the favorite callback
        // notifies the row.
        if (singleItem.getFavorited()) {
            holder.ivFav.setImageDrawable(context.getResources().getDrawable(R.drawable.icfavecircle));
        } else {
            holder.ivFav.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_fave_circle));
        }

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
        @BindView(R.id.ivThumbchild)
        ImageView ivThumbchild;
        @BindView(R.id.tvTilte)
        TextView tvTilte;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvSerie)
        TextView tvSerie;
        @BindView(R.id.ivShare)
        ImageView ivShare;
        @BindView(R.id.ivFav)
        ImageView ivFav;
        @BindView(R.id.ivDownload)
        ImageView ivDownload;
        @BindView(R.id.ivCover)
        CardView ivCover;

        /** The thumbnail load of the row this holder shows. */
        SimpleTarget<Drawable> thumbTarget;


        /**
         * @param itemView the view to host
         */
        public ViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The whole row listens, so a tap that does not land on share, favorite or download
            // falls through to the last branches of onClick and opens the edition.
            itemView.setOnClickListener(this);
            ivShare.setOnClickListener(this);
            ivFav.setOnClickListener(this);
            ivDownload.setOnClickListener(this);
        }

        @Override
        public void onClick(final View v) {
            // The row is read at tap time from the holder's current adapter position.
            final HomeResponse item = mHome.get(getAdapterPosition());
            if (ivShare == v) {
                // The shared text is the link with "&pd=" and the pd value appended; for example,
                // a link L with pd 7 gives "L&pd=7".
                String mLink = item.getLink() + "&pd=" + item.getPd();
                shareTextUrl(mLink);
            } else if (v == ivDownload) {
                // Logged-in users start the download through EventDownloadIssue. Others go to
                // login with isDownload true.
                if (GartetorSharedPreferences.getInstance().isLogged()) {
                    EventBus.getDefault().post(new EventDownloadIssue(item));
                } else {
                    callLogin(item, true);
                }
            } else if (v == ivFav) {
                // Logged-in users favorite or unfavorite the edition, by its current state; the
                // heart changes once the server has answered. Others get the login flow.
                if (GartetorSharedPreferences.getInstance().isLogged()) {
                    final boolean favorite = !item.getFavorited();
                    // On success the callback stores the new flag and finds the row again with
                    // indexOf, because the tap-time position may no longer hold this item when the
                    // server answers.
                    ApiFavoriteActionCallback callback = new ApiFavoriteActionCallback() {
                        @Override
                        public void getSuccess() {
                            item.setFavorited(favorite);
                            notifyItemChanged(mHome.indexOf(item));
                        }

                        @Override
                        public void getError(String value) {
                            // On error the flag and the icon stay unchanged and only a snackbar is
                            // shown.
                            SnackbarUtil.showSnackbar(ivCover, context.getResources().getString(R.string.nao_possivel_realizar_acao), Snackbar.LENGTH_SHORT, R.color.red);
                        }
                    };
                    GartetorApp application = (GartetorApp) context.getApplicationContext();
                    if (favorite) {
                        application.createEditionFavorite(item.getEd(), callback);
                    } else {
                        application.removeEditionFavorite(item.getEd(), callback);
                    }
                } else {
                    callLogin(item, false);
                }
            } else if (!((GartetorApp) context.getApplicationContext()).canRead() && mHome.get(getAdapterPosition()).getNeedLogin()) {
                callLogin(item, false);
            } else {
                Realm realm = Realm.getDefaultInstance();
                Issue edition = realm.where(Issue.class).equalTo("ed", mHome.get(getAdapterPosition()).getEd()).equalTo("downloaded", true).findFirst();
                // Without a connection, the edition opens only if a downloaded Issue with the same
                // ed exists in Realm. With a connection, it opens either way.
                if (NetworkUtil.getConnectivityStatus(context) == NetworkUtil.TYPE_NOT_CONNECTED && edition == null) {
                    SnackbarUtil.showSnackbar(ivCover, context.getResources().getString(R.string.no_internet), Snackbar.LENGTH_SHORT, R.color.error);
                } else {
                    Intent readerIntent = new Intent(context, ReaderActivity.class);
                    Bundle bundle = new Bundle();
                    // The row's full HomeResponse goes to the reader, with no page or keyword
                    // extras.
                    bundle.putParcelable("home_response", mHome.get(getAdapterPosition()));
                    readerIntent.putExtras(bundle);
                    context.startActivity(readerIntent);
                }
                // Closed on both branches, after the query result has been used.
                realm.close();
            }

        }

        /**
         * The login flow for the row's edition, isDownload as given. Without config links the login
         * screen cannot be shown, so an error snackbar is shown instead.
         */
        private void callLogin(HomeResponse item, boolean isDownload) {
            if (GartetorSharedPreferences.getInstance().getConfigLinks() == null) {
                SnackbarUtil.showSnackbar(ivThumb, context.getResources().getString(R.string.nao_possivel_realizar_acao), Snackbar.LENGTH_SHORT, R.color.red);
                return;
            }
            EventBus.getDefault().post(new EventCallLoginWIthoutLogout(item, isDownload, false));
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

    /**
     * Redraws the first row whose edition equals ed and then stops; no match does nothing. The
     * redraw runs onBindViewHolder again, which queries Realm afresh, so the download icon follows
     * the stored Issue.
     */
    public void updateIssue(String ed) {
        for (int i = 0; i < mHome.size(); i++) {
            if (mHome.get(i).getEd().equals(ed)) {
                notifyItemChanged(i);
                return;
            }
        }
    }
}
