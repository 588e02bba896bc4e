/*
 * Fills a portrait index grid. Each row comes from one DoublePagesPortrait, and rows whose
 * pagesGroup holds one or two pages show a thumbnail card and label for each page. Thumbnails load
 * through Glide from each page's thumb URL, or from FileUtils.offlineThumb for edition ed when
 * isOffline is set. Pages whose id is in ids get the card_back background. Tapping a card posts a
 * sticky EventCallSelectedPage with that page's id and casts the context to IndexActivity to close
 * it, so the context passed in must be that activity.
 */
package br.com.gartetor.folhasp_android.adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import br.com.gartetor.folhasp_android.R;
import br.com.gartetor.folhasp_android.activities.IndexActivity;
import br.com.gartetor.folhasp_android.events.EventCallSelectedPage;
import br.com.gartetor.folhasp_android.models.DoublePagesPortrait;
import br.com.gartetor.folhasp_android.utils.DisplayUtil;
import br.com.gartetor.folhasp_android.utils.FileUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class IndexPagesAdapterPortrait extends RecyclerView.Adapter<IndexPagesAdapterPortrait.ViewHolder> {

    private Context context;

    private final LayoutInflater mInflater;

    /**
     * The constructor replaces this with the caller's list, so rows reflect later changes the
     * caller makes to it. Both getItemCount and onClick read it.
     */
    public ArrayList<DoublePagesPortrait> mPages = new ArrayList<>();

    /**
     * Filled with addAll into a fresh list, so later changes to the caller's list do not change
     * which pages are highlighted.
     */
    public ArrayList<Integer> ids = new ArrayList<Integer>();

    public boolean isOffline = false;

    /**
     * Edition key handed to FileUtils.offlineThumb; it is read only when isOffline is true.
     */
    public String ed;

    // data is passed into the constructor
    public IndexPagesAdapterPortrait(Context context, ArrayList<DoublePagesPortrait> pages, ArrayList<Integer> ids, boolean isOffline, String ed) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mPages = pages;
        this.ids.addAll(ids);
        this.isOffline = isOffline;
        this.ed = ed;

    }

    // inflates the view from xml file and returns holder
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.view_index_pages_portrait2, parent, false);
        return new ViewHolder(view);
    }

    // binds data to the views
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        final DoublePagesPortrait page = mPages.get(position);

        // Holders are recycled, so visibility and background are reset on every bind before the
        // page count decides what to hide. Otherwise a row that once had one page would keep its
        // second card hidden, and one that once had none would keep both hidden.
        holder.ivCover.setVisibility(View.VISIBLE);
        holder.tvIndexTitle1.setVisibility(View.VISIBLE);
        holder.cardThumb2.setVisibility(View.VISIBLE);
        holder.tvIndexTitle2.setVisibility(View.VISIBLE);

        // setBackgroundColor replaces any card_back drawable left from an earlier bind with the
        // card's own color. The else-if below needs this: without it, a recycled card would stay
        // highlighted.
        holder.ivCover.setBackgroundColor(holder.ivCover.getCardBackgroundColor().getDefaultColor());
        holder.cardThumb2.setBackgroundColor(holder.cardThumb2.getCardBackgroundColor().getDefaultColor());

        // Both cards get the same width. For example, a LARGE or XLARGE screen passes 110 to
        // DisplayUtil.dpToPx and any smaller screen passes 75.
        if (isTablet(context)) {
            holder.cardThumb2.getLayoutParams().width = DisplayUtil.dpToPx(110, context);
            holder.cardThumb2.requestLayout();

            holder.ivCover.getLayoutParams().width = DisplayUtil.dpToPx(110, context);
            holder.ivCover.requestLayout();
        }else{
            holder.cardThumb2.getLayoutParams().width = DisplayUtil.dpToPx(75, context);
            holder.cardThumb2.requestLayout();

            holder.ivCover.getLayoutParams().width = DisplayUtil.dpToPx(75, context);
            holder.ivCover.requestLayout();
        }

        // The highlight is an else-if. When both ids are in ids, only the first card gets
        // card_back.
        if (page.pagesGroup.size() == 2) {

            if (!isOffline) {
                Glide.with(context).load(page.pagesGroup.get(0).thumb).fitCenter().into(holder.ivThumb);
                Glide.with(context).load(page.pagesGroup.get(1).thumb).fitCenter().into(holder.ivThumb2);
            } else {
                Glide.with(context).load(FileUtils.offlineThumb(context, ed, page.pagesGroup.get(0).id)).fitCenter().into(holder.ivThumb);
                Glide.with(context).load(FileUtils.offlineThumb(context, ed, page.pagesGroup.get(1).id)).fitCenter().into(holder.ivThumb2);
            }

            holder.tvIndexTitle1.setText(String.valueOf(page.pagesGroup.get(0).label));
            holder.tvIndexTitle2.setText(String.valueOf(page.pagesGroup.get(1).label));

            // The page id is unboxed with intValue and then boxed again by contains, which
            // compares Integer values with equals rather than by identity.
            if (ids.contains(page.pagesGroup.get(0).id.intValue())) {
                holder.ivCover.setBackgroundResource(R.drawable.card_back);
            } else if (ids.contains(page.pagesGroup.get(1).id.intValue())) {
                holder.cardThumb2.setBackgroundResource(R.drawable.card_back);
            }

        }

        if (page.pagesGroup.size() == 1) {

            if (!isOffline) {
                Glide.with(context).load(page.pagesGroup.get(0).thumb).fitCenter().into(holder.ivThumb);
            } else {
                Glide.with(context).load(FileUtils.offlineThumb(context, ed, page.pagesGroup.get(0).id)).fitCenter().into(holder.ivThumb);
            }

            holder.tvIndexTitle1.setText(String.valueOf(page.pagesGroup.get(0).label));

            // INVISIBLE keeps the empty slot's space, so a lone first card stays in the same spot
            // it has in two-page rows.
            holder.cardThumb2.setVisibility(View.INVISIBLE);
            holder.tvIndexTitle2.setVisibility(View.INVISIBLE);

            if (ids.contains(page.pagesGroup.get(0).id.intValue())) {
                holder.ivCover.setBackgroundResource(R.drawable.card_back);
            }

        }

        // With no pages, both cards and titles are hidden and no image load starts, leaving a
        // blank row that still takes its height.
        if (page.pagesGroup.size() == 0 ) {

            holder.ivCover.setVisibility(View.INVISIBLE);
            holder.tvIndexTitle1.setVisibility(View.INVISIBLE);

            holder.cardThumb2.setVisibility(View.INVISIBLE);
            holder.tvIndexTitle2.setVisibility(View.INVISIBLE);
        }

    }

    public static Boolean isTablet(Context context) {
        // The mask keeps only the size bits of screenLayout. SMALL is 1, NORMAL 2, LARGE 3 and
        // XLARGE 4, so LARGE and XLARGE return true.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mPages.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.cardThumb2)
        CardView cardThumb2;
        @BindView(R.id.ivCover)
        CardView ivCover;
        @BindView(R.id.ivThumb)
        ImageView ivThumb;
        @BindView(R.id.ivThumb2)
        ImageView ivThumb2;
        @BindView(R.id.guideline2)
        Guideline guideline2;
        @BindView(R.id.tvIndexTitle1)
        TextView tvIndexTitle1;
        @BindView(R.id.tvIndexTitle2)
        TextView tvIndexTitle2;



        /**
         * ButterKnife.bind must run before the listeners are attached, because it fills the card
         * fields they are set on. The row and both cards share this holder as their listener.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            ivCover.setOnClickListener(this);
            cardThumb2.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read at tap time, so the group matches the row as it is now, even if
            // rows shifted after binding.
            DoublePagesPortrait pages = mPages.get(getAdapterPosition());
            ArrayList<Integer> pageIds = new ArrayList<>();

            // A tap on the row outside both cards reaches onClick but matches neither branch, so
            // it only builds an empty list.
            if (ivCover == view) {
                pageIds.add(pages.pagesGroup.get(0).id.intValue());
                // postSticky keeps the event on the bus, so a subscriber that registers after this
                // activity closes still receives the chosen page.
                EventBus.getDefault().postSticky(new EventCallSelectedPage(pageIds));
                ((IndexActivity) context).close();
            } else if (cardThumb2 == view) {
                pageIds.add(pages.pagesGroup.get(1).id.intValue());
                EventBus.getDefault().postSticky(new EventCallSelectedPage(pageIds));
                ((IndexActivity) context).close();
            }

        }

    }

}
