/*
 * Carries one String, bookName, set by the constructor.
 */
package br.com.gartetor.folhasp_android.events;

public class EventPaywallClosed {

    public String bookName;

    public EventPaywallClosed(String bookName) {
        this.bookName = bookName;
    }
}
