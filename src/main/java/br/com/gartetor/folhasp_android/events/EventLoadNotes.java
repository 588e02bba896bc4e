/*
 * Carries an AllNotesResponse and a refreshScreen flag; the only constructor sets both, overriding
 * the false initializer.
 */
package br.com.gartetor.folhasp_android.events;

import br.com.gartetor.folhasp_android.models.AllNotesResponse;

public class EventLoadNotes {
    public AllNotesResponse allNotesResponse;
    public boolean refreshScreen = false;

    public EventLoadNotes(AllNotesResponse allNotesResponse, boolean refreshScreen) {
        this.allNotesResponse = allNotesResponse;
        this.refreshScreen = refreshScreen;
    }
}
