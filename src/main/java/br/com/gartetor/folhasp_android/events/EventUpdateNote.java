/*
 * Carries one Note reference, stored exactly as passed to the constructor.
 */
package br.com.gartetor.folhasp_android.events;

import br.com.gartetor.folhasp_android.models.Note;

public class EventUpdateNote {

    public Note note;

    public EventUpdateNote(Note note) {
        this.note = note;
    }
}
