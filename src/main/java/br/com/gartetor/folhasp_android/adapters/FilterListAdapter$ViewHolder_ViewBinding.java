/*
 * Connects a FilterListAdapter row holder to its layout: the constructor finds the checkbox, the
 * two text views and the root layout by id inside the row view and writes them into the holder,
 * failing if any is absent or of another type. unbind sets each of those fields back to null.
 */
package br.com.gartetor.folhasp_android.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import br.com.gartetor.folhasp_android.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FilterListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FilterListAdapter.ViewHolder target;

  public FilterListAdapter$ViewHolder_ViewBinding(FilterListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.checkBox = Utils.findRequiredViewAsType(source, R.id.cbProduct, "field 'checkBox'", CheckBox.class);
    target.tvItem = Utils.findRequiredViewAsType(source, R.id.tvProduct, "field 'tvItem'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tvNumber, "field 'tvNumber'", TextView.class);
    target.viewRoot = Utils.findRequiredViewAsType(source, R.id.viewRoot, "field 'viewRoot'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    FilterListAdapter.ViewHolder target = this.target;
    // target doubles as the bound flag: a second unbind finds it null and throws instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBox = null;
    target.tvItem = null;
    target.tvNumber = null;
    target.viewRoot = null;
  }
}
