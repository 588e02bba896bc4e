/*
 * Pairs an action code, CREATE (0) or REMOVE (1), with a primitive long page id; the constructor
 * stores type without checking it against these two values.
 */
package br.com.gartetor.folhasp_android.events;

public class EventSetFavorite {
    public static final int CREATE = 0;
    public static final int REMOVE = 1;
    public int type;
    public long pageId;

    public EventSetFavorite(int type, long pageId) {
        this.type = type;
        this.pageId = pageId;
    }
}
