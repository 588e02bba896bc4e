/*
 * Carries one SearchPageResponse; EventSearchPage2Response has the same shape, and only the class
 * type tells the two apart.
 */
package br.com.gartetor.folhasp_android.events;

import br.com.gartetor.folhasp_android.models.SearchPageResponse;

public class EventSearchPage1Response {

    public SearchPageResponse response;

    public EventSearchPage1Response(SearchPageResponse response) {
        this.response = response;
    }

}
