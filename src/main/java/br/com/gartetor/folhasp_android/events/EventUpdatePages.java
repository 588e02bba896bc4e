package br.com.gartetor.folhasp_android.events;

import br.com.gartetor.folhasp_android.models.Page;

public class EventUpdatePages {
    public Page page1;
    public Page page2;
    public String text;

    /**
     * Este construtor deixa o text como NULL.
     */
    public EventUpdatePages(Page page1, Page page2) {
        // Either page may be null; the constructor stores both without checks.
        this.page1 = page1;
        this.page2 = page2;
    }

}
