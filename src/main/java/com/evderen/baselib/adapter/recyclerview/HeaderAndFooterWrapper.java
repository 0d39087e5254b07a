/*
 * Puts a list of header views ahead of another adapter's rows by shifting positions by the header
 * count. With two headers, position 5 reaches the inner adapter as row 3. Each header's view type
 * is the base plus its index, so onCreateViewHolder can pick its view. Headers are never bound;
 * all other calls pass to the inner adapter.
 */
package com.evderen.baselib.adapter.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows header views before the items of the wrapped adapter: the items start at position
 * {@link #getHeaderCount()}.
 */
public class HeaderAndFooterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types of the headers, far from the small types the wrapped adapters use.
     */
    private static final int BASE_ITEM_TYPE_HEADER = 100000;

    private final RecyclerView.Adapter mInnerAdapter;
    private final List<View> mHeaderViews = new ArrayList<>();

    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter) {
        mInnerAdapter = adapter;
    }

    /**
     * A header added after the list is shown moves every inner row down by one, and the caller
     * must notify this wrapper.
     */
    public void addHeaderView(View view) {
        mHeaderViews.add(view);
    }

    public int getHeaderCount() {
        return mHeaderViews.size();
    }

    public RecyclerView.Adapter getInterAdapter() {
        return mInnerAdapter;
    }

    private boolean isHeader(int position) {
        return position < getHeaderCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return BASE_ITEM_TYPE_HEADER + position;
        }
        return mInnerAdapter.getItemViewType(position - getHeaderCount());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // An inner view type that falls in this range would be taken for a header.
        if (viewType >= BASE_ITEM_TYPE_HEADER && viewType < BASE_ITEM_TYPE_HEADER + getHeaderCount()) {
            return new RecyclerView.ViewHolder(mHeaderViews.get(viewType - BASE_ITEM_TYPE_HEADER)) {
            };
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (isHeader(position)) {
            return;
        }
        mInnerAdapter.onBindViewHolder(holder, position - getHeaderCount());
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + mInnerAdapter.getItemCount();
    }
}
