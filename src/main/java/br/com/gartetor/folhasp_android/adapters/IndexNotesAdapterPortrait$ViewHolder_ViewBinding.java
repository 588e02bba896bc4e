/*
 * Binds the view fields of the portrait notes row holder to the children of its row view, and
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

public class IndexNotesAdapterPortrait$ViewHolder_ViewBinding implements Unbinder {
    private IndexNotesAdapterPortrait.ViewHolder target;

    @UiThread
    public IndexNotesAdapterPortrait$ViewHolder_ViewBinding(IndexNotesAdapterPortrait.ViewHolder target, View source) {
        this.target = target;

        // Each lookup is required: it fails if the id is absent from source, and the quoted text
        // names the field in that failure. The holder field names do not always match the ids, for
        // example tvTitle1 is bound to tvTitleTime.
        target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
        target.tvTitle1 = Utils.findRequiredViewAsType(source, R.id.tvTitleTime, "field 'tvTitle1'", TextView.class);
        target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tvTitlleList1, "field 'tvTitle2'", TextView.class);
        target.ivThumb2 = Utils.findRequiredViewAsType(source, R.id.ivThumb2, "field 'ivThumb2'", ImageView.class);
        target.cardThumb2 = Utils.findRequiredViewAsType(source, R.id.cardThumb2, "field 'cardThumb2'", CardView.class);
        target.ivThumb1 = Utils.findRequiredViewAsType(source, R.id.ivThumb1, "field 'ivThumb1'", ImageView.class);
        target.cardThumb1 = Utils.findRequiredViewAsType(source, R.id.cardThumb1, "field 'cardThumb1'", CardView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IndexNotesAdapterPortrait.ViewHolder target = this.target;
        // A second unbind call throws instead of silently running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared first, so this binding no longer holds the holder while its
        // fields are nulled.
        this.target = null;

        target.view = null;
        target.tvTitle1 = null;
        target.tvTitle2 = null;
        target.ivThumb2 = null;
        target.cardThumb2 = null;
        target.ivThumb1 = null;
        target.cardThumb1 = null;
    }
}
