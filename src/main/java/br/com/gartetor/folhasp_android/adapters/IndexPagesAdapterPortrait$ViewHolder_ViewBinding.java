/*
 * Wires an IndexPagesAdapterPortrait.ViewHolder to its inflated row. The constructor finds each
 * required view by id in the source view and stores it in the holder's field, cast to that field's
 * type. unbind later nulls those fields and drops the holder.
 */
package br.com.gartetor.folhasp_android.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;

import br.com.gartetor.folhasp_android.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class IndexPagesAdapterPortrait$ViewHolder_ViewBinding implements Unbinder {
  private IndexPagesAdapterPortrait.ViewHolder target;

  @UiThread
  public IndexPagesAdapterPortrait$ViewHolder_ViewBinding(IndexPagesAdapterPortrait.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is missing from the layout or
    // holds another view type. A layout change therefore fails when the holder is created, not
    // later as a null.
    target.ivThumb = Utils.findRequiredViewAsType(source, R.id.ivThumb, "field 'ivThumb'", ImageView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", CardView.class);
    target.tvIndexTitle1 = Utils.findRequiredViewAsType(source, R.id.tvIndexTitle1, "field 'tvIndexTitle1'", TextView.class);
    target.tvIndexTitle2 = Utils.findRequiredViewAsType(source, R.id.tvIndexTitle2, "field 'tvIndexTitle2'", TextView.class);
    target.guideline2 = Utils.findRequiredViewAsType(source, R.id.guideline2, "field 'guideline2'", Guideline.class);
    target.ivThumb2 = Utils.findRequiredViewAsType(source, R.id.ivThumb2, "field 'ivThumb2'", ImageView.class);
    target.cardThumb2 = Utils.findRequiredViewAsType(source, R.id.cardThumb2, "field 'cardThumb2'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexPagesAdapterPortrait.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is nulled before the views, so any second unbind hits the check above and throws; the
    // owner may call unbind only once.
    this.target = null;

    target.ivThumb = null;
    target.ivCover = null;
    target.tvIndexTitle1 = null;
    target.tvIndexTitle2 = null;
    target.guideline2 = null;
    target.ivThumb2 = null;
    target.cardThumb2 = null;
  }
}
