/*
 * Tells receivers to SHOW (1) or HIDE (2) the add-note display; the one-argument constructor
 * leaves x, y and pageId null, while the four-argument one also sets a Double position and a Long
 * page id.
 */
package br.com.gartetor.folhasp_android.events;

public class EventDisplayAddNote {

    public static final int SHOW = 1;
    public static final int HIDE = 2;

    public int type;
    public Double x;
    public Double y;
    public Long pageId;

    public EventDisplayAddNote(int type) {
        this.type = type;
    }

    public EventDisplayAddNote(int type,Double x, Double y, Long pageId) {
        this.type = type;
        this.x = x;
        this.y = y;
        this.pageId = pageId;
    }
}
