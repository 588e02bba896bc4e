/*
 * Binds a LastEditionsHomeAdapter.ViewHolder to the views of its edition row, casting each found
 * view to its field's type. unbind clears those fields again and releases the holder.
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

public class LastEditionsHomeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LastEditionsHomeAdapter.ViewHolder target;

  @UiThread
  public LastEditionsHomeAdapter$ViewHolder_ViewBinding(LastEditionsHomeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivThumb = Utils.findRequiredViewAsType(source, R.id.ivThumb, "field 'ivThumb'", ImageView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", CardView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvSerie = Utils.findRequiredViewAsType(source, R.id.tvSerie, "field 'tvSerie'", TextView.class);
    // The favorite and download fields are bound from the ids favoritoImg and downloadImg, so
    // field names and ids differ here. Renaming either one must keep this mapping in step.
    target.imgFavorito = Utils.findRequiredViewAsType(source, R.id.favoritoImg, "field 'imgFavorito'", ImageView.class);
    target.imgDownload = Utils.findRequiredViewAsType(source, R.id.downloadImg, "field 'imgDownload'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LastEditionsHomeAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Once target is nulled, any later unbind fails the check above and throws. The owner must
    // call unbind exactly once.
    this.target = null;

    target.ivThumb = null;
    target.ivCover = null;
    target.tvDate = null;
    target.tvName = null;
    target.tvSerie = null;
    target.imgFavorito = null;
    target.imgDownload = null;
  }
}
