/*
 * Carries one Note reference for the receiver to show, stored as given.
 */
package br.com.gartetor.folhasp_android.events;

import br.com.gartetor.folhasp_android.models.Note;

public class EventShowNoteDialog {
    public Note note;

    public EventShowNoteDialog(Note note) {
        this.note = note;
    }
}
