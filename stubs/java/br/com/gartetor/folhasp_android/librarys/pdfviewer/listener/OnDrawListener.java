// Stand-in for the PDF viewer library's OnDrawListener (librarys.pdfviewer); see PDFView.
package br.com.gartetor.folhasp_android.librarys.pdfviewer.listener;

import android.graphics.Canvas;

public interface OnDrawListener {

    /** Called at the end of each drawing of the page, to draw over it. */
    void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage);
}
