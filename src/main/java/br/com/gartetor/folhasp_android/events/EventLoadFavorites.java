/*
 * Carries an AllFavoritesResponse plus a refreshScreen flag; the false initializer never survives,
 * because the only constructor always sets the flag from its argument.
 */
package br.com.gartetor.folhasp_android.events;

import br.com.gartetor.folhasp_android.models.AllFavoritesResponse;

public class EventLoadFavorites {
    public AllFavoritesResponse allFavoritesResponse;
    public boolean refreshScreen = false;
    
    public EventLoadFavorites(AllFavoritesResponse allFavoritesResponse, boolean refreshScreen) {
        this.allFavoritesResponse = allFavoritesResponse;
        this.refreshScreen = refreshScreen;
    }
}
