/*
 * Builds a three-step guide overlay whose pictures are placed over Rects that views inside the
 * container carry as tags. initView collects those Rects with findTargetRect, measures each step's
 * images, and turns each Rect into margins on that step's container or images. It then shows step
 * 1. Each button click raises mPageNum, and setVisible swaps the shown container; after step 3 the
 * content view leaves the container.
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

public class VoyagePreviewLinkPage extends BaseLinkPage implements View.OnClickListener {

    /**
     * Keys under which views in the container carry a Rect: TAG1 for step 1, TAG2 and TAG3 for the
     * two step-2 targets, TAG4 for step 3.
     */
    public static final int PAGE_TAG1 = R.id.VoyagePreviewLinkPage_tag1;
    public static final int PAGE_TAG2 = R.id.VoyagePreviewLinkPage_tag2;
    public static final int PAGE_TAG3 = R.id.VoyagePreviewLinkPage_tag3;
    public static final int PAGE_TAG4 = R.id.VoyagePreviewLinkPage_tag4;

    ImageView mPage1Pic;
    ImageView mPage1Text;
    LinearLayout mPage1Container;

    ImageView mPage2Pic1;
    ImageView mPage2Pic2;
    ImageView mPage2Pic3;
    ImageView mPage2Text;
    FrameLayout mPage2Container;

    ImageView mPage3Pic;
    ImageView mPage3Text;
    LinearLayout mPage3Container;

    ImageView mBtnRemove;

    private Rect mPage1Rect;
    private Rect mPage2Rect1;
    private Rect mPage2Rect2;
    private Rect mPage3Rect;

    /**
     * Screen width in pixels, read once per instance; it caps measuring and serves as the right
     * edge when a Rect's right side becomes a right margin.
     */
    private int bigValue = UIUtils.getContext().getResources().getDisplayMetrics().widthPixels;
    private int mPageNum;

    public VoyagePreviewLinkPage(Activity activity, ViewGroup container) {
        super(activity, container);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_voyage_preview_link_page;
    }

    @Override
    protected void initView() {
        mPageNum = 1;
        // The tree walk runs only while a step-1 or step-2 Rect is still missing; mPage3Rect is
        // not part of this check.
        if (mPage1Rect == null || mPage2Rect1 == null || mPage2Rect2 == null) {
            if (mContainer != null) {
                findTargetRect(mContainer);
            }
        }

        // The views are not laid out yet, so each is measured here with an AT_MOST spec at screen
        // width to get the sizes the margin math reads.
        int childMeasureSpec = View.MeasureSpec.makeMeasureSpec(bigValue, View.MeasureSpec.AT_MOST);

        if (mPage1Rect != null) {
            ///第1页
            mPage1Pic.measure(childMeasureSpec, childMeasureSpec);
            mPage1Text.measure(childMeasureSpec, childMeasureSpec);
            // Half the extra width of the text image over the picture, e.g. text 300 and picture
            // 200 give 50.
            int picX = (mPage1Text.getMeasuredWidth() - mPage1Pic.getMeasuredWidth()) / 2;
            int picY = 30;
            // Centers the picture on the Rect, then shifts left by picX and down by picY; e.g.
            // Rect left 100 and width 80 with picture 200 give 100 - 60 - 50 = -10.
            int x = (mPage1Rect.left) - (mPage1Pic.getMeasuredWidth() - mPage1Rect.width()) / 2 - picX;
            int y = (mPage1Rect.top) - (mPage1Pic.getMeasuredHeight() - mPage1Rect.height()) / 2 + picY;
            FrameLayout.LayoutParams targetParams = (FrameLayout.LayoutParams) mPage1Container.getLayoutParams();
            targetParams.leftMargin = x;
            targetParams.topMargin = y;
            mPage1Container.setLayoutParams(targetParams);
        }

        if (mPage2Rect1 != null && mPage2Rect2 != null) {
            ///第2页
            int navigationBarHeight = UIUtils.getNavigationBarHeight(mActivity);

            mPage2Pic1.measure(childMeasureSpec, childMeasureSpec);
            mPage2Pic2.measure(childMeasureSpec, childMeasureSpec);
            mPage2Pic3.measure(childMeasureSpec, childMeasureSpec);

            FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) mPage2Pic1.getLayoutParams();
            float x = 0.5f;
            // Centers the left picture in mPage2Rect1: Rect left 40 and width 200 with picture
            // width 120 give 40 + 80 * 0.5 = 80.
            int leftMargin1 = (int) ((mPage2Rect1.left + (mPage2Rect1.width() - mPage2Pic1.getMeasuredWidth()) * x));//左图的左边距
            int topMargin1 = (int) ((mPage2Rect1.top + (mPage2Rect1.height() - mPage2Pic1.getMeasuredHeight()) * x));//左图的上边距
            params1.leftMargin = leftMargin1;
            params1.topMargin = topMargin1;
            mPage2Pic1.setLayoutParams(params1);

            FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) mPage2Pic2.getLayoutParams();
            float zoom2 = 0.744f;
            float offsetY2 = 0.809f;
            // Counts from the screen's right edge: bigValue 1080, right 900, no navigation bar,
            // Rect width 200 and picture width 200 give 180 + (200 - 148.8) * 0.5, truncated to
            // 205.
            int rightMargin2 = (int) (bigValue - mPage2Rect2.right + navigationBarHeight + (mPage2Rect2.width() - mPage2Pic2.getMeasuredWidth() * zoom2) * x);//右图的右边距
            int topMargin2 = (int) (mPage2Rect2.top + (mPage2Rect2.height() - mPage2Pic2.getMeasuredHeight() * offsetY2) * x);//右图的上边距
            params2.rightMargin = rightMargin2;
            params2.topMargin = topMargin2;
            mPage2Pic2.setLayoutParams(params2);

            //娃娃的宽不是图的宽
            FrameLayout.LayoutParams params3 = (FrameLayout.LayoutParams) mPage2Pic3.getLayoutParams();
            float offset = 0.61f;
            float offsetTop = 0.4f;
            // The third picture hangs off the other two: its right margin adds 61% of the right
            // picture's width to that picture's margin, and its top sits 40% down the left
            // picture.
            int rightMargin3 = (int) (rightMargin2 + mPage2Pic2.getMeasuredWidth() * offset);
            int topMargin3 = (int) (topMargin1 + mPage2Pic1.getMeasuredHeight() * offsetTop);
            params3.rightMargin = rightMargin3;
            params3.topMargin = topMargin3;
            // Height runs from topMargin3 down to 40% of the right picture, and width keeps a
            // 375:300 ratio, so height 240 gives width 300.
            params3.height = (int) (topMargin2 + mPage2Pic2.getMeasuredHeight() * offsetTop - topMargin3);
            params3.width = (int) (params3.height * 375.0f / 300.0f);
            mPage2Pic3.setLayoutParams(params3);

            FrameLayout.LayoutParams paramsText = (FrameLayout.LayoutParams) mPage2Text.getLayoutParams();
            paramsText.topMargin = topMargin3;
            paramsText.rightMargin = 15;
            mPage2Text.setLayoutParams(paramsText);
        }

        if (mPage3Rect != null) {
            ///第3页
            mPage3Pic.measure(childMeasureSpec, childMeasureSpec);
            mPage3Text.measure(childMeasureSpec, childMeasureSpec);
            int measuredHeight = mPage3Pic.getMeasuredHeight();
            int measuredWidth = mPage3Text.getMeasuredWidth();

            FrameLayout.LayoutParams paramsContainer = (FrameLayout.LayoutParams) mPage3Container.getLayoutParams();
            // Centers the step-3 container on the Rect, taking its height from the picture and its
            // width from the text image.
            paramsContainer.topMargin = mPage3Rect.centerY() - (measuredHeight / 2);
            paramsContainer.leftMargin = mPage3Rect.centerX() - (measuredWidth / 2);
            mPage3Container.setLayoutParams(paramsContainer);
        }
        setVisible(1);
        mBtnRemove.setOnClickListener(this);
    }

    /**
     * Depth-first walk that checks children before the view itself; every match overwrites the
     * field, so with a repeated key the last view checked wins. A view with TAG1 is not checked
     * for other keys, one with TAG2 not for TAG3 or TAG4, and a non-Rect tag under these keys
     * throws ClassCastException.
     */
    private void findTargetRect(View targetView) {
        if (targetView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) targetView;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View childAt = viewGroup.getChildAt(i);
                findTargetRect(childAt);
            }
        }

        Rect tag1 = (Rect) targetView.getTag(PAGE_TAG1);
        if (tag1 != null) {
            mPage1Rect = tag1;
            return;
        }

        Rect tag2 = (Rect) targetView.getTag(PAGE_TAG2);
        if (tag2 != null) {
            mPage2Rect1 = tag2;
            return;
        }

        tag2 = (Rect) targetView.getTag(PAGE_TAG3);
        if (tag2 != null) {
            mPage2Rect2 = tag2;
        }

        Rect tag3 = (Rect) targetView.getTag(PAGE_TAG4);
        if (tag3 != null) {
            mPage3Rect = tag3;
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Only the button advances the steps; the first click shows step 2.
        if (viewId == R.id.VoyagePreViewLinkPage_iv_button) {
            setVisible(++mPageNum);
        }
    }

    /**
     * Each step touches only the containers that differ from the step before; any other number
     * hides step 3 and removes mContentView from mContainer, and later clicks keep landing there.
     */
    private void setVisible(int pageNum) {
        if (pageNum == 1) {
            mPage1Container.setVisibility(View.VISIBLE);
            mPage2Container.setVisibility(View.GONE);
            mPage3Container.setVisibility(View.GONE);
            return;
        }

        if (pageNum == 2) {
            mPage1Container.setVisibility(View.GONE);
            mPage2Container.setVisibility(View.VISIBLE);
            return;
        }

        if (pageNum == 3) {
            mPage2Container.setVisibility(View.GONE);
            mPage3Container.setVisibility(View.VISIBLE);
            return;
        }

        mPage3Container.setVisibility(View.GONE);
        mContainer.removeView(mContentView);
    }
}
