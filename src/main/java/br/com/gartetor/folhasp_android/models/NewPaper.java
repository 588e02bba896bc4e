package br.com.gartetor.folhasp_android.models;

/**
 * Class that represents the newsPapers list existing in the webservice
 */

public class NewPaper {

    /**
     * All fields are plain strings, and date is not parsed here.
     */
    public String name;
    public String date;
    public String serieNUmber;
}
