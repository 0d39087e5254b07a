/*
 * Shows a web page in a WebView: newInstance puts the URL in a field and in the arguments,
 * initVariable fills the field from the arguments when it is empty, and initView loads it.
 */
package com.evderen.mediaartron.ui.fragment.general;

import android.os.Bundle;
import android.webkit.WebView;

import com.evderen.baselib.base.BaseStaticFragment;
import com.evderen.mediaartron.R;

public class HelpFragment extends BaseStaticFragment {

    protected WebView mWebView;

    private String mUrl;

    /**
     * The URL is also kept in the arguments, from which initVariable takes it back when the system
     * re-creates the fragment.
     */
    public static HelpFragment newInstance(String url) {
        HelpFragment fragment = new HelpFragment();
        fragment.init(url);
        Bundle args = new Bundle();
        args.putString("Url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initVariable() {
        // Prefers the field, so an instance built by newInstance never reads the arguments.
        if (mUrl == null && getArguments() != null) {
            init(getArguments().getString("Url"));
        }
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
        mWebView.loadUrl(mUrl);
    }

}
