/*
 * Carries a list of Integer ids; the constructor replaces the empty default list with the caller's
 * own list reference.
 */
package br.com.gartetor.folhasp_android.events;

import java.util.ArrayList;

public class EventCallSelectedPage {
    public ArrayList<Integer> idsSelecteds = new ArrayList<>();

    public EventCallSelectedPage(ArrayList<Integer> idsSelecteds) {
        this.idsSelecteds = idsSelecteds;
    }
}
