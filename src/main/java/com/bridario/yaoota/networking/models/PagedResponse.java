package com.bridario.yaoota.networking.models;

import java.util.List;

/**
 * One page of a list endpoint: the total count, the next page's URL (null on the last page), the
 * page's results and, for product searches, the filters that apply to them.
 */
public class PagedResponse<T> {
    private int count;
    /**
     * Null on the last page; count is the total across all pages, not the size of results.
     */
    private String next;
    private List<T> results;
    /**
     * Null when the reply has no filters, as with non-search lists.
     */
    private Filters filters;

    public int getCount() {
        return count;
    }

    public String getNext() {
        return next;
    }

    public List<T> getResults() {
        return results;
    }

    public Filters getFilters() {
        return filters;
    }
}
