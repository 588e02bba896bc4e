/*
 * Carries a single Note reference, stored exactly as passed in.
 */
package br.com.gartetor.folhasp_android.events;

import br.com.gartetor.folhasp_android.models.Note;

public class EventDeleteNote {
    public Note note;

    public EventDeleteNote(Note note) {
        this.note = note;
    }
}
