/*
 * Runs an overlay guide of up to five steps over a host screen, then removes itself. initView
 * searches the host container's view tree once for Rect values stored as view tags. It then
 * measures the step views and turns those rects into FrameLayout margins, so each step lands next
 * to its target. Each button press advances mPageNum, and setVisible swaps which step container is
 * shown. update re-runs initView, which restarts the guide at step one.
 */
package com.evderen.mediaartron.ui.linkpage;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.BaseLinkPage;

public class CalendarLinkPage extends BaseLinkPage implements View.OnClickListener {

    /**
     * Resource ids used as tag keys: views in the host screen carry a Rect under these keys, and
     * findTargetRect reads them back. Margins are taken straight from the rect coordinates, so the
     * rects must be in this page's frame space.
     */
    public static final int PAGE_TAG1 = R.id.CalendarLinkPage_tag1;
    public static final int PAGE_TAG2 = R.id.CalendarLinkPage_tag2;
    public static final int PAGE_TAG3 = R.id.CalendarLinkPage_tag3;
    public static final int PAGE_TAG4 = R.id.CalendarLinkPage_tag4;

    ImageView mPage1Pic;
    ImageView mPage1Text;
    LinearLayout mPage1Container;
    LinearLayout mPage2Container;
    ImageView mPage2Pic;
    ImageView mIvButton;
    ImageView mPage3Pic;
    ImageView mPage3Text;
    LinearLayout mPage3Container;
    ImageView mPage4Text;
    ImageView mPage4Pic;
    FrameLayout mPage4Container;
    ImageView mPage5Text;
    ImageView mPage5Pic;
    FrameLayout mPage5Container;

    private int mPageNum;

    private Rect mPage1Rect;
    private Rect mPage2Rect;
    private Rect mPage3Rect;
    private Rect mPage4Rect;

    private int screenWidth = UIUtils.getContext().getResources().getDisplayMetrics().widthPixels;

    public CalendarLinkPage(ViewGroup container) {
        super(container);
    }

    @Override
    protected void initView() {
        mPageNum = 1;
        // The tree walk runs only while one of the first three rects is missing, so later update
        // calls reuse rects already found. A single walk also fills mPage4Rect when that tag
        // exists.
        if (mPage1Rect == null || mPage2Rect == null || mPage3Rect == null) {
            if (mContainer != null)
                findTargetRect(mContainer);
        }

        // 创建一个宽高全为屏幕宽度的 MeasureSpec
        int measureSpec = View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST);
        if (mPage1Rect != null) {
            mPage1Pic.measure(measureSpec, measureSpec);
            mPage1Text.measure(measureSpec, measureSpec);

            // Shifts the container left by half the width difference between text and picture. For
            // example, text 300 px and picture 100 px give r = 100, so a rect with left 50 yields
            // a left margin of -50.
            int r = (mPage1Text.getMeasuredWidth() - mPage1Pic.getMeasuredWidth()) / 2;
            int left = mPage1Rect.left - r;
            // A rect centerY of 400 and a picture height of 90 give top = 400 - 30 = 370, a third
            // of the picture above the target's center line.
            int top = mPage1Rect.centerY() - mPage1Pic.getMeasuredHeight() / 3;

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mPage1Container.getLayoutParams();
            params.leftMargin = left;
            params.topMargin = top;
            mPage1Container.setLayoutParams(params);
        }

        if (mPage2Rect != null && mPage1Rect != null) {
            mPage2Pic.measure(measureSpec, measureSpec);

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mPage2Container.getLayoutParams();
            // Spans step two from the first target's left edge to the second target's right edge.
            // The right margin is the gap between that edge and the screen width: for example, a
            // screen of 1080 and a rect right of 1000 give 80.
            params.leftMargin = mPage1Rect.left;
            params.rightMargin = screenWidth - mPage2Rect.right;
            params.topMargin = mPage1Rect.centerY() - mPage2Pic.getMeasuredHeight() / 3;
            mPage2Container.setLayoutParams(params);
        }

        if (mPage3Rect != null) {
            mPage3Pic.measure(measureSpec, measureSpec);
            mPage3Text.measure(measureSpec, measureSpec);

            int picHeight = mPage3Pic.getMeasuredHeight();
            int textWidth = mPage3Text.getMeasuredWidth();

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mPage3Container.getLayoutParams();
            params.topMargin = mPage3Rect.centerY() - picHeight / 2;
            params.leftMargin = mPage3Rect.centerX() - textWidth / 2;
            mPage3Container.setLayoutParams(params);
        }

        if (mPage4Rect != null) {
            // One LayoutParams object, sized and placed exactly over the fourth rect, is set on
            // both the step-four and step-five pictures, so both cover the same area.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mPage4Pic.getLayoutParams();
            params.width = mPage4Rect.width();
            params.height = mPage4Rect.height();
            params.leftMargin = mPage4Rect.left;
            params.topMargin = mPage4Rect.top;
            mPage4Pic.setLayoutParams(params);
            mPage5Pic.setLayoutParams(params);
        }

        mIvButton.setOnClickListener(this);

        setVisible(1);
    }

    /**
     * Depth-first walk that checks children before the view itself, so when several views carry
     * the same key, the last one visited wins. Each match returns early, so a view carrying
     * several keys records only the first key found in the order 1 to 4.
     */
    private void findTargetRect(View targetView) {
        if (targetView instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) targetView;
            for (int i = 0; i < group.getChildCount(); i++) {
                findTargetRect(group.getChildAt(i));
            }
        }
        Rect tag1 = (Rect) targetView.getTag(PAGE_TAG1);
        if (tag1 != null) {
            mPage1Rect = tag1;
            return;
        }

        Rect tag2 = (Rect) targetView.getTag(PAGE_TAG2);
        if (tag2 != null) {
            mPage2Rect = tag2;
            return;
        }

        Rect tag3 = (Rect) targetView.getTag(PAGE_TAG3);
        if (tag3 != null) {
            mPage3Rect = tag3;
            return;
        }

        Rect tag4 = (Rect) targetView.getTag(PAGE_TAG4);
        if (tag4 != null) {
            mPage4Rect = tag4;
        }
    }

    @Override
    public void update() {
        initView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.CalendarLinkPage_iv_button) {
            mPageNum++;
            setVisible(mPageNum);
        }
    }

    /**
     * Cases 2 to 5 hide only the previous container, so they rely on case 1 having hidden the rest
     * and on steps arriving in order. A sixth press, or any value outside 1 to 5, removes the
     * content view.
     */
    private void setVisible(int num) {
        switch (num) {
            case 1:
                mPage1Container.setVisibility(View.VISIBLE);
                mPage2Container.setVisibility(View.GONE);
                mPage3Container.setVisibility(View.GONE);
                mPage4Container.setVisibility(View.GONE);
                mPage5Container.setVisibility(View.GONE);
                break;
            case 2:
                mPage1Container.setVisibility(View.GONE);
                mPage2Container.setVisibility(View.VISIBLE);
                break;
            case 3:
                mPage2Container.setVisibility(View.GONE);
                mPage3Container.setVisibility(View.VISIBLE);
                break;
            case 4:
                mPage3Container.setVisibility(View.GONE);
                mPage4Container.setVisibility(View.VISIBLE);
                break;
            case 5:
                mPage4Container.setVisibility(View.GONE);
                mPage5Container.setVisibility(View.VISIBLE);
                break;
            default:
                mContainer.removeView(mContentView);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_calendar_link_page;
    }
}
