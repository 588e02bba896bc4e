package br.com.gartetor.folhasp_android.models;

import java.util.ArrayList;

/**
 * Class that represents and object containing two pages of the current issue
 */

public class DoublePages {

    /**
     * Starts empty so callers can add pages without a null check.
     */
    public ArrayList<Page> doublePages = new ArrayList<>();
}
