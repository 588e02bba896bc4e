// Stand-in for the PDF viewer library's OnLongPressListener (librarys.pdfviewer); see PDFView.
package br.com.gartetor.folhasp_android.librarys.pdfviewer.listener;

import android.view.MotionEvent;

public interface OnLongPressListener {

    void onLongPress(MotionEvent e);
}
