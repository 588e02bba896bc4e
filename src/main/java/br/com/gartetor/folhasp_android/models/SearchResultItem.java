/*
 * Plain public fields with no behavior. The ids and ocorrencias are boxed, so unset values stay
 * null.
 */
package br.com.gartetor.folhasp_android.models;

public class SearchResultItem {

    public Long pageId;
    public String title;
    public String subtitle;
    public String dateOnTop;
    public Long issueId;
    public Integer ocorrencias;
    public String issueEd;
    public String thumb;
    public String caderno;
    public String label;
}
