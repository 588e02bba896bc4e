/*
 * Carries one String, ed, set by the constructor.
 */
package br.com.gartetor.folhasp_android.events;

public class EventDownloadFinished {
    public String ed;

    public EventDownloadFinished(String ed) {
        this.ed = ed;
    }
}
