/*
 * Carries two boxed Integer page ids, either of which may be null; it shares its shape with
 * EventDeleteNotesFromPage2.
 */
package br.com.gartetor.folhasp_android.events;

public class EventDeleteNotesFromPage {

    public Integer page1ID;
    public Integer page2ID;

    public EventDeleteNotesFromPage(Integer page1ID, Integer page2ID) {
        this.page1ID = page1ID;
        this.page2ID = page2ID;
    }
}
