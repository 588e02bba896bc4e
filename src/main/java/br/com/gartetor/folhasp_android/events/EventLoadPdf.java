/*
 * Carries a local path String that is private and set only in the constructor, so getLocalPath
 * returns the value given there.
 */
package br.com.gartetor.folhasp_android.events;

public class EventLoadPdf {

    private String localPath;

    public String getLocalPath() {
        return localPath;
    }

    public EventLoadPdf(String localPath) {
        this.localPath = localPath;
    }
}
