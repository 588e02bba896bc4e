// Stand-in for the PDF viewer library's OnLoadCompleteListener (librarys.pdfviewer); see PDFView.
package br.com.gartetor.folhasp_android.librarys.pdfviewer.listener;

public interface OnLoadCompleteListener {

    /** Called once the document is read, with its number of pages. */
    void loadComplete(int nbPages);
}
