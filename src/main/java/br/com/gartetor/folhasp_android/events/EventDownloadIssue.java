/*
 * Carries one HomeResponse, stored as passed in, for whoever receives this event.
 */
package br.com.gartetor.folhasp_android.events;

import br.com.gartetor.folhasp_android.models.HomeResponse;

public class EventDownloadIssue {

    public HomeResponse homeResponse;

    public EventDownloadIssue(HomeResponse homeResponse) {
        this.homeResponse = homeResponse;
    }
}
