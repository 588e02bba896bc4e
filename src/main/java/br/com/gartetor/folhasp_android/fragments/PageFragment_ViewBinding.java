/*
 * Fills PageFragment's four view fields from the inflated view by id, each through
 * findRequiredViewAsType, which throws when the view is missing or of another type. unbind sets
 * them back to null and drops the target, so a second unbind throws IllegalStateException.
 */
package br.com.gartetor.folhasp_android.fragments;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.gartetor.folhasp_android.R;
import br.com.gartetor.folhasp_android.librarys.pdfviewer.PDFView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PageFragment_ViewBinding implements Unbinder {
  private PageFragment target;

  public PageFragment_ViewBinding(PageFragment target, View source) {
    this.target = target;

    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.progressBottom = Utils.findRequiredViewAsType(source, R.id.progressBottom, "field 'progressBottom'", ProgressBar.class);
    target.errorTxt = Utils.findRequiredViewAsType(source, R.id.errorTxt, "field 'errorTxt'", TextView.class);
    target.pdfView = Utils.findRequiredViewAsType(source, R.id.readerPdfView, "field 'pdfView'", PDFView.class);
  }

  @Override
  public void unbind() {
    PageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progress = null;
    target.progressBottom = null;
    target.errorTxt = null;
    target.pdfView = null;
  }
}
