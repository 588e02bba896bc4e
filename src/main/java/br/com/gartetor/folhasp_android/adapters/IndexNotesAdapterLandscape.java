/*
 * Lists index entries in landscape, each row showing up to two page thumbnails side by side with
 * their titles, and lets a tap on a thumbnail pick pages. Rows come from the DoubleNotes list
 * given to the constructor; each entry's doubleIndex holds the pages, whose thumb, anchor and nome
 * feed the images and titles. Thumbnails load through Glide from the thumb value when online, or
 * from jpg files named by anchor under the ed folder when offline, and pages whose anchor is in
 * ids get a highlighted card. A tap on a card posts the chosen anchors as a sticky
 * EventCallSelectedPage on the default EventBus and closes the hosting IndexActivity.
 */
package br.com.gartetor.folhasp_android.adapters;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import br.com.gartetor.folhasp_android.R;
import br.com.gartetor.folhasp_android.activities.IndexActivity;
import br.com.gartetor.folhasp_android.events.EventCallSelectedPage;
import br.com.gartetor.folhasp_android.models.DoubleNotes;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class IndexNotesAdapterLandscape extends RecyclerView.Adapter<IndexNotesAdapterLandscape.ViewHolder> {


    private final LayoutInflater mInflater;
    private Context context;
    private ArrayList<DoubleNotes> mNotes = new ArrayList<>();
    /**
     * Anchors to highlight, copied from the constructor argument so later changes by the caller do
     * not reach it; mNotes, by contrast, keeps the caller's list itself.
     */
    private ArrayList<Integer> ids = new ArrayList<>();
    /**
     * Chooses the thumbnail source: false loads each page's thumb value, true loads local jpg
     * files.
     */
    boolean isOffline;
    /**
     * Folder name placed between the downloads directory and the anchor in offline file paths.
     */
    String ed;


    public IndexNotesAdapterLandscape(Context context, ArrayList<DoubleNotes> indexNotes, ArrayList<Integer> ids, boolean isOffline, String ed) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.mNotes = indexNotes;
        this.ed = ed;
        this.isOffline = isOffline;

        this.ids.addAll(ids);


    }

    @Override
    public IndexNotesAdapterLandscape.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.view_index_notes_landscape, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(IndexNotesAdapterLandscape.ViewHolder holder, int position) {


        DoubleNotes item = mNotes.get(position);

        // Restores each card's own background colour, undoing a card_back highlight left on a
        // recycled holder by an earlier row.
        holder.cardThumb1.setBackgroundColor(holder.cardThumb1.getCardBackgroundColor().getDefaultColor());
        holder.cardThumb2.setBackgroundColor(holder.cardThumb2.getCardBackgroundColor().getDefaultColor());
        // Cards and titles hidden by a shorter row are shown again before this row hides any.
        holder.cardThumb1.setVisibility(View.VISIBLE);
        holder.tvTitle1.setVisibility(View.VISIBLE);
        holder.cardThumb2.setVisibility(View.VISIBLE);
        holder.tvTitle2.setVisibility(View.VISIBLE);


        // Each row holds 0, 1 or 2 pages. Any other size leaves the holder as last bound apart
        // from the colour and visibility reset.
        if (item.doubleIndex.size() == 2) {


            if (!isOffline) {
                Glide.with(context).load(item.doubleIndex.get(0).thumb).fitCenter().into(holder.ivThumb1);
                Glide.with(context).load(item.doubleIndex.get(1).thumb).fitCenter().into(holder.ivThumb2);
            } else {

                // Thumbnails come from the app's download folder, falling back to the public one
                File f = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + ed + "/" +
                        item.doubleIndex.get(0).anchor + ".jpg");
                // For anchor 12 and ed "x" this tries <app external files>/Download/x/12.jpg, then
                // the same name under the public Download folder; the second File is handed to
                // Glide whether or not it exists.
                if (!f.exists()) {
                    f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + ed + "/" +
                            item.doubleIndex.get(0).anchor + ".jpg");
                }
                Glide.with(context).load(f).fitCenter().into(holder.ivThumb1);


                File f2 = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + ed + "/" +
                        item.doubleIndex.get(1).anchor + ".jpg");
                if (!f2.exists()) {
                    f2 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + ed + "/" +
                            item.doubleIndex.get(1).anchor + ".jpg");
                }

                Glide.with(context).load(f2).fitCenter().into(holder.ivThumb2);

            }

            holder.tvTitle1.setText(String.valueOf(item.doubleIndex.get(0).nome));
            holder.tvTitle2.setText(String.valueOf(item.doubleIndex.get(1).nome));

            // When both anchors are listed, only the first card is highlighted, since the second
            // test runs only when the first fails.
            if (ids.contains(item.doubleIndex.get(0).anchor)) {
                holder.cardThumb1.setBackgroundResource(R.drawable.card_back);
            } else if (ids.contains(item.doubleIndex.get(1).anchor)) {
                holder.cardThumb2.setBackgroundResource(R.drawable.card_back);
            }

        } else if (item.doubleIndex.size() == 1) {

            if (!isOffline) {
                Glide.with(context).load(item.doubleIndex.get(0).thumb).fitCenter().into(holder.ivThumb1);
            } else {

                File f = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + ed + "/" +
                        item.doubleIndex.get(0).anchor + ".jpg");
                if (!f.exists()) {
                    f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + ed + "/" +
                            item.doubleIndex.get(0).anchor + ".jpg");
                }
                Glide.with(context).load(f).fitCenter().into(holder.ivThumb1);

            }

            holder.tvTitle1.setText(String.valueOf(item.doubleIndex.get(0).nome));


            if (ids.contains(item.doubleIndex.get(0).anchor)) {
                holder.cardThumb1.setBackgroundResource(R.drawable.card_back);
            }
            // Single-page rows hide the second slot, so its card cannot be tapped.
            holder.cardThumb2.setVisibility(View.GONE);
            holder.tvTitle2.setVisibility(View.GONE);

        } else if (item.doubleIndex.size() == 0) {

            // An empty row hides both slots, leaving only the row itself.
            holder.cardThumb1.setVisibility(View.GONE);
            holder.tvTitle1.setVisibility(View.GONE);

            holder.cardThumb2.setVisibility(View.GONE);
            holder.tvTitle2.setVisibility(View.GONE);

        }


    }

    @Override
    public int getItemCount() {
        return mNotes.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.tvTitlleList1)
        TextView tvTitle2;

        @BindView(R.id.tvTitleTime)
        TextView tvTitle1;

        @BindView(R.id.view)
        View view;

        @BindView(R.id.ivThumb2)
        ImageView ivThumb2;

        @BindView(R.id.cardThumb2)
        CardView cardThumb2;

        @BindView(R.id.ivThumb1)
        ImageView ivThumb1;

        @BindView(R.id.cardThumb1)
        CardView cardThumb1;


        /**
         * Listens on the row and both cards; onClick acts only on card taps, so a tap elsewhere on
         * the row does nothing.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);

            cardThumb1.setOnClickListener(this);
            cardThumb2.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {

            // Looks up the row by its current adapter position before deciding which card was
            // tapped.
            DoubleNotes item = mNotes.get(getAdapterPosition());
            ArrayList<Integer> idPage = new ArrayList<>();

            if (cardThumb1 == v) {

                // The first card selects its own page plus the facing page when the row has two,
                // e.g. anchors [4, 5]; the second card selects only its own anchor.
                idPage.add(item.doubleIndex.get(0).anchor);

                if (item.doubleIndex.size() == 2) {
                    idPage.add(item.doubleIndex.get(1).anchor);
                }


                // Sticky posting keeps the event for subscribers that register later. close()
                // needs context to be an IndexActivity, otherwise the cast throws
                // ClassCastException.
                EventBus.getDefault().postSticky(new EventCallSelectedPage(idPage));
                ((IndexActivity) context).close();


            } else if (cardThumb2 == v) {

                idPage.add(item.doubleIndex.get(1).anchor);


                EventBus.getDefault().postSticky(new EventCallSelectedPage(idPage));
                ((IndexActivity) context).close();

            }


        }
    }
}
