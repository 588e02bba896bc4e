/*
 * Binds the view fields of the landscape pages row holder to the children of its row view, and
 * unbinds them. The constructor looks up each child by id, checks its type where one is named, and
 * stores it in the holder. unbind clears the same seven fields, and it may run only once.
 */
package br.com.gartetor.folhasp_android.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import br.com.gartetor.folhasp_android.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class IndexPagesAdapterLandscape$ViewHolder_ViewBinding implements Unbinder {
    private IndexPagesAdapterLandscape.ViewHolder target;

    @UiThread
    public IndexPagesAdapterLandscape$ViewHolder_ViewBinding(IndexPagesAdapterLandscape.ViewHolder target,
                                                             View source) {
        this.target = target;

        // Each lookup is required and fails when the id is missing, naming the field in that
        // failure. Here the cards are cardThumb2 and cardThumb3 and the images are ivThumb1 and
        // ivThumb3, matching the holder's fields.
        target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
        target.tvTitle1 = Utils.findRequiredViewAsType(source, R.id.tvTitleTime, "field 'tvTitle1'", TextView.class);
        target.ivThumb1 = Utils.findRequiredViewAsType(source, R.id.ivThumb1, "field 'ivThumb1'", ImageView.class);
        target.cardThumb2 = Utils.findRequiredViewAsType(source, R.id.cardThumb2, "field 'cardThumb2'", CardView.class);
        target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tvTitlleList1, "field 'tvTitle2'", TextView.class);
        target.ivThumb3 = Utils.findRequiredViewAsType(source, R.id.ivThumb3, "field 'ivThumb3'", ImageView.class);
        target.cardThumb3 = Utils.findRequiredViewAsType(source, R.id.cardThumb3, "field 'cardThumb3'", CardView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IndexPagesAdapterLandscape.ViewHolder target = this.target;
        // A repeated unbind call throws rather than nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so this binding drops its reference to the holder.
        this.target = null;

        target.view = null;
        target.tvTitle1 = null;
        target.ivThumb1 = null;
        target.cardThumb2 = null;
        target.tvTitle2 = null;
        target.ivThumb3 = null;
        target.cardThumb3 = null;
    }
}
