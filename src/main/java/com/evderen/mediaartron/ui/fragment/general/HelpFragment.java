package com.evderen.mediaartron.ui.fragment.general;

import android.webkit.WebView;

import com.evderen.baselib.base.BaseStaticFragment;
import com.evderen.mediaartron.R;

/**
 * Shows a web page whose URL is passed to newInstance.
 */
public class HelpFragment extends BaseStaticFragment {

    protected WebView mWebView;

    private String mUrl;

    public static HelpFragment newInstance(String url) {
        HelpFragment fragment = new HelpFragment();
        fragment.init(url);
        return fragment;
    }

    private void init(String url) {
        mUrl = url;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_help;
    }

    @Override
    protected void initView() {
        // Relies on mWebView being bound before initView runs.
        mWebView.loadUrl(mUrl);
    }

}
