/*
 * Runs a two-step guide over target areas found elsewhere on the screen. initView collects Rects
 * under two tag ids from mContainer's view tree, centres the first picture on rect 1 and shows
 * step 1. Step 2 is positioned only when the button first moves to it, and rect 2 is searched
 * again there if still missing. The next tap hides step 2 and removes the page's view from
 * mContainer.
 */
package com.evderen.mediaartron.ui.linkpage;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.BaseLinkPage;

public class BabyTimeContentLinkPage extends BaseLinkPage implements View.OnClickListener {

    public static final int PAGE_TAG1 = R.id.VoyageContentLinkPage_tag1;
    public static final int PAGE_TAG2 = R.id.VoyageContentLinkPage_tag2;

    @BindView(R.id.VoyageContentLinkPage_iv_page1_pic)
    ImageView mPage1Pic;
    @BindView(R.id.VoyageContentLinkPage_iv_page1_text)
    ImageView mPage1Text;
    @BindView(R.id.VoyageContentLinkPage_ll_page1_container)
    LinearLayout mPage1Container;
    @BindView(R.id.VoyageContentLinkPage_iv_button)
    ImageView mBtnRemove;
    @BindView(R.id.VoyageContentLinkPage_iv_page2_pic)
    ImageView mPage2Pic;
    @BindView(R.id.VoyageContentLinkPage_tv_page2_text)
    TextView VoyageContentLinkPageTvPage2Text;
    @BindView(R.id.VoyageContentLinkPage_ll_page2_container)
    LinearLayout mPage2Container;
    @BindView(R.id.VoyageContentLinkPage_iv_page2_text)
    ImageView mPage2Text;

    private Rect mPage1Rect;
    private Rect mPage2Rect;

    /**
     * Set only here, not in initView, so re-running initView shows step 1 while the counter keeps
     * its old value.
     */
    private int mPageNum = 1;
    /**
     * Screen width in pixels, read once at construction; it caps measuring and converts a centre x
     * into a right margin.
     */
    private int bigValue = UIUtils.getContext().getResources().getDisplayMetrics().widthPixels;

    public BabyTimeContentLinkPage(ViewGroup contentContainer) {
        super(contentContainer);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_voyage_content_link_page;
    }

    @Override
    protected void initView() {

        if (mPage1Rect == null || mPage2Rect == null) {

            if (mContainer != null)
                findTargetRect(mContainer);
        }

        int msrSpace = View.MeasureSpec.makeMeasureSpec(bigValue, View.MeasureSpec.AT_MOST);

        if (mPage1Rect != null) {

            mPage1Pic.measure(msrSpace, msrSpace);
            int picHeight = mPage1Pic.getMeasuredHeight();
            int picWidth = mPage1Pic.getMeasuredWidth();

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mPage1Pic.getLayoutParams();
            // Centres the picture on rect 1 through its own LinearLayout margins, e.g. centreY 500
            // and height 120 give topMargin 440; the cast truncates any half pixel.
            params.topMargin = (int) (mPage1Rect.centerY() - picHeight / 2F);
            params.leftMargin = (int) (mPage1Rect.centerX() - picWidth / 2F);
            mPage1Pic.setLayoutParams(params);
        }

        setVisible(1);
        mBtnRemove.setOnClickListener(this);
    }

    private void initPage2Params(int msrSpace) {

        // Searched again because rect 2 may still be unset after initView; if it stays null, the
        // container keeps its layout margins.
        if (mPage2Rect == null) {

            if (mContainer != null)
                findTargetRect(mContainer);
        }

        if (mPage2Rect != null) {

            VoyageContentLinkPageTvPage2Text.measure(msrSpace, msrSpace);
            int mPicHeight = VoyageContentLinkPageTvPage2Text.getMeasuredHeight();
            int mPicWidth = VoyageContentLinkPageTvPage2Text.getMeasuredWidth();

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mPage2Container.getLayoutParams();
            params.topMargin = (int) (mPage2Rect.centerY() - mPicHeight / 2F);
            // Puts the container's right edge half the text width right of rect 2's centre, e.g.
            // screen 1080, centreX 700, text width 200: 1080 - 700 - 100 = 280.
            params.rightMargin = (int) (bigValue - mPage2Rect.centerX() - mPicWidth / 2F);
            mPage2Container.setLayoutParams(params);
        }
    }

    /**
     * Children are visited first and the last tagged view wins; a view carrying TAG1 never fills
     * rect 2.
     */
    private void findTargetRect(View target) {

        if (target instanceof ViewGroup) {

            ViewGroup group = (ViewGroup) target;

            for (int i = 0, l = group.getChildCount(); i < l; i++) {
                findTargetRect(group.getChildAt(i));
            }
        }
        Rect rect = (Rect) target.getTag(PAGE_TAG1);
        if (rect != null) {
            mPage1Rect = rect;
            return;
        }
        rect = (Rect) target.getTag(PAGE_TAG2);
        if (rect != null) {
            mPage2Rect = rect;
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.VoyageContentLinkPage_iv_button) {
            setVisible(++mPageNum);
        }
    }

    private void setVisible(int pageNumber) {

        if (pageNumber == 1) {
            mPage1Container.setVisibility(View.VISIBLE);
            mPage2Container.setVisibility(View.GONE);

        } else if (pageNumber == 2) {
            // Page 2 is laid out only here, right before it becomes visible.
            int msrSpace = View.MeasureSpec.makeMeasureSpec(bigValue, View.MeasureSpec.AT_MOST);
            initPage2Params(msrSpace);
            mPage1Container.setVisibility(View.GONE);
            mPage2Container.setVisibility(View.VISIBLE);
        } else if (pageNumber == 3) {
            mPage2Container.setVisibility(View.GONE);
            mContainer.removeView(mContentView);
        }
    }

}
