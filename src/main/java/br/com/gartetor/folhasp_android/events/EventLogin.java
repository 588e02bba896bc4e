/*
 * Empty marker class with no fields; its type alone carries the signal.
 */
package br.com.gartetor.folhasp_android.events;

public class EventLogin {
}
