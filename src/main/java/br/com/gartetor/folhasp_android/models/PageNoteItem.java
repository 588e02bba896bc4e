/*
 * A plain holder with public fields and matching getters and setters. It groups title texts, two
 * thumb/page-id pairs, issue identifiers and two counts, with no behavior of its own.
 */
package br.com.gartetor.folhasp_android.models;

public class PageNoteItem {

    public String title;
    public String subtitle;
    public String dateOnTop;
    public String first_thumb;
    public String second_thumb;
    /**
     * The ids and counts are boxed Long and Integer, so any of them can be null when unset.
     * Unboxing a getter's result into a primitive long or int would then throw
     * NullPointerException.
     */
    public Long issueId;
    public String issueEd;
    /**
     * first_page_id and second_page_id are independent fields. Nothing in this class keeps them
     * consistent with first_thumb and second_thumb.
     */
    public Long first_page_id;
    public Long second_page_id;
    public Integer issue_count;
    public Integer page_count;

    /**
     * Each accessor only reads or writes its public field, with no checks or copies. Assigning the
     * field directly has the same effect as calling the setter.
     */
    public String getFirst_thumb() {
        return first_thumb;
    }

    public void setFirst_thumb(String first_thumb) {
        this.first_thumb = first_thumb;
    }

    public String getSecond_thumb() {
        return second_thumb;
    }

    public void setSecond_thumb(String second_thumb) {
        this.second_thumb = second_thumb;
    }

    public Long getIssueId() {
        return issueId;
    }

    public void setIssueId(Long issueId) {
        this.issueId = issueId;
    }

    public String getIssueEd() {
        return issueEd;
    }

    public void setIssueEd(String issueEd) {
        this.issueEd = issueEd;
    }

    public Long getFirst_page_id() {
        return first_page_id;
    }

    public void setFirst_page_id(Long first_page_id) {
        this.first_page_id = first_page_id;
    }

    public Long getSecond_page_id() {
        return second_page_id;
    }

    public void setSecond_page_id(Long second_page_id) {
        this.second_page_id = second_page_id;
    }

    public String getDateOnTop() {
        return dateOnTop;
    }

    public void setDateOnTop(String dateOnTop) {
        this.dateOnTop = dateOnTop;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public Integer getIssue_count() {
        return issue_count;
    }

    public void setIssue_count(Integer issue_count) {
        this.issue_count = issue_count;
    }

    public Integer getPage_count() {
        return page_count;
    }

    public void setPage_count(Integer page_count) {
        this.page_count = page_count;
    }
}
