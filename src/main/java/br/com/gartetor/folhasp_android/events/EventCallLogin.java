/*
 * Empty marker class with no fields; receivers react to its type alone.
 */
package br.com.gartetor.folhasp_android.events;

public class EventCallLogin {
}
