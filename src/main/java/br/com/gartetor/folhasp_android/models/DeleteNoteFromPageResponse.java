package br.com.gartetor.folhasp_android.models;

/**
 * Class that represents the Json response file from the delete note from page
 */

public class DeleteNoteFromPageResponse {
}
