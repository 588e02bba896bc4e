/*
 * Supplies one zoomable page image view per Page to a RecyclerView. Rows are created from the
 * view_page layout, and binding reads the page at the row's position without setting anything on
 * the view. The row count comes from itemCount, which is fixed from the list size at construction.
 */
package br.com.gartetor.folhasp_android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import br.com.gartetor.folhasp_android.R;
import br.com.gartetor.folhasp_android.models.Page;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.util.ArrayList;

public class PagesAdapter extends RecyclerView.Adapter<PagesAdapter.ViewHolder> {
    private final LayoutInflater mInflater;
    private ArrayList<Page> mPages = new ArrayList<>();

    /**
     * Public and set once from pages.size(). getItemCount returns this rather than the list size,
     * so a caller that changes the list must change this value to match.
     */
    public int itemCount = 0;

    private Context context;

    public PagesAdapter(Context context, ArrayList<Page> pages) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mPages = pages;
        itemCount = pages.size();

    }


    @Override
    public PagesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.view_page, parent, false);

        return new PagesAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PagesAdapter.ViewHolder holder, int position) {
        // An out-of-range position is caught and its stack trace printed, so the bind still
        // completes.
        try {
            Page page = mPages.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.scaleImageView)
        SubsamplingScaleImageView scaleImageView;

        public ViewHolder(View itemView) {

            super(itemView);
            ButterKnife.bind(this, itemView);

        }

        @Override
        public void onClick(View view) {


            Page p = mPages.get(getAdapterPosition());

        }

    }

}
