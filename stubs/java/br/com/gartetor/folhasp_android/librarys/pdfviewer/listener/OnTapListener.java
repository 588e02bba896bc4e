// Stand-in for the PDF viewer library's OnTapListener (librarys.pdfviewer); see PDFView.
package br.com.gartetor.folhasp_android.librarys.pdfviewer.listener;

import android.view.MotionEvent;

public interface OnTapListener {

    /** Called on a single tap; returns true when the tap was handled. */
    boolean onTap(MotionEvent e);
}
