/*
 * Carries a primitive int page, which unlike the boxed ids elsewhere cannot be null.
 */
package br.com.gartetor.folhasp_android.events;

public class EventSaveCurrentPage {

    public int page;

    public EventSaveCurrentPage(int page) {
        this.page = page;
    }
}
