/*
 * Shows a two-step tip overlay over a container and removes itself after the second step. initView
 * shows the first tip with its animated GIF. Each tap on the button advances mPageNum. Step 2
 * swaps to the second tip and its GIF. Step 3 hides both tips, removes the content view from the
 * container and calls the optional OnEndListener.
 */
package com.evderen.mediaartron.ui.linkpage;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.BaseLinkPage;
import com.bumptech.glide.Glide;

/**
 * 图片选择指示布局
 */
public class PictureSelectLinkPage extends BaseLinkPage implements View.OnClickListener{
    public static final int PAGE_TAG1 = R.id.VoyageContentLinkPage_tag1;
    public static final int PAGE_TAG2 = R.id.VoyageContentLinkPage_tag2;
    /**
     * Filled by PictureSelectLinkPage_ViewBinding; mIvIKnow is the view with id iv_button, the id
     * onClick reacts to.
     */
    ImageView mIvIKnow;
    LinearLayout mLlTips1;
    ImageView mIvTips1;
    LinearLayout mLlTips2;
    ImageView mIvTips2;

    /**
     * 当前指示布局状态标识
     */
    private int mPageNum = 1;
    /**
     * Optional; while null, step 3 still removes the page but notifies no one.
     */
    private OnEndListener mOnEndListener;

    public void setOnEndListener(OnEndListener onEndListener) {
        mOnEndListener = onEndListener;
    }

    public PictureSelectLinkPage(ViewGroup container) {
        super(container);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_picture_select_link_page;
    }

    @Override
    protected void initView() {
        // Starts at step 1, matching the initial mPageNum, so the first tap moves to step 2.
        setVisible(1);
        mIvIKnow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_button:
                // Pre-increment moves the step before showing it: the first tap goes 1 to 2 and
                // the second goes 2 to 3, which ends the overlay. Any later value matches no
                // branch of setVisible.
                setVisible(++mPageNum);
                break;
        }
    }


    /**
     * 控制指示布局访问
     * 设置指示布局可见性
     * 可见的指示布局动画显示.
     */
    private void setVisible(int num) {
        if (num == 1) {
            mLlTips1.setVisibility(View.VISIBLE);
            // Glide loads the drawable as an animated GIF into the tip image, using the content
            // view's context.
            Glide.with(mContentView.getContext()).asGif().load(R.drawable.gif_picture_select_tips1)
                .into(mIvTips1);
            mLlTips2.setVisibility(View.GONE);
        } else if (num == 2) {
            mLlTips1.setVisibility(View.GONE);
            mLlTips2.setVisibility(View.VISIBLE);
            Glide.with(mContentView.getContext()).asGif().load(R.drawable.gif_picture_select_tips2)
                .into(mIvTips2);
        } else if (num == 3) {
            mLlTips1.setVisibility(View.GONE);
            mLlTips2.setVisibility(View.GONE);
            // Detaches this page's whole content view from its container before the listener is
            // told.
            this.mContainer.removeView(mContentView);
            if(null != mOnEndListener) {
                mOnEndListener.onEnd();
            }
        }
    }

    /**
     * Callback fired once the last step is passed, after the view has been removed.
     */
    public interface OnEndListener{
        public void onEnd();
    }
}
