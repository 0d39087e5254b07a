package com.evderen.baselib.adapter.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter whose items may have several types, each shown by an {@link ItemViewDelegate}: the
 * first delegate added that accepts an item gives its view type, which is its index.
 * <p>
 * The adapter keeps its own copy of the list it is given; the item methods below change that copy
 * and notify this adapter. A wrapper around it (LoadMoreWrapper, HeaderAndFooterWrapper) is not
 * notified: whoever changes the items through a wrapper notifies the wrapper.
 */
public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected Context mContext;
    protected List<T> mDatas;

    private final List<ItemViewDelegate<T>> mDelegates = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private boolean mEnable = true;

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas == null ? new ArrayList<T>() : new ArrayList<>(datas);
    }

    public MultiItemTypeAdapter<T> addItemViewDelegate(ItemViewDelegate<T> delegate) {
        mDelegates.add(delegate);
        return this;
    }

    @Override
    public int getItemViewType(int position) {
        T item = mDatas.get(position);
        for (int i = 0; i < mDelegates.size(); i++) {
            if (mDelegates.get(i).isForViewType(item, position)) {
                return i;
            }
        }
        throw new IllegalStateException("No ItemViewDelegate for the item at position " + position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder holder = BaseViewHolder.createViewHolder(mContext, parent,
                mDelegates.get(viewType).getItemViewLayoutId());
        onViewHolderCreate(holder);
        if (mEnable) {
            setListener(holder);
        }
        return holder;
    }

    /**
     * Called once for each holder created, before it is bound.
     */
    protected void onViewHolderCreate(BaseViewHolder holder) {
    }

    private void setListener(final BaseViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, holder, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemLongClick(v, holder, holder.getAdapterPosition());
                }
                return false;
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        mDelegates.get(holder.getItemViewType()).convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Used once stable ids are switched on: each row's id is its position, so rows never share one.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The adapter's own list; changes made to it directly must be notified by the caller.
     */
    public List<T> getData() {
        return mDatas;
    }

    /**
     * Replaces all items with a copy of the list.
     */
    public void setItems(List<T> items) {
        mDatas = items == null ? new ArrayList<T>() : new ArrayList<>(items);
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        mDatas.add(item);
        notifyItemInserted(mDatas.size() - 1);
    }

    public void addItem(int position, T item) {
        mDatas.add(position, item);
        notifyItemInserted(position);
    }

    public void addItems(List<T> items) {
        int start = mDatas.size();
        mDatas.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    public void setItem(int position, T item) {
        mDatas.set(position, item);
        notifyItemChanged(position);
    }

    public void changeItem(T item, int position) {
        setItem(position, item);
    }

    public void deleteItem(int position) {
        mDatas.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Removes the item and returns the position it had, or -1 if the adapter does not hold it.
     */
    public int deleteItem(T item) {
        int position = mDatas.indexOf(item);
        if (position >= 0) {
            deleteItem(position);
        }
        return position;
    }

    /**
     * Shows the row at fromPosition moving to toPosition. The list itself is not reordered: the
     * callers reorder their data (and {@link #getData()}) themselves.
     */
    public void moveItem(int fromPosition, int toPosition) {
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Whether item clicks are reported; read when holders are created, so it is set before the
     * list is shown. On by default.
     */
    public MultiItemTypeAdapter<T> setEnable(boolean enable) {
        mEnable = enable;
        return this;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Position is the holder's position in the adapter the RecyclerView shows.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, BaseViewHolder holder, int position);

        void onItemLongClick(View view, BaseViewHolder holder, int position);
    }

    public static class SimpleOnItemClickListener implements OnItemClickListener {
        @Override
        public void onItemClick(View view, BaseViewHolder holder, int position) {
        }

        @Override
        public void onItemLongClick(View view, BaseViewHolder holder, int position) {
        }
    }
}
