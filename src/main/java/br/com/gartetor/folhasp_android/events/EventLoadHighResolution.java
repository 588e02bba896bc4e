/*
 * Carries one boxed Long page value, which may therefore be null.
 */
package br.com.gartetor.folhasp_android.events;

public class EventLoadHighResolution {
    public Long page;

    public EventLoadHighResolution(Long page) {
        this.page = page;
    }
}
