package com.evderen.baselib.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the four views of a page that loads its data (loading, error, empty and content) one over
 * the other, and shows exactly one of them.
 */
public class LoadingPage extends FrameLayout {

    /**
     * What a load came to: which view the page shows for it.
     */
    public enum LoadResult {
        Success, Error, Empty
    }

    private final View mLoadingView;
    private final View mErrorView;
    private final View mEmptyView;
    private final View mContentView;

    public LoadingPage(Context context, View loadingView, View errorView, View emptyView, View contentView) {
        super(context);
        mLoadingView = loadingView;
        mErrorView = errorView;
        mEmptyView = emptyView;
        mContentView = contentView;
        addView(contentView);
        addView(emptyView);
        addView(errorView);
        addView(loadingView);
        showLoading();
    }

    public void showLoading() {
        showOnly(mLoadingView);
    }

    public void show(LoadResult result) {
        switch (result) {
            case Success:
                showOnly(mContentView);
                break;
            case Empty:
                showOnly(mEmptyView);
                break;
            default:
                showOnly(mErrorView);
                break;
        }
    }

    private void showOnly(View shown) {
        for (View view : new View[]{mLoadingView, mErrorView, mEmptyView, mContentView}) {
            view.setVisibility(view == shown ? VISIBLE : GONE);
        }
    }
}
