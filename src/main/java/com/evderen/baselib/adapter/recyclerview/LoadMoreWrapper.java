package com.evderen.baselib.adapter.recyclerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Shows a load-more view after the items of the wrapped adapter, and asks the listener for more
 * each time that view is bound, that is each time it scrolls into sight, and again when rows added
 * above it leave it in sight. Once finished the view is gone for good.
 */
public class LoadMoreWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type of the load-more view, far from the small types the wrapped adapters use.
     */
    public static final int ITEM_TYPE_LOAD_MORE = 200000;

    private final RecyclerView.Adapter mInnerAdapter;
    private int mLoadMoreLayoutId;
    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean mFinish;
    /**
     * The wrapped adapter's item count when more was last asked for.
     */
    private int mAskedAt = -1;
    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        // Also called after a layout that changes the rows in sight.
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (hasLoadMore() && mAskedAt != mInnerAdapter.getItemCount()) {
                RecyclerView.ViewHolder holder =
                        recyclerView.findViewHolderForAdapterPosition(mInnerAdapter.getItemCount());
                if (holder != null) {
                    askForMore(holder);
                }
            }
        }
    };

    public LoadMoreWrapper(RecyclerView.Adapter adapter) {
        mInnerAdapter = adapter;
    }

    public void setLoadMoreView(int layoutId) {
        mLoadMoreLayoutId = layoutId;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return mInnerAdapter;
    }

    public boolean isFinish() {
        return mFinish;
    }

    /**
     * A finished wrapper no longer shows the load-more view; the caller notifies its removal.
     */
    public void setFinish(boolean finish) {
        mFinish = finish;
    }

    private boolean hasLoadMore() {
        return mLoadMoreLayoutId != 0 && !mFinish;
    }

    private boolean isLoadMore(int position) {
        return hasLoadMore() && position == mInnerAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isLoadMore(position)) {
            return ITEM_TYPE_LOAD_MORE;
        }
        return mInnerAdapter.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_LOAD_MORE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(mLoadMoreLayoutId, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (isLoadMore(position)) {
            askForMore(holder);
            return;
        }
        mInnerAdapter.onBindViewHolder(holder, position);
    }

    private void askForMore(RecyclerView.ViewHolder holder) {
        mAskedAt = mInnerAdapter.getItemCount();
        if (mOnLoadMoreListener != null) {
            mOnLoadMoreListener.onLoadMoreRequested(holder);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(mScrollListener);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        recyclerView.removeOnScrollListener(mScrollListener);
    }

    @Override
    public int getItemCount() {
        return mInnerAdapter.getItemCount() + (hasLoadMore() ? 1 : 0);
    }

    public interface OnLoadMoreListener {
        /**
         * The holder is the load-more view's.
         */
        void onLoadMoreRequested(RecyclerView.ViewHolder holder);
    }
}
