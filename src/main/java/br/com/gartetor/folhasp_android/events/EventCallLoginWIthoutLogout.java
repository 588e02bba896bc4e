/*
 * Bundles a HomeResponse with two flags, isDownload and isOpenDownloads, all set once in the
 * constructor; nothing is checked, so any flag combination and a null response are accepted as
 * given.
 */
package br.com.gartetor.folhasp_android.events;

import br.com.gartetor.folhasp_android.models.HomeResponse;

public class EventCallLoginWIthoutLogout {
    public HomeResponse homeResponse;
    public boolean isDownload;
    public boolean isOpenDownloads;

    public EventCallLoginWIthoutLogout(HomeResponse homeResponse, boolean isDownload, boolean isOpenDownloads) {
        this.homeResponse = homeResponse;
        this.isDownload = isDownload;
        this.isOpenDownloads = isOpenDownloads;
    }
}
