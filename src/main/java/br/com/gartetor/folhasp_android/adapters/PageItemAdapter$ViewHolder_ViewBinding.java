/*
 * Fills the view fields of a PageItemAdapter.ViewHolder from a row view and clears them again. The
 * constructor looks up each of the nine views by id inside the given source view and stores it in
 * the matching holder field. unbind sets every one of those fields back to null and drops the
 * stored holder, so it can run only once per binding.
 */
package br.com.gartetor.folhasp_android.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import br.com.gartetor.folhasp_android.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PageItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PageItemAdapter.ViewHolder target;

  /**
   * Each lookup is required: a missing id or a view of the wrong class makes the lookup fail, and
   * the quoted field name identifies which one.
   */
  public PageItemAdapter$ViewHolder_ViewBinding(PageItemAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivThumb1 = Utils.findRequiredViewAsType(source, R.id.ivThumb1, "field 'ivThumb1'", ImageView.class);
    target.ivCover1 = Utils.findRequiredViewAsType(source, R.id.ivCover1, "field 'ivCover1'", CardView.class);
    target.ivThumb2 = Utils.findRequiredViewAsType(source, R.id.ivThumb2, "field 'ivThumb2'", ImageView.class);
    target.ivCover2 = Utils.findRequiredViewAsType(source, R.id.ivCover2, "field 'ivCover2'", CardView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tvDelete, "field 'tvDelete'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
  }

  @Override
  public void unbind() {
    PageItemAdapter.ViewHolder target = this.target;
    // A second call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivThumb1 = null;
    target.ivCover1 = null;
    target.ivThumb2 = null;
    target.ivCover2 = null;
    target.tvDate = null;
    target.tvName = null;
    target.tvDelete = null;
    target.title = null;
    target.subtitle = null;
  }
}
