/*
 * Shows the notes index in portrait as a list of rows, where each DoubleNotes becomes one row
 * holding zero, one or two notes from doubleIndex. Online, each thumbnail loads from the note's
 * thumb through Glide; offline, it loads from FileUtils.offlineThumb, keyed by ed and the note's
 * anchor. A card whose anchor is in ids gets the card_back background. Tapping a card posts a
 * sticky EventCallSelectedPage with that note's anchor and then closes the hosting IndexActivity,
 * so context must be that activity.
 */
package br.com.gartetor.folhasp_android.adapters;

import android.content.Context;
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
import br.com.gartetor.folhasp_android.models.DoubleNotes;
import br.com.gartetor.folhasp_android.utils.FileUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class IndexNotesAdapterPortrait extends RecyclerView.Adapter<IndexNotesAdapterPortrait.ViewHolder> {

    /**
     * Edition key passed to FileUtils.offlineThumb to find downloaded thumbnails.
     */
    String ed;
    private Context context;
    private final LayoutInflater mInflater;

    private ArrayList<DoubleNotes> mNotes = new ArrayList<>();
    /**
     * Anchors to highlight, filled with a copy of the caller's list in the constructor.
     */
    private ArrayList<Integer> ids = new ArrayList<>();


    /**
     * Chosen once at construction, it decides for every row whether thumbnails come from thumb or
     * from downloaded files.
     */
    boolean isOffline;

    public IndexNotesAdapterPortrait(Context context, ArrayList<DoubleNotes> notes,
                                     ArrayList<Integer> ids, boolean isOffline,
                                     String ed) {

        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        // The caller's list is kept by reference, so getItemCount and onBindViewHolder see later
        // changes the caller makes to it; the ids list, by contrast, is copied.
        this.mNotes = notes;
        this.ids.addAll(ids);

        this.isOffline = isOffline;
        this.ed = ed;

    }

    // inflates the row layout from xml when needed
    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.view_index_notes_portrait, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        DoubleNotes doubleNotes = mNotes.get(position);

        // Holders are recycled, so a card_back left by an earlier highlighted row is replaced with
        // the card's default colour before this row decides whether to highlight.
        holder.cardThumb1.setBackgroundColor(holder.cardThumb1.getCardBackgroundColor().getDefaultColor());
        holder.cardThumb2.setBackgroundColor(holder.cardThumb2.getCardBackgroundColor().getDefaultColor());
        // Cards and titles hidden by a shorter row are shown again before this row hides any.
        holder.cardThumb1.setVisibility(View.VISIBLE);
        holder.tvTitle1.setVisibility(View.VISIBLE);
        holder.cardThumb2.setVisibility(View.VISIBLE);
        holder.tvTitle2.setVisibility(View.VISIBLE);


        // The entry count picks the layout: two entries fill both cards, one hides the second card
        // and title, and zero hides all four views.
        if (doubleNotes.doubleIndex.size() == 2) {


            if (!isOffline) {
                Glide.with(context).load(doubleNotes.doubleIndex.get(0).thumb).fitCenter()
                        .into(holder.ivThumb1);

                Glide.with(context).load(doubleNotes.doubleIndex.get(1).thumb).fitCenter()
                        .into(holder.ivThumb2);
            } else {
                // The same downloaded files as a single-note row, for both notes.
                Glide.with(context).load(FileUtils.offlineThumb(context, ed, doubleNotes.doubleIndex.get(0).anchor)).fitCenter().into(holder.ivThumb1);
                Glide.with(context).load(FileUtils.offlineThumb(context, ed, doubleNotes.doubleIndex.get(1).anchor)).fitCenter().into(holder.ivThumb2);
            }

            holder.tvTitle1.setText(String.valueOf(doubleNotes.doubleIndex.get(0).nome));
            holder.tvTitle2.setText(String.valueOf(doubleNotes.doubleIndex.get(1).nome));

            // At most one card per row is highlighted: the else-if means that when both anchors
            // are in ids, only the first card gets card_back.
            if (ids.contains(doubleNotes.doubleIndex.get(0).anchor)) {

                holder.cardThumb1.setBackgroundResource(R.drawable.card_back);
            } else if (ids.contains(doubleNotes.doubleIndex.get(1).anchor)) {

                holder.cardThumb2.setBackgroundResource(R.drawable.card_back);
            }


        } else if (doubleNotes.doubleIndex.size() == 1) {

            if (!isOffline) {
                Glide.with(context).load(doubleNotes.doubleIndex.get(0).thumb).fitCenter()
                        .into(holder.ivThumb1);
            } else {
                Glide.with(context).load(FileUtils.offlineThumb(context, ed, doubleNotes.doubleIndex.get(0).anchor)).fitCenter()
                        .into(holder.ivThumb1);
            }

            holder.tvTitle1.setText(String.valueOf(doubleNotes.doubleIndex.get(0).nome));
            // The first card is left visible and the second card is hidden. For example, a row
            // whose doubleIndex has one entry shows one card and one title.
            holder.cardThumb2.setVisibility(View.GONE);
            holder.tvTitle2.setVisibility(View.GONE);


            if (ids.contains(doubleNotes.doubleIndex.get(0).anchor)) {

                holder.cardThumb1.setBackgroundResource(R.drawable.card_back);
            }

        } else if (doubleNotes.doubleIndex.size() == 0) {

            // The holder's view stays in place with no cards or titles, so the row still takes up
            // a position.
            holder.cardThumb1.setVisibility(View.GONE);
            holder.tvTitle1.setVisibility(View.GONE);
            holder.cardThumb2.setVisibility(View.GONE);
            holder.tvTitle2.setVisibility(View.GONE);
        }

    }

    // total number of rows
    @Override
    public int getItemCount() {
        // Counts rows, not notes. For example, five notes grouped as 2, 2 and 1 give three rows.
        return mNotes.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * An inner class rather than a static one, so clicks can read the adapter's mNotes and
         * context.
         */
        @BindView(R.id.cardThumb1) CardView cardThumb1;
        @BindView(R.id.tvTitleTime) TextView tvTitle1;
        @BindView(R.id.view) View view;
        @BindView(R.id.ivThumb2) ImageView ivThumb2;
        @BindView(R.id.tvTitlleList1) TextView tvTitle2;
        @BindView(R.id.ivThumb1) ImageView ivThumb1;
        @BindView(R.id.cardThumb2) CardView cardThumb2;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binding must run before the listeners are set, because the fields are null until
            // then.
            ButterKnife.bind(this, itemView);

            // view is registered as well, but onClick acts only on the two cards, so a tap on view
            // does nothing.
            view.setOnClickListener(this);

            cardThumb1.setOnClickListener(this);
            cardThumb2.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            DoubleNotes doubleNotes = mNotes.get(getAdapterPosition());

            // A fresh local list that shadows the adapter's ids field and carries only the tapped
            // note's anchor.
            ArrayList<Integer> ids = new ArrayList<>();

            if (cardThumb1 == view) {

                ids.add(doubleNotes.doubleIndex.get(0).anchor);

                // A sticky post stays available to a subscriber that registers after the post. The
                // activity is closed right after posting.
                EventBus.getDefault().postSticky(new EventCallSelectedPage(ids));

                ((IndexActivity) context).close();
            }

            // A separate check, but the clicked view equals at most one card, so only one event is
            // posted per tap.
            if (cardThumb2 == view) {

                ids.add(doubleNotes.doubleIndex.get(1).anchor);

                EventBus.getDefault().postSticky(new EventCallSelectedPage(ids));

                ((IndexActivity) context).close();
            }
        }
    }

}// end of main class
