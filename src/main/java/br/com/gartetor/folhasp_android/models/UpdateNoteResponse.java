/*
 * Plain public fields. Each primitive field defaults to 0 when not set.
 */
package br.com.gartetor.folhasp_android.models;

public class UpdateNoteResponse {
    public int id;
    public String text;
    public float x;
    public float y;
    public int pageNumber;
}
