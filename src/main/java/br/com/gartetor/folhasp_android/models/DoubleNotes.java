package br.com.gartetor.folhasp_android.models;

import java.util.ArrayList;

/**
 * Class that represents an object grouping index entries of the current issue
 */

public class DoubleNotes {

    /**
     * Starts empty so callers can add entries without a null check.
     */
    public ArrayList<Index> doubleIndex = new ArrayList<>();
}
