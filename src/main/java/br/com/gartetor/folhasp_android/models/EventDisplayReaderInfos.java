package br.com.gartetor.folhasp_android.models;

/**
 * Class that represents the display reader rule
 */

public class EventDisplayReaderInfos {

    public static final int DISPLAY = 0;
    public static final int TOGGLE = 2;


    /**
     * Expected to be DISPLAY or TOGGLE, but the constructor accepts any int.
     */
    public int type;

    public EventDisplayReaderInfos(int type) {
        this.type = type;
    }
}
