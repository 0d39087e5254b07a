/*
 * Shows one tip panel over a container and tears it down on the first button tap. initView makes
 * the panel visible and registers the button. A tap on iv_button raises mPageNum to 2, hides the
 * panel, removes the content view and calls the OnEndListener if one is set. Later taps push
 * mPageNum past 2 and match neither branch.
 */
package com.evderen.mediaartron.ui.linkpage;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.BaseLinkPage;

public class BuilderEditLinkPage extends BaseLinkPage implements View.OnClickListener {

    public static final int PAGE_TAG1 = R.id.VoyageContentLinkPage_tag1;
    public static final int PAGE_TAG2 = R.id.VoyageContentLinkPage_tag2;

    ImageView mIvIKnow;

    LinearLayout mLlTips1;
    ImageView mIvTips1;

    private int mPageNum = 1;

    /**
     * This listener is optional and is read only at the moment the page ends, so it must be set
     * before the closing tap to be called.
     */
    private OnEndListener mOnEndListener;

    public interface OnEndListener {
        void onEnd();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_builder_edit_link_page;
    }

    public BuilderEditLinkPage(ViewGroup container) {
        super(container);
    }

    @Override
    protected void initView() {
        setVisible(1);
        mIvIKnow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_button) {
            mPageNum++;
            setVisible(mPageNum);
        }
    }

    private void setVisible(int pageIndex) {
        if (pageIndex == 1) {
            mLlTips1.setVisibility(View.VISIBLE);
        } else if (pageIndex == 2) {
            mLlTips1.setVisibility(View.GONE);
            // The view is removed before the callback, so onEnd runs with the overlay already
            // detached.
            mContainer.removeView(mContentView);

            if (mOnEndListener != null)
                mOnEndListener.onEnd();
        }
    }

    public void setOnEndListener(OnEndListener onEndListener) {
        mOnEndListener = onEndListener;
    }
}
