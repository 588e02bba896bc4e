/*
 * Carries a single Note reference, stored exactly as passed to the constructor.
 */
package br.com.gartetor.folhasp_android.events;

import br.com.gartetor.folhasp_android.models.Note;

public class EventAddNote {
    public Note note;

    public EventAddNote(Note note) {
        this.note = note;
    }
}
