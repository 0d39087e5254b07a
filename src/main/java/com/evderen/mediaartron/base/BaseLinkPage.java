package com.evderen.mediaartron.base;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * A guide laid over a screen: the layout of {@link #getLayoutId()}, inflated for the container it
 * will be added to (usually the window's decor view), with its ButterKnife fields bound. Its pages
 * are placed by {@link #initView()}, which first runs when the view is fetched, and again on each
 * {@link #update()} once the host has laid out the views the guide points at. A page removes
 * itself from {@link #mContainer} when it ends.
 */
public abstract class BaseLinkPage {

    /**
     * Null unless the page was made with its activity.
     */
    protected Activity mActivity;
    protected ViewGroup mContainer;
    protected View mContentView;
    private boolean mInitialized;

    public BaseLinkPage(ViewGroup container) {
        this(null, container);
    }

    public BaseLinkPage(Activity activity, ViewGroup container) {
        mActivity = activity;
        mContainer = container;
        mContentView = LayoutInflater.from(container.getContext()).inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, mContentView);
    }

    protected abstract int getLayoutId();

    /**
     * Sets up the fields the pages use; runs once, before the first initView.
     */
    protected void initVariable() {
    }

    /**
     * Places and shows the first page.
     */
    protected abstract void initView();

    /**
     * Places the pages again against the host's current layout.
     */
    public void update() {
        init();
    }

    public View getContentView() {
        if (!mInitialized) {
            init();
        }
        return mContentView;
    }

    private void init() {
        if (!mInitialized) {
            mInitialized = true;
            initVariable();
        }
        initView();
    }
}
