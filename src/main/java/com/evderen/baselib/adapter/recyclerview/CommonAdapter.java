/*
 * Single-layout adapter: the constructor registers one delegate that accepts every item, so every
 * row uses layoutId and view type 0, and binding is forwarded to the subclass's convert. setEnable
 * is overridden only so chained calls keep the CommonAdapter type.
 */
package com.evderen.baselib.adapter.recyclerview;

import android.content.Context;

import java.util.List;

/**
 * Adapter with a single item layout: subclasses bind each item in {@link #convert}.
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    public CommonAdapter(Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }

            @Override
            public void convert(BaseViewHolder holder, T item, int position) {
                CommonAdapter.this.convert(holder, item, position);
            }
        });
    }

    protected abstract void convert(BaseViewHolder holder, T item, int position);

    @Override
    public CommonAdapter<T> setEnable(boolean enable) {
        super.setEnable(enable);
        return this;
    }
}
