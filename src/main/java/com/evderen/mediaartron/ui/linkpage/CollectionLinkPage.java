/*
 * Shows a short overlay guide positioned from Rects tagged on views of the host screen, and
 * removes it on the first button press. initView searches the container's view tree for the two
 * tag keys and positions step one from the first rect, using fixed pixel offsets. When the second
 * rect exists, it places step two at fixed margins, then shows only step one. onClick advances
 * mPageNum, and setVisible removes the content view for any value other than 1.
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

public class CollectionLinkPage extends BaseLinkPage implements View.OnClickListener {

    public static final int PAGE_TAG1 = R.id.CollectionLinkPage_tag1;
    public static final int PAGE_TAG2 = R.id.CollectionLinkPage_tag2;

    ImageView mPage1Pic;
    ImageView mPage1Text;
    LinearLayout mPage1Container;
    LinearLayout mPage2Container;
    ImageView mPage2Pic;
    ImageView mPage2Text;
    ImageView mIvButton;
    ImageView mPage4Text;
    ImageView mPage4Pic;
    FrameLayout mPage4Container;

    private int mPageNum;

    private Rect mPage1Rect;
    private Rect mPage2Rect;
    private Rect mPage4Rect;

    private int screenWidth = UIUtils.getContext().getResources().getDisplayMetrics().widthPixels;

    public CollectionLinkPage(ViewGroup container) {
        super(container);
    }

    @Override
    protected void initView() {
        mPageNum = 1;
        // The walk runs only while either rect is missing, so later update calls, which re-run
        // initView, reuse rects already found.
        if (mPage1Rect == null || mPage2Rect == null) {
            if (mContainer != null)
                findTargetRect(mContainer);
        }

        // 创建一个宽高全为屏幕宽度的 MeasureSpec
        int measureSpec = View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST);
        if (mPage1Rect != null) {
            mPage1Pic.measure(measureSpec, measureSpec);
            mPage1Text.measure(measureSpec, measureSpec);

            int r = (mPage1Text.getMeasuredWidth() - mPage1Pic.getMeasuredWidth()) / 2;
            int left = mPage1Rect.left - r;
            int top = mPage1Rect.centerY() - mPage1Pic.getMeasuredHeight() / 3;

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mPage1Container.getLayoutParams();
            // Uses the same centering arithmetic as the calendar page, then moves 50 px right and
            // 100 px up. For example, a left of -50 and a top of 370 become margins of 0 and 270.
            params.leftMargin = left + 50;
            params.topMargin = top - 100;
            mPage1Container.setLayoutParams(params);
        }

        if (mPage2Rect != null) {
            mPage2Pic.measure(measureSpec, measureSpec);
            mPage2Text.measure(measureSpec, measureSpec);

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mPage2Container.getLayoutParams();
            // These margins are fixed pixel values: the second rect decides only whether they are
            // applied, not where the container goes.
            params.leftMargin = 250;
            params.rightMargin = 350;
            params.topMargin =  350;
            mPage2Container.setLayoutParams(params);
        }

        mIvButton.setOnClickListener(this);

        setVisible(1);
    }

    /**
     * Children are checked before the view itself, so the last tagged view visited wins. A view
     * carrying both keys sets only mPage1Rect.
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
        }
    }

    @Override
    public void update() {
        initView();
    }

    @Override
    public void onClick(View v) {
        // The first press makes mPageNum 2, which setVisible sends straight to its default branch,
        // removing the page.
        if (v.getId() == R.id.CalendarLinkPage_iv_button) {
            mPageNum++;
            setVisible(mPageNum);
        }
    }

    private void setVisible(int num) {
        switch (num) {
            case 1:
                mPage1Container.setVisibility(View.VISIBLE);
                mPage2Container.setVisibility(View.GONE);
                mPage4Container.setVisibility(View.GONE);
                break;
            default:
                mContainer.removeView(mContentView);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_collection_link_page;
    }
}
