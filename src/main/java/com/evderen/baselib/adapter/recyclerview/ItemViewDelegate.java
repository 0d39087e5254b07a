package com.evderen.baselib.adapter.recyclerview;

/**
 * One item type of a {@link MultiItemTypeAdapter}: its layout, which items it shows, and how it
 * binds them.
 */
public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(BaseViewHolder holder, T item, int position);
}
