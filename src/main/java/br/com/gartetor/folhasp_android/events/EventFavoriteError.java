/*
 * Empty marker class with no fields; only its type signals the error.
 */
package br.com.gartetor.folhasp_android.events;

public class EventFavoriteError {
}
