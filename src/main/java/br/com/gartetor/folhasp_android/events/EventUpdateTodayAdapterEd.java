/*
 * Carries one String, ed, set by the constructor.
 */
package br.com.gartetor.folhasp_android.events;

public class EventUpdateTodayAdapterEd {
    public String ed;

    public EventUpdateTodayAdapterEd(String ed) {
        this.ed = ed;
    }
}
