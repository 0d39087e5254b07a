package com.evderen.mediaartron.ui.callback;

import java.util.List;

/**
 * A page of a paged list, as LoadMoreListener reads it.
 */
public interface IsLoadMore<T> {

    /**
     * Whether the server holds more pages.
     */
    boolean isMore();

    /**
     * The items of this page.
     */
    List<T> getList();
}
