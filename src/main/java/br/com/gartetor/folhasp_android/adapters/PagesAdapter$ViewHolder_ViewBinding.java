/*
 * Binds the single scaleImageView of a PagesAdapter.ViewHolder from its row view and clears it
 * again. The lookup fails when that id or view class is missing, and a second unbind throws
 * because the stored holder is already null.
 */
package br.com.gartetor.folhasp_android.adapters;

import android.view.View;

import br.com.gartetor.folhasp_android.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public class PagesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PagesAdapter.ViewHolder target;

  public PagesAdapter$ViewHolder_ViewBinding(PagesAdapter.ViewHolder target, View source) {
    this.target = target;

    target.scaleImageView = Utils.findRequiredViewAsType(source, R.id.scaleImageView, "field 'scaleImageView'", SubsamplingScaleImageView.class);
  }

  @Override
  public void unbind() {
    PagesAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scaleImageView = null;
  }
}
