package com.evderen.baselib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.evderen.baselib.utils.BaseUtil;

import java.util.List;

/**
 * Pager over prepared page views, one per data item. When there are more views than items (two
 * more, for a banner that wraps around), page 0 shows the last item, the last page the first item,
 * and page p otherwise item p - 1. Image pages are filled through {@link #loadImage}.
 */
public abstract class BaseViewPagerAdapter<T> extends PagerAdapter {

    private final List<T> mDataSources;
    private final List<View> mDataViews;
    private final OnViewPagerItemClickListener<T> mOnItemClickListener;
    private int mPosition;

    public BaseViewPagerAdapter(@NonNull Context context, @NonNull List<T> dataSources,
                                @NonNull List<View> dataViews,
                                @NonNull OnViewPagerItemClickListener<T> onItemClickListener) {
        mDataSources = dataSources;
        mDataViews = dataViews;
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Fills the page's image view with the item; position is the page.
     */
    public abstract void loadImage(ImageView imageView, int position, T item);

    /**
     * Records the page the pager shows; a click reports that page's item.
     */
    public void setPosition(int position) {
        mPosition = position;
    }

    private int getDataIndex(int page) {
        int size = mDataSources.size();
        int offset = mDataViews.size() > size ? 1 : 0;
        return ((page - offset) % size + size) % size;
    }

    @Override
    public int getCount() {
        return mDataViews.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = mDataViews.get(position);
        BaseUtil.removeParent(view);
        container.addView(view);
        if (view instanceof ImageView) {
            loadImage((ImageView) view, position, mDataSources.get(getDataIndex(position)));
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = getDataIndex(mPosition);
                mOnItemClickListener.onItemClick(index, mDataSources.get(index));
            }
        });
        return view;
    }

    /**
     * The pager reports its current page here too, so the recorded page is right before the host
     * first reports one.
     */
    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        mPosition = position;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    public interface OnViewPagerItemClickListener<T> {
        /**
         * position is the item's index in the data.
         */
        void onItemClick(int position, T item);
    }
}
