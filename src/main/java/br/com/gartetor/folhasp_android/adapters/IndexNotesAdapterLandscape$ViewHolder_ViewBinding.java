/*
 * Connects an IndexNotesAdapterLandscape row holder to its layout: the constructor finds a plain
 * View, the two title texts, the two thumbnail images and the two cards that hold them by id
 * within the row view, checking each one's type, and writes them into the holder. unbind clears
 * all seven fields and drops its own target.
 */
package br.com.gartetor.folhasp_android.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import br.com.gartetor.folhasp_android.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class IndexNotesAdapterLandscape$ViewHolder_ViewBinding implements Unbinder {
  private IndexNotesAdapterLandscape.ViewHolder target;

  public IndexNotesAdapterLandscape$ViewHolder_ViewBinding(IndexNotesAdapterLandscape.ViewHolder target,
      View source) {
    this.target = target;

    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    // tvTitle1 is read from tvTitleTime and tvTitle2 from tvTitlleList1, so field names and ids do
    // not line up by number.
    target.tvTitle1 = Utils.findRequiredViewAsType(source, R.id.tvTitleTime, "field 'tvTitle1'", TextView.class);
    target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tvTitlleList1, "field 'tvTitle2'", TextView.class);
    target.ivThumb2 = Utils.findRequiredViewAsType(source, R.id.ivThumb2, "field 'ivThumb2'", ImageView.class);
    target.cardThumb2 = Utils.findRequiredViewAsType(source, R.id.cardThumb2, "field 'cardThumb2'", CardView.class);
    target.ivThumb1 = Utils.findRequiredViewAsType(source, R.id.ivThumb1, "field 'ivThumb1'", ImageView.class);
    target.cardThumb1 = Utils.findRequiredViewAsType(source, R.id.cardThumb1, "field 'cardThumb1'", CardView.class);
  }

  @Override
  public void unbind() {
    IndexNotesAdapterLandscape.ViewHolder target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
