/*
 * Shows a web page from a URL in a WebView. newInstance stores the URL both in mUrl and in the
 * arguments under "Url". initVariable copies it back from the arguments only while mUrl is still
 * null. initView turns on JavaScript and DOM storage, sets cache-first loading and then loads that
 * URL.
 */
package com.evderen.mediaartron.ui.fragment.center;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evderen.baselib.base.BaseStaticFragment;
import com.evderen.mediaartron.R;

/**
 * 广告
 */
public class AdvertisementFragment extends BaseStaticFragment {


    WebView mAdverWeb;

    /**
     * Set by newInstance, and by initVariable from the arguments when the system re-creates the
     * fragment.
     */
    private String mUrl;

    public static AdvertisementFragment newInstance(String url) {
        AdvertisementFragment fragment = new AdvertisementFragment();
        fragment.init(url);
        Bundle args = new Bundle();
        args.putString("Url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initVariable() {
        if (mUrl == null && getArguments() != null) {
            init(getArguments().getString("Url"));
        }
    }

    private void init(String url) {
        mUrl = url;
    }

    @Override
    protected void initView() {
        WebSettings settings = mAdverWeb.getSettings();
        settings.setJavaScriptEnabled(true);// WebView 是否可以运行JavaScript.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // LOAD_CACHE_ELSE_NETWORK uses any cached copy, even an expired one, and goes to the
        // network only when no cached copy exists.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setDomStorageEnabled(true);

        mAdverWeb.loadUrl(mUrl);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_advertisement;
    }
}
