/*
 * Shows page items, each with up to two page thumbnails, in a RecyclerView and handles taps on
 * them. In onBindViewHolder the adapter's type decides whether the date line is shown, and each
 * ViewHolder is the click listener for both covers and the delete text. A delete tap asks for
 * confirmation, then calls the API, drops the row from the shared list and notifies the view. A
 * cover tap opens ReaderActivity at that page when the app allows reading and the issue can be
 * reached.
 */
package br.com.gartetor.folhasp_android.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import br.com.gartetor.folhasp_android.GartetorApp;
import br.com.gartetor.folhasp_android.R;
import br.com.gartetor.folhasp_android.activities.ReaderActivity;
import br.com.gartetor.folhasp_android.events.EventDeleteNotesFromPage;
import br.com.gartetor.folhasp_android.models.HomeResponse;
import br.com.gartetor.folhasp_android.models.Issue;
import br.com.gartetor.folhasp_android.models.PageNoteItem;
import br.com.gartetor.folhasp_android.networking.MyApi;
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

public class PageItemAdapter extends RecyclerView.Adapter<PageItemAdapter.ViewHolder> {
    /**
     * The constructor's type argument selects one of these values. The detail types hide the date
     * line, the note types delete notes and the favorite types remove favorites, while TYPE_ALL
     * gets no action on a delete tap.
     */
    public static final int TYPE_DETAIL_NOTES = 0;
    public static final int TYPE_ALL = 1;
    public static final int TYPE_DETAIL_FAV = 2;
    public static final int TYPE_FAV = 3;
    public static final int TYPE_NOTES = 4;

    private final LayoutInflater mInflater;

    /**
     * The constructor stores the caller's list itself, so removals and additions made here change
     * that list too.
     */
    private ArrayList<PageNoteItem> mHome = new ArrayList<PageNoteItem>();

    private Context context;

    private int type = -1;

    public PageItemAdapter(Context context, ArrayList<PageNoteItem> items, int type) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mHome = items;
        this.type = type;
    }


    @Override
    public PageItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, and viewType is not consulted.
        View view = mInflater.inflate(R.layout.view_page_item, parent, false);

        return new PageItemAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PageItemAdapter.ViewHolder holder, int position) {

        PageNoteItem item = mHome.get(position);

        // Both branches hide title and subtitle. Only the first row of a detail-notes list also
        // gets their text and hides the date; every other row shows the date, subject to the check
        // below.
        if(type == TYPE_DETAIL_NOTES  && position == 0)
        {
            holder.title.setVisibility(View.GONE);
            holder.subtitle.setVisibility(View.GONE);
            holder.title.setText(item.getDateOnTop());
            holder.subtitle.setText(item.getTitle());
            holder.tvDate.setVisibility(View.GONE);
        }
        else
        {
            holder.title.setVisibility(View.GONE);
            holder.subtitle.setVisibility(View.GONE);
            holder.tvDate.setVisibility(View.VISIBLE);
        }

        // Runs after the branch above, so in either detail type the date stays hidden even when
        // the else branch made it visible.
        if(type == TYPE_DETAIL_FAV  || type == TYPE_DETAIL_NOTES ) {
            holder.tvDate.setVisibility(View.GONE);
        }

        // Set on every bind because holders are reused; the holder decides what to do from the
        // clicked view's id.
        holder.ivCover1.setOnClickListener(holder);
        holder.ivCover2.setOnClickListener(holder);
        holder.tvDelete.setOnClickListener(holder);

        holder.tvName.setText(item.getTitle());
        holder.tvDate.setText(item.getDateOnTop());
        try {

            Glide.with(context).load(item.getFirst_thumb())
                    .fitCenter().into(holder.ivThumb1);

            // The second page is optional. With no non-empty second thumbnail its whole card is
            // hidden, which also removes the second tap target.
            if (item.getSecond_thumb() != null && !item.getSecond_thumb().isEmpty()) {
                Glide.with(context).load(item.getSecond_thumb())
                        .fitCenter().into(holder.ivThumb2);
                holder.ivCover2.setVisibility(View.VISIBLE);
            } else {
                holder.ivCover2.setVisibility(View.GONE);
            }

        } catch (Exception e) {

        }
    }

    @Override
    public int getItemCount() {
        return mHome.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.ivThumb1)
        ImageView ivThumb1;

        @BindView(R.id.ivCover1)
        CardView ivCover1;

        @BindView(R.id.ivThumb2)
        ImageView ivThumb2;
        @BindView(R.id.ivCover2)
        CardView ivCover2;

        @BindView(R.id.tvDate)
        TextView tvDate;

        @BindView(R.id.tvName)
        TextView tvName;

        @BindView(R.id.tvDelete)
        TextView tvDelete;

        @BindView(R.id.title)
        TextView title;

        @BindView(R.id.subtitle)
        TextView subtitle;

        public ViewHolder(View itemView) {

            super(itemView);
            ButterKnife.bind(this, itemView);

        }

        @Override
        public void onClick(View view) {

            // Delete taps are handled by type, and any other tap here comes from one of the two
            // covers.
            if (view.getId() == R.id.tvDelete) {
                if (type == TYPE_DETAIL_NOTES  || type == TYPE_NOTES) {
                    new AlertDialog.Builder(context)
                            .setPositiveButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton(R.string.excluir, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    PageNoteItem i = mHome.get(getAdapterPosition());
                                    // A row without a second page sends 0 as the second id in the
                                    // event: ids 12 and null become the event (12, 0), while the
                                    // API call still gets the raw null.
                                    int id1 = i.first_page_id.intValue();
                                    int id2 = i.getSecond_page_id() != null ? i.getSecond_page_id().intValue() : 0;


                                    MyApi.getInstance().deleteNotesFromPage(mHome.get(getAdapterPosition()).getFirst_page_id(), mHome.get(getAdapterPosition()).getSecond_page_id());
                                    // The sticky post keeps the event for subscribers that
                                    // register later.
                                    EventBus.getDefault().postSticky(new EventDeleteNotesFromPage(id1, id2));

                                    mHome.remove(getAdapterPosition());
                                    notifyItemRemoved(getAdapterPosition());
                                    dialog.dismiss();
                                }
                            })

                            .setMessage(R.string.excluir_nota_pg_msg)
                            .setTitle(R.string.excluir_anotacoes)
                            .show();
                }
                else if (type == TYPE_DETAIL_FAV  || type == TYPE_FAV)
                {
                    new AlertDialog.Builder(context)
                            .setPositiveButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton(R.string.excluir, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Removes the favorite for both page ids of the row, passing
                                    // null as the third argument, then drops the row the same way
                                    // as a note delete.
                                    MyApi.getInstance().removeFavorite(mHome.get(getAdapterPosition()).getFirst_page_id(), mHome.get(getAdapterPosition()).getSecond_page_id(), null);
                                    mHome.remove(getAdapterPosition());
                                    notifyItemRemoved(getAdapterPosition());
                                    dialog.dismiss();
                                }
                            })

                            .setMessage(R.string.excluir_fav_msg)
                            .setTitle(R.string.excluir_fav_title)
                            .show();
                }

            } else if (((GartetorApp) context.getApplicationContext()).canRead()) {

                // The downloaded copy of the row's issue is looked up by its ed value.
                // copyFromRealm detaches it so it can still be read after the instance is closed.
                Realm r = Realm.getDefaultInstance();
                Issue issue = r.where(Issue.class).equalTo("ed", mHome.get(getAdapterPosition()).getIssueEd()).equalTo("downloaded", true).findFirst();
                Issue downloadedIssue = issue == null ? null : r.copyFromRealm(issue);
                r.close();


                // Opening is refused only when there is neither a connection nor a downloaded
                // issue; either one alone is enough to proceed.
                if (NetworkUtil.getConnectivityStatus(context) == NetworkUtil.TYPE_NOT_CONNECTED && downloadedIssue == null) {
                    SnackbarUtil.showSnackbar(ivCover1, context.getResources().getString(R.string.no_internet), Snackbar.LENGTH_SHORT, R.color.error);

                } else {

                    Intent i = new Intent(context, ReaderActivity.class);
                    // ReaderActivity receives a minimal HomeResponse built from the row's issue
                    // id, ed and date, under the key home_response.
                    HomeResponse h = new HomeResponse();
                    h.setId(mHome.get(getAdapterPosition()).getIssueId());
                    h.setEd(mHome.get(getAdapterPosition()).getIssueEd());
                    h.setDateOnTop(mHome.get(getAdapterPosition()).getDateOnTop());
                    Bundle b = new Bundle();
                    b.putParcelable("home_response", h);

                    // The page to open follows the tapped card: the first cover gives
                    // first_page_id and the second gives second_page_id, under goToPage.
                    if (view.getId() == ivCover1.getId()) {

                        b.putLong("goToPage", mHome.get(getAdapterPosition()).first_page_id);

                    } else if (view.getId() == ivCover2.getId()) {
                        b.putLong("goToPage", mHome.get(getAdapterPosition()).second_page_id);
                    }
                    i.putExtras(b);

                    context.startActivity(i);

                }
            } else {

                // When reading is not allowed, a message appears only if no config links are
                // stored; otherwise the tap does nothing.
                if (GartetorSharedPreferences.getInstance().getConfigLinks() == null) {
                    SnackbarUtil.showSnackbar(ivCover1, context.getResources().getString(R.string.nao_possivel_realizar_acao), Snackbar.LENGTH_SHORT, R.color.red);
                }

            }
        }

    }

    /**
     * Appends one item at a time and notifies each insertion at the new last index, so adding two
     * items to a list of three notifies positions 3 and then 4.
     */
    public void addItens(ArrayList<PageNoteItem> p)
    {
        for(PageNoteItem h: p)
        {
            mHome.add(h);
            notifyItemInserted(mHome.size() - 1);
        }
    }

    /**
     * Offers the text through the system share chooser as a plain-text ACTION_SEND with a fixed
     * subject.
     */
    private void shareTextUrl(String s) {
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, "Folha de SP");
        share.putExtra(Intent.EXTRA_TEXT, s);

        context.startActivity(Intent.createChooser(share, "Share link!"));
    }
}
