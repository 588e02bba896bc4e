/*
 * Shows the pages index in landscape as a list of rows, where each DoublePages becomes one row of
 * zero, one or two pages. Page 0 uses cardThumb2, ivThumb1 and tvTitle1, and page 1 uses
 * cardThumb3, ivThumb3 and tvTitle2. Offline thumbnails are files named by page id plus ".jpg" in
 * a folder named ed, looked up first under the app's external Downloads directory and then under
 * the public one. A page whose id is in ids gets card_back, and tapping a card posts a sticky
 * EventCallSelectedPage and closes IndexActivity.
 */
package br.com.gartetor.folhasp_android.adapters;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import br.com.gartetor.folhasp_android.R;
import br.com.gartetor.folhasp_android.activities.IndexActivity;
import br.com.gartetor.folhasp_android.events.EventCallSelectedPage;
import br.com.gartetor.folhasp_android.models.DoublePages;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class IndexPagesAdapterLandscape extends RecyclerView.Adapter<IndexPagesAdapterLandscape.ViewHolder> {

    /**
     * Folder name placed between the Downloads directory and the thumbnail file name.
     */
    public String ed;
    private Context context;
    private final LayoutInflater mInflater;
    /**
     * Holds the caller's list itself, since the constructor assigns it.
     */
    public ArrayList<DoublePages> mPages = new ArrayList<>();
    public ArrayList<Integer> ids = new ArrayList<>();

    public boolean isOffline;

    public IndexPagesAdapterLandscape(Context context, ArrayList<DoublePages> pages, ArrayList<Integer> ids,
                                      boolean isOffline, String ed) {

        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mPages = pages;
        // Copies the ids into this adapter's own list, so later changes to the caller's list do
        // not change the highlighting.
        this.ids.addAll(ids);

        this.ed = ed;
        this.isOffline = isOffline;
    }

    // inflates the row layout from xml when needed
    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.view_index_pages_landscape, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        DoublePages doublePages = mPages.get(position);

        // The recycled cards go back to their default colour before a highlight may set card_back
        // again.
        holder.cardThumb3.setBackgroundColor(holder.cardThumb3.getCardBackgroundColor().getDefaultColor());
        holder.cardThumb2.setBackgroundColor(holder.cardThumb2.getCardBackgroundColor().getDefaultColor());
        // They may also have a card or title hidden by a shorter row, so all are shown again
        // before this row's size hides any.
        holder.cardThumb2.setVisibility(View.VISIBLE);
        holder.tvTitle1.setVisibility(View.VISIBLE);
        holder.cardThumb3.setVisibility(View.VISIBLE);
        holder.tvTitle2.setVisibility(View.VISIBLE);

        // Two pages fill both cards, one page hides the second card and title, and zero pages hide
        // all four views.
        if (doublePages.doublePages.size() == 2) {

            if (!isOffline) {
                Glide.with(context).load(doublePages.doublePages.get(0).thumb).fitCenter()
                        .into(holder.ivThumb1);
                Glide.with(context).load(doublePages.doublePages.get(1).thumb).fitCenter()
                        .into(holder.ivThumb3);
            } else {
                // The path is built as a string from the directory. For example, with ed "e1" and
                // page id 12, it ends in "/e1/12.jpg".
                File externalFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                        + "/" + ed + "/" + doublePages.doublePages.get(0).id + ".jpg");

                File thumbFile;

                // falls back to the public Downloads folder when the app folder has no copy
                if (!externalFile.exists()) {
                    thumbFile = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DOWNLOADS)
                            + "/" + ed + "/" + doublePages.doublePages.get(0).id +
                            ".jpg");
                } else {
                    thumbFile = externalFile;
                }

                Glide.with(context).load(thumbFile).fitCenter()
                        .into(holder.ivThumb1);

                // The same two-step lookup for page 1, whose image goes into ivThumb3.
                File externalFile2 = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                        + "/" + ed + "/" + doublePages.doublePages.get(1).id + ".jpg");

                File thumbFile2;

                if (!externalFile2.exists()) {
                    thumbFile2 = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DOWNLOADS)
                            + "/" + ed + "/" + doublePages.doublePages.get(1).id +
                            ".jpg");
                } else {
                    thumbFile2 = externalFile2;
                }
                Glide.with(context).load(thumbFile2).fitCenter()
                        .into(holder.ivThumb3);
            }


            holder.tvTitle1.setText(String.valueOf(doublePages.doublePages.get(0).label));
            holder.tvTitle2.setText(String.valueOf(doublePages.doublePages.get(1).label));

            // intValue turns the id into an int, so contains compares it with the list's Integer
            // elements. Unlike the portrait notes rows, each page is checked on its own, so both
            // cards can be highlighted.
            if (ids.contains(doublePages.doublePages.get(0).id.intValue())) {
                holder.cardThumb2.setBackgroundResource(R.drawable.card_back);
            }

            if (ids.contains(doublePages.doublePages.get(1).id.intValue())) {
                holder.cardThumb3.setBackgroundResource(R.drawable.card_back);
            }


        } else if (doublePages.doublePages.size() == 1) {

            if (!isOffline) {
                Glide.with(context).load(doublePages.doublePages.get(0).thumb).fitCenter()
                        .into(holder.ivThumb1);
            } else {
                File externalFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                        + "/" + ed + "/" + doublePages.doublePages.get(0).id + ".jpg");

                File thumbFile;

                // falls back to the public Downloads folder when the app folder has no copy
                if (!externalFile.exists()) {
                    thumbFile = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DOWNLOADS)
                            + "/" + ed + "/" + doublePages.doublePages.get(0).id +
                            ".jpg");
                } else {
                    thumbFile = externalFile;
                }

                Glide.with(context).load(thumbFile).fitCenter()
                        .into(holder.ivThumb1);
            }


            holder.tvTitle1.setText(String.valueOf(doublePages.doublePages.get(0).label));
            // The single page stays on the first card, and the second card and title are hidden.
            holder.cardThumb3.setVisibility(View.GONE);
            holder.tvTitle2.setVisibility(View.GONE);


            if (ids.contains(doublePages.doublePages.get(0).id.intValue())) {
                holder.cardThumb2.setBackgroundResource(R.drawable.card_back);
            }

        } else if (doublePages.doublePages.size() == 0) {

            // All four views are hidden, but the row itself still takes up its position.
            holder.cardThumb2.setVisibility(View.GONE);
            holder.tvTitle1.setVisibility(View.GONE);
            holder.cardThumb3.setVisibility(View.GONE);
            holder.tvTitle2.setVisibility(View.GONE);
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        // One row per DoublePages. For example, seven pages grouped in pairs give four rows, the
        // last holding one page.
        return mPages.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.cardThumb2) CardView cardThumb2;
        @BindView(R.id.tvTitleTime) TextView tvTitle1;
        @BindView(R.id.view) View view;
        @BindView(R.id.ivThumb1) ImageView ivThumb1;
        @BindView(R.id.tvTitlleList1) TextView tvTitle2;
        @BindView(R.id.ivThumb3) ImageView ivThumb3;
        @BindView(R.id.cardThumb3) CardView cardThumb3;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // view gets the listener too, but onClick ignores any view other than the two cards.
            view.setOnClickListener(this);

            cardThumb2.setOnClickListener(this);
            cardThumb3.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {

            DoublePages doublePages = mPages.get(getAdapterPosition());

            // A local list that shadows the adapter's ids field; it holds only the ids sent with
            // this tap.
            ArrayList<Integer> ids = new ArrayList<>();

            // cardThumb2 selects page 0 and cardThumb3 selects page 1. The posted list starts with
            // the tapped page's id; cardThumb2 of a two-page row adds page 1 after it.
            if (cardThumb2 == view) {

                ids.add(doublePages.doublePages.get(0).id.intValue());

                if (doublePages.doublePages.size() == 2) {
                    ids.add(doublePages.doublePages.get(1).id.intValue());
                }

                // Sticky, so a subscriber that registers after this post still receives the
                // selection.
                EventBus.getDefault().postSticky(new EventCallSelectedPage(ids));

                ((IndexActivity) context).close();
            }

            // A separate check that is reached only for the second card. It sends page 1's id
            // alone, and only a two-page row shows this card.
            if (cardThumb3 == view) {

                ids.add(doublePages.doublePages.get(1).id.intValue());

                EventBus.getDefault().postSticky(new EventCallSelectedPage(ids));

                ((IndexActivity) context).close();
            }
        }
    }

}// end of main class
