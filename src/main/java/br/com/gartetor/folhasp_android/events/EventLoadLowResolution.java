/*
 * Holds one package-private String, page, and has only the default constructor, so page starts
 * null.
 */
package br.com.gartetor.folhasp_android.events;

public class EventLoadLowResolution {

    String page;

}
