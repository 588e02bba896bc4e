/*
 * Plain holder of an issue's id, counts, thumbnail and display texts, used as the issues list of
 * the notes and favorites responses.
 */
package br.com.gartetor.folhasp_android.models;

/**
 * Class that represents the IssueNoteItem object
 */

public class IssueNoteItem {

    public int issueId;
    public int issue_count;
    public int count_issue;
    public int page_count;
    public String thumb;
    public String issueEd;
    public String dateOnTop;
    public String title;
    public String subtitle;
}
