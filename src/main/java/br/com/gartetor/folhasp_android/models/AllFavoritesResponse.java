/*
 * Pairs issue summaries with page favorites; both lists stay null until assigned.
 */
package br.com.gartetor.folhasp_android.models;

import java.util.ArrayList;

public class AllFavoritesResponse {

    public ArrayList<IssueNoteItem> issues;
    public ArrayList<PageNoteItem> favorites;
}
