/*
 * Carries one String, ed, stored unchanged by the constructor.
 */
package br.com.gartetor.folhasp_android.events;

public class EventCancelDownload {
    public String ed;

    public EventCancelDownload(String ed) {
        this.ed = ed;
    }
}
