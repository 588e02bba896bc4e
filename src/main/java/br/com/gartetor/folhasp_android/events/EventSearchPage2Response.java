/*
 * Carries one SearchPageResponse; same shape as EventSearchPage1Response, so receivers tell them
 * apart by class type alone.
 */
package br.com.gartetor.folhasp_android.events;

import br.com.gartetor.folhasp_android.models.SearchPageResponse;

public class EventSearchPage2Response {

    public SearchPageResponse response;

    public EventSearchPage2Response(SearchPageResponse response) {
        this.response = response;
    }

}
