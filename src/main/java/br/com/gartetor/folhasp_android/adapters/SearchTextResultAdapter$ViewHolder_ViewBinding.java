/*
 * Binds the views of one search-result row to the fields of a SearchTextResultAdapter.ViewHolder,
 * and clears them again. The constructor looks up each view by id inside the source view and
 * stores it on the target holder. The lookup throws when a view is missing or has the wrong type.
 * unbind nulls each of those fields and the stored target, so a binding can be cleared only once.
 */
package br.com.gartetor.folhasp_android.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import br.com.gartetor.folhasp_android.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SearchTextResultAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchTextResultAdapter.ViewHolder target;

  public SearchTextResultAdapter$ViewHolder_ViewBinding(SearchTextResultAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivThumb = Utils.findRequiredViewAsType(source, R.id.ivThumb, "field 'ivThumb'", ImageView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", CardView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvSerie = Utils.findRequiredViewAsType(source, R.id.tvSerie, "field 'tvSerie'", TextView.class);
    target.notesCount = Utils.findRequiredViewAsType(source, R.id.notesCount, "field 'notesCount'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tvLabel, "field 'tvLabel'", TextView.class);
    // The field and id names differ on this line and the next: imgFavorito is read from
    // favoritoImg, and imgDownload from downloadImg.
    target.imgFavorito = Utils.findRequiredViewAsType(source, R.id.favoritoImg, "field 'imgFavorito'", ImageView.class);
    target.imgDownload = Utils.findRequiredViewAsType(source, R.id.downloadImg, "field 'imgDownload'", ImageView.class);
  }

  @Override
  public void unbind() {
    SearchTextResultAdapter.ViewHolder target = this.target;
    // A second call finds the target already null and throws, so each binding must be unbound at
    // most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivThumb = null;
    target.ivCover = null;
    target.tvDate = null;
    target.tvName = null;
    target.tvSerie = null;
    target.notesCount = null;
    target.title = null;
    target.tvLabel = null;
    target.imgFavorito = null;
    target.imgDownload = null;
  }
}
