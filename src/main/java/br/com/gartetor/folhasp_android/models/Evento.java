/*
 * Gson-mapped event record whose fields follow the JSON keys shown; its one behaviour, findWords,
 * joins five descriptive text fields into a single string.
 */
package br.com.gartetor.folhasp_android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Class that represents an Evento from the FSP
 */

public class Evento {

    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("eventTitle")
    @Expose
    public String eventTitle;
    @SerializedName("eventAbout")
    @Expose
    public String eventAbout;
    @SerializedName("eventDate")
    @Expose
    public String eventDate;
    @SerializedName("horario")
    @Expose
    public String horario;
    @SerializedName("speakerName")
    @Expose
    public String speakerName;
    @SerializedName("speakerPhoto")
    @Expose
    public String speakerPhoto;
    @SerializedName("speakerAbout")
    @Expose
    public String speakerAbout;
    @SerializedName("speakerDescription")
    @Expose
    public String speakerDescription;
    @SerializedName("speakerLinkedin")
    @Expose
    public String speakerLinkedin;
    @SerializedName("speakerLinkedinPP")
    @Expose
    public String speakerLinkedinPP;
    @SerializedName("speakerTwitter")
    @Expose
    public String speakerTwitter;
    @SerializedName("speakerFacebook")
    @Expose
    public String speakerFacebook;
    /**
     * Timestamps are kept as raw strings; no date parsing happens in this class.
     */
    @SerializedName("created_at")
    @Expose
    public String createdAt;
    @SerializedName("updated_at")
    @Expose
    public String updatedAt;


    /**
     * Joins title, about, speaker name, speaker about and speaker description with single spaces,
     * in that order. Java turns a null field into the text "null": with eventTitle "Debate" and
     * the rest null, the result is "Debate null null null null". Time, photo, social links and
     * timestamps are left out.
     */
    public String findWords() {

        return eventTitle + " " + eventAbout + " " +  speakerName + " " + speakerAbout + " " +  speakerDescription;
    }
}
