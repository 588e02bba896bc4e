package br.com.gartetor.folhasp_android.models;

/**
 * Classe that represents the Json file returned from the delete note api
 */

public class DeleteNoteResponse {

    /**
     * Plain fields are filled by field name from the JSON response.
     */
    public float x;
    public float y;
    public int pageNumber;
    public int id;
    public String text;
}
