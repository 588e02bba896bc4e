/*
 * Carries two boxed Integer page ids, so either may be null; its type is what separates it from
 * the same-shaped delete events.
 */
package br.com.gartetor.folhasp_android.events;

public class EventDEleteNotesFromPage3 {

    public Integer page1ID;
    public Integer page2ID;

    public EventDEleteNotesFromPage3(Integer page1ID, Integer page2ID) {
        this.page1ID = page1ID;
        this.page2ID = page2ID;
    }
}
