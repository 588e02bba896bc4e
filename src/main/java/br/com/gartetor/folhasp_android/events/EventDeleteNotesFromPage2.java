/*
 * Carries two boxed Integer page ids, either possibly null; only its class distinguishes it from
 * the other same-shaped delete events.
 */
package br.com.gartetor.folhasp_android.events;

public class EventDeleteNotesFromPage2 {

    public Integer page1ID;
    public Integer page2ID;

    public EventDeleteNotesFromPage2(Integer page1ID, Integer page2ID) {
        this.page1ID = page1ID;
        this.page2ID = page2ID;
    }
}
