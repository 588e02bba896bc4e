/*
 * Binds the views of one home row to the fields of a TodayAdapter.ViewHolder. The constructor
 * finds each view by id inside the source view, throwing when one is missing or of the wrong type.
 * unbind nulls each bound field and the stored target. thumbTarget is not touched here;
 * TodayAdapter sets it during bind.
 */
package br.com.gartetor.folhasp_android.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import br.com.gartetor.folhasp_android.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TodayAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TodayAdapter.ViewHolder target;

  public TodayAdapter$ViewHolder_ViewBinding(TodayAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvTilte = Utils.findRequiredViewAsType(source, R.id.tvTilte, "field 'tvTilte'", TextView.class);
    target.ivThumb = Utils.findRequiredViewAsType(source, R.id.ivThumb, "field 'ivThumb'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvSerie = Utils.findRequiredViewAsType(source, R.id.tvSerie, "field 'tvSerie'", TextView.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.ivShare, "field 'ivShare'", ImageView.class);
    target.ivFav = Utils.findRequiredViewAsType(source, R.id.ivFav, "field 'ivFav'", ImageView.class);
    target.ivThumbchild = Utils.findRequiredViewAsType(source, R.id.ivThumbchild, "field 'ivThumbchild'", ImageView.class);
    target.ivDownload = Utils.findRequiredViewAsType(source, R.id.ivDownload, "field 'ivDownload'", ImageView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", CardView.class);
  }

  @Override
  public void unbind() {
    TodayAdapter.ViewHolder target = this.target;
    // The first call clears the target, so a second call throws instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTilte = null;
    target.ivThumb = null;
    target.tvName = null;
    target.tvSerie = null;
    target.ivShare = null;
    target.ivFav = null;
    target.ivThumbchild = null;
    target.ivDownload = null;
    target.ivCover = null;
  }
}
