/*
 * A paged result with three boxed totals and a content list of SearchResultItem.
 */
package br.com.gartetor.folhasp_android.models;

import java.util.ArrayList;

public class SearchTextResponse {
    public Long totalResult;
    public Long totalElements;
    public Long totalPages;
    public ArrayList<SearchResultItem> content;
}
