/*
 * Looks up each view of an edition row by its id in the given root view and stores it in the
 * matching field of an EditionItemAdapter.ViewHolder; unbind() sets all those fields back to null.
 * The constructor must run first, and unbind() may run only once, because a second call finds no
 * target and throws IllegalStateException. Every lookup is required, so a layout that lacks one of
 * these ids, or has a view of another type under it, makes the constructor fail.
 */
package br.com.gartetor.folhasp_android.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import br.com.gartetor.folhasp_android.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class EditionItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled; null after unbind(), which is how a repeated unbind is
   * detected.
   */
  private EditionItemAdapter.ViewHolder target;

  public EditionItemAdapter$ViewHolder_ViewBinding(EditionItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivThumb = Utils.findRequiredViewAsType(source, R.id.ivThumb, "field 'ivThumb'", ImageView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", CardView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvSerie = Utils.findRequiredViewAsType(source, R.id.tvSerie, "field 'tvSerie'", TextView.class);
    target.notesCount = Utils.findRequiredViewAsType(source, R.id.notesCount, "field 'notesCount'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tvDelete, "field 'tvDelete'", TextView.class);
    // These three field names differ from their ids, so renaming an id means changing only its
    // R.id reference here and in the @BindView.
    target.imgAutomaticDownload = Utils.findRequiredViewAsType(source, R.id.automaticDownloadImg, "field 'imgAutomaticDownload'", ImageView.class);
    target.imgFavorito = Utils.findRequiredViewAsType(source, R.id.favoritoImg, "field 'imgFavorito'", ImageView.class);
    target.imgDownload = Utils.findRequiredViewAsType(source, R.id.downloadImg, "field 'imgDownload'", ImageView.class);
  }

  @Override
  public void unbind() {
    EditionItemAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, so the binding no longer holds the
    // holder even though the fields are reset afterwards.
    this.target = null;

    target.ivThumb = null;
    target.ivCover = null;
    target.tvDate = null;
    target.tvName = null;
    target.tvSerie = null;
    target.notesCount = null;
    target.title = null;
    target.tvDelete = null;
    target.imgAutomaticDownload = null;
    target.imgFavorito = null;
    target.imgDownload = null;
  }
}
