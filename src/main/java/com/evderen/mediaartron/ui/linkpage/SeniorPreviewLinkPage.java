/*
 * Shows a three-step overlay that points at regions of an underlying screen. Rects carried as tags
 * under PAGE_TAG1 to PAGE_TAG4 are gathered from the tree under mContainer. initView measures the
 * overlay's pictures and texts and sets margins for all three pages at once, so each page lines up
 * with its Rect. Each click on mBtnRemove advances mPageNum, and setVisible swaps containers until
 * the fourth click detaches mContentView.
 */
package com.evderen.mediaartron.ui.linkpage;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.BaseLinkPage;

import butterknife.BindView;

public class SeniorPreviewLinkPage extends BaseLinkPage implements View.OnClickListener {

    @BindView(R.id.VoyagePreViewLinkPage_iv_page1_pic)
    ImageView mPage1Pic;
    @BindView(R.id.VoyagePreViewLinkPage_iv_page1_text)
    ImageView mPage1Text;
    @BindView(R.id.VoyagePreViewLinkPage_ll_page1_container)
    LinearLayout mPage1Container;
    @BindView(R.id.VoyagePreViewLinkPage_iv_page2_pic1)
    ImageView mPage2Pic1;
    @BindView(R.id.VoyagePreViewLinkPage_iv_page2_pic2)
    ImageView mPage2Pic2;
    @BindView(R.id.VoyagePreViewLinkPage_iv_page2_pic3)
    ImageView mPage2Pic3;
    @BindView(R.id.VoyagePreViewLinkPage_iv_page2_text)
    ImageView mPage2Text;
    @BindView(R.id.VoyagePreViewLinkPage_fl_page2_container)
    FrameLayout mPage2Container;
    @BindView(R.id.VoyagePreViewLinkPage_iv_page3_pic)
    ImageView mPage3Pic;
    @BindView(R.id.VoyagePreViewLinkPage_iv_page3_text)
    ImageView mPage3Text;
    @BindView(R.id.VoyagePreViewLinkPage_ll_page3_container)
    LinearLayout mPage3Container;
    @BindView(R.id.VoyagePreViewLinkPage_iv_button)
    ImageView mBtnRemove;

    private Rect mPage1Rect;
    private Rect mPage2Rect1;
    private Rect mPage2Rect2;
    private Rect mPage3Rect;

    /**
     * Step counter. initView resets it to 1, and onClick pre-increments it before each setVisible
     * call.
     */
    private int mPageNum;

    private int bigValue = UIUtils.getContext().getResources().getDisplayMetrics().widthPixels;

    public static final int PAGE_TAG1 = R.id.VoyagePreviewLinkPage_tag1;
    public static final int PAGE_TAG2 = R.id.VoyagePreviewLinkPage_tag2;
    public static final int PAGE_TAG3 = R.id.VoyagePreviewLinkPage_tag3;
    public static final int PAGE_TAG4 = R.id.VoyagePreviewLinkPage_tag4;

    public SeniorPreviewLinkPage(Activity context, ViewGroup container) {
        super(context, container);
    }

    @Override
    protected void initView() {
        mPageNum = 1;

        // The search runs only when one of the first three Rects is missing. A missing mPage3Rect
        // alone does not trigger it.
        if (mPage1Rect == null || mPage2Rect1 == null || mPage2Rect2 == null) {
            if (mContainer != null) {
                findTargetRect(mContainer);
            }
        }

        int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(bigValue, View.MeasureSpec.AT_MOST);

        if (mPage1Rect != null) {
            mPage1Pic.measure(makeMeasureSpec, makeMeasureSpec);
            mPage1Text.measure(makeMeasureSpec, makeMeasureSpec);
            // v is half the extra width of the text over the picture. Example: Rect left 100, top
            // 200, 80x80, with a 120x120 picture and 200-wide text. Then v is 40, leftMargin is
            // 100 - 20 - 40 = 40, and topMargin is 200 - 20 + 30 = 210.
            int v = (mPage1Text.getMeasuredWidth() - mPage1Pic.getMeasuredWidth()) / 2;
            int leftMargin = mPage1Rect.left - (mPage1Pic.getMeasuredWidth() - mPage1Rect.width()) / 2 - v;
            int topMargin = mPage1Rect.top - (mPage1Pic.getMeasuredHeight() - mPage1Rect.height()) / 2 + 30;

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mPage1Container.getLayoutParams();
            layoutParams.leftMargin = leftMargin;
            layoutParams.topMargin = topMargin;
            mPage1Container.setLayoutParams(layoutParams);
        }

        if (mPage2Rect1 != null && mPage2Rect2 != null) {
            // The navigation bar height is added to pic2's rightMargin, so that margin depends on
            // mActivity.
            int navigationBarHeight = UIUtils.getNavigationBarHeight(mActivity);
            mPage2Pic1.measure(makeMeasureSpec, makeMeasureSpec);
            mPage2Pic2.measure(makeMeasureSpec, makeMeasureSpec);
            mPage2Pic3.measure(makeMeasureSpec, makeMeasureSpec);

            FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) mPage2Pic1.getLayoutParams();
            // pic1 is centered on mPage2Rect1. Example: left 50 and width 200 with a 100-wide
            // picture give leftMargin 100.
            layoutParams1.leftMargin = (int) (mPage2Rect1.left + (mPage2Rect1.width() - mPage2Pic1.getMeasuredWidth()) * 0.5f);
            layoutParams1.topMargin = (int) (mPage2Rect1.top + (mPage2Rect1.height() - mPage2Pic1.getMeasuredHeight()) * 0.5f);
            mPage2Pic1.setLayoutParams(layoutParams1);

            FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) mPage2Pic2.getLayoutParams();
            // Only 0.744 of pic2's measured width and 0.809 of its height enter the centering on
            // mPage2Rect2.
            layoutParams2.rightMargin = (int) (bigValue - mPage2Rect2.right + navigationBarHeight + (mPage2Rect2.width() - mPage2Pic2.getMeasuredWidth() * 0.744f) * 0.5f);
            layoutParams2.topMargin = (int) (mPage2Rect2.top + (mPage2Rect2.height() - mPage2Pic2.getMeasuredHeight() * 0.809f) * 0.5f);
            mPage2Pic2.setLayoutParams(layoutParams2);

            FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) mPage2Pic3.getLayoutParams();
            // pic3 spans from 0.4 of pic1's height below pic1's top down to 0.4 of pic2's height
            // below pic2's top, at a 375:300 ratio. Example: tops 100 and 400, heights 200 and 300
            // give top 180, height 340 and width 425.
            layoutParams3.rightMargin = (int) (layoutParams2.rightMargin + mPage2Pic2.getMeasuredWidth() * 0.61f);
            layoutParams3.topMargin = (int) (layoutParams1.topMargin + mPage2Pic1.getMeasuredHeight() * 0.4f);
            layoutParams3.height = (int) (layoutParams2.topMargin + mPage2Pic2.getMeasuredHeight() * 0.4f - layoutParams3.topMargin);
            layoutParams3.width = (int) (layoutParams3.height * 375f / 300f);
            mPage2Pic3.setLayoutParams(layoutParams3);

            FrameLayout.LayoutParams layoutParams4 = (FrameLayout.LayoutParams) mPage2Text.getLayoutParams();
            // The text shares pic3's top and sits 15 px from the right.
            layoutParams4.topMargin = layoutParams3.topMargin;
            layoutParams4.rightMargin = 15;
            mPage2Text.setLayoutParams(layoutParams4);
        }

        if (mPage3Rect != null) {
            mPage3Pic.measure(makeMeasureSpec, makeMeasureSpec);
            mPage3Text.measure(makeMeasureSpec, makeMeasureSpec);

            // Height comes from the picture but width from the text. Example: center (500, 900),
            // picture height 200 and text width 300 give topMargin 800 and leftMargin 350.
            int h = mPage3Pic.getMeasuredHeight();
            int w = mPage3Text.getMeasuredWidth();

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mPage3Container.getLayoutParams();
            layoutParams.topMargin = mPage3Rect.centerY() - h / 2;
            layoutParams.leftMargin = mPage3Rect.centerX() - w / 2;
            mPage3Container.setLayoutParams(layoutParams);
        }

        setVisible(1);
        mBtnRemove.setOnClickListener(this);
    }

    /**
     * Children are visited before the view itself, so for each key the last tagged view wins. Tags
     * 1 and 2 return early, but a view tagged under key 3 is still checked for key 4.
     */
    private void findTargetRect(View contentView) {
        if (contentView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) contentView;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View childView = viewGroup.getChildAt(i);
                findTargetRect(childView);
            }
        }

        Rect tag1 = (Rect) contentView.getTag(R.id.VoyagePreviewLinkPage_tag1);
        if (tag1 != null) {
            mPage1Rect = tag1;
            return;
        }

        Rect tag2 = (Rect) contentView.getTag(R.id.VoyagePreviewLinkPage_tag2);
        if (tag2 != null) {
            mPage2Rect1 = tag2;
            return;
        }

        Rect tag3 = (Rect) contentView.getTag(R.id.VoyagePreviewLinkPage_tag3);
        if (tag3 != null) {
            mPage2Rect2 = tag3;
        }

        Rect tag4 = (Rect) contentView.getTag(R.id.VoyagePreviewLinkPage_tag4);
        if (tag4 != null) {
            mPage3Rect = tag4;
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.VoyagePreViewLinkPage_iv_button:
                setVisible(++mPageNum);
                break;
        }
    }

    /**
     * Any value from 4 up hides page three and removes mContentView from mContainer, and that
     * branch runs again on every later click.
     */
    private void setVisible(int num) {
        if (num == 1) {
            mPage1Container.setVisibility(View.VISIBLE);
            mPage2Container.setVisibility(View.GONE);
            mPage3Container.setVisibility(View.GONE);
        } else if (num == 2) {
            mPage1Container.setVisibility(View.GONE);
            mPage2Container.setVisibility(View.VISIBLE);
        } else if (num == 3) {
            mPage2Container.setVisibility(View.GONE);
            mPage3Container.setVisibility(View.VISIBLE);
        } else {
            mPage3Container.setVisibility(View.GONE);
            mContainer.removeView(mContentView);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_voyage_preview_link_page;
    }

}
