package br.com.gartetor.folhasp_android.models;

import java.util.ArrayList;

/**
 * Clas that represents an object containing a group of pages in portrait orientation
 */

public class DoublePagesPortrait {

    /**
     * Starts empty, and the group size is not fixed here.
     */
    public ArrayList<Page> pagesGroup = new ArrayList<>();
}
