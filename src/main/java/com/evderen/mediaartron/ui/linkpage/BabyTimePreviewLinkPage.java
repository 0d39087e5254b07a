/*
 * Shows a three-step guide overlay whose pictures are placed over screen rectangles that other
 * views in the container publish as Rect tags. initView first walks the container's view tree to
 * collect those rectangles, then measures each picture and sets layout margins so it lines up with
 * its rectangle. It then shows page 1 and listens for the button. Each tap advances mPageNum, and
 * setVisible swaps which page container is visible. Past page 3 the overlay's content view is
 * removed from the container.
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

public class BabyTimePreviewLinkPage extends BaseLinkPage implements View.OnClickListener {

    /**
     * Tag keys read in findTargetRect; any tag stored under these keys must be a Rect, or the cast
     * there throws ClassCastException.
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
     * Screen width in pixels, read once at construction. It caps measurement and turns a
     * rectangle's right edge into a right margin.
     */
    private int bigValue = UIUtils.getContext().getResources().getDisplayMetrics().widthPixels;

    private int mPageNum;

    public BabyTimePreviewLinkPage(Activity activity, ViewGroup container) {
        super(activity, container);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_voyage_preview_link_page;
    }

    @Override
    protected void initView() {
        mPageNum = 1;

        // The tree is walked only while one of the first three rectangles is missing, so
        // mPage3Rect is filled only as a side effect of that walk.
        if (mPage1Rect == null || mPage2Rect1 == null || mPage2Rect2 == null) {
            if (mContainer != null)
                findTargetRect(mContainer);
        }

        // Both dimensions use AT_MOST screen width, so each measured size is the view's own size
        // clipped to the screen width.
        int sepc = View.MeasureSpec.makeMeasureSpec(bigValue, View.MeasureSpec.AT_MOST);

        if (mPage1Rect != null) {
            mPage1Pic.measure(sepc, sepc);
            mPage1Text.measure(sepc, sepc);

            // Example: rect left 100, top 200, 80x80; picture 120x120; text 200 wide. Then margin
            // is 40, left is 100-20-40=40, and top is 200-20+30=210. The picture is centred on the
            // rectangle, moved left by half the extra text width, then shifted 30px down.
            int margin = (mPage1Text.getMeasuredWidth() - mPage1Pic.getMeasuredWidth()) / 2;
            int left = mPage1Rect.left - (mPage1Pic.getMeasuredWidth() - mPage1Rect.width()) / 2;
            left -= margin;
            int top = mPage1Rect.top - (mPage1Pic.getMeasuredHeight() - mPage1Rect.height()) / 2;
            top += 30;

            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mPage1Container.getLayoutParams();
            lp.leftMargin = left;
            lp.topMargin = top;
            mPage1Container.setLayoutParams(lp);
        }

        if (mPage2Rect1 != null && mPage2Rect2 != null) {
            // navigation bar height
            int bigValue2 = UIUtils.getNavigationBarHeight(mActivity);

            mPage2Pic1.measure(sepc, sepc);
            mPage2Pic2.measure(sepc, sepc);
            mPage2Pic3.measure(sepc, sepc);

            FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) mPage2Pic1.getLayoutParams();
            // The first picture is centred on the first page-2 rectangle through its left and top
            // margins.
            lp1.leftMargin = (int) (mPage2Rect1.left + (mPage2Rect1.width() - mPage2Pic1.getMeasuredWidth()) * 0.5f);
            lp1.topMargin = (int) (mPage2Rect1.top + (mPage2Rect1.height() - mPage2Pic1.getMeasuredHeight()) * 0.5f);
            mPage2Pic1.setLayoutParams(lp1);

            FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) mPage2Pic2.getLayoutParams();
            // The second picture is anchored from the right: screen width minus the rectangle's
            // right edge, plus the navigation bar height, plus half the gap left by a scaled
            // width.
            lp2.rightMargin = (int) (bigValue - mPage2Rect2.right + bigValue2 + (mPage2Rect2.width() - mPage2Pic2.getMeasuredWidth() * 0.744f) * 0.5f);
            lp2.topMargin = (int) (mPage2Rect2.top + (mPage2Rect2.height() - mPage2Pic2.getMeasuredHeight() * 0.809f) * 0.5f);
            mPage2Pic2.setLayoutParams(lp2);

            FrameLayout.LayoutParams lp3 = (FrameLayout.LayoutParams) mPage2Pic3.getLayoutParams();
            // The third picture sits 0.61 of the second picture's width further left. It spans
            // from 40% down the first picture to 40% down the second. The width keeps a 375:300
            // ratio, so a height of 200 gives a width of 250.
            lp3.rightMargin = (int) (lp2.rightMargin + mPage2Pic2.getMeasuredWidth() * 0.61f);
            lp3.topMargin = (int) (lp1.topMargin + mPage2Pic1.getMeasuredHeight() * 0.4f);
            lp3.height = (int) (lp2.topMargin + mPage2Pic2.getMeasuredHeight() * 0.4f - lp3.topMargin);
            lp3.width = (int) (lp3.height * 375f / 300f);
            mPage2Pic3.setLayoutParams(lp3);

            FrameLayout.LayoutParams lp4 = (FrameLayout.LayoutParams) mPage2Text.getLayoutParams();
            // The text lines up with the top of the third picture and sits 15px from the right
            // edge.
            lp4.topMargin = lp3.topMargin;
            lp4.rightMargin = 15;
            mPage2Text.setLayoutParams(lp4);
        }

        if (mPage3Rect != null) {
            mPage3Pic.measure(sepc, sepc);
            mPage3Text.measure(sepc, sepc);
            int height = mPage3Pic.getMeasuredHeight();
            int width = mPage3Text.getMeasuredWidth();

            FrameLayout.LayoutParams lp3 = (FrameLayout.LayoutParams) mPage3Container.getLayoutParams();

            // Centring uses the picture's height and the text's width, so the page-3 container's
            // centre lands on the rectangle's centre.
            lp3.topMargin = mPage3Rect.centerY() - height / 2;
            lp3.leftMargin = mPage3Rect.centerX() - width / 2;
            mPage3Container.setLayoutParams(lp3);
        }

        // Because mPageNum is reset to 1 above, every initView restarts the guide from page 1.
        setVisible(mPageNum);
        mBtnRemove.setOnClickListener(this);
    }

    /**
     * Children are visited before their parent, so a later match overwrites an earlier one. A view
     * carrying tag 1 or tag 2 is not checked for the other tags, while tags 3 and 4 are both read
     * from the same view.
     */
    private void findTargetRect(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup root = (ViewGroup) view;
            for (int i = 0; i < root.getChildCount(); i++) {
                View childView = root.getChildAt(i);
                findTargetRect(childView);
            }
        }

        Rect rect1 = (Rect) view.getTag(PAGE_TAG1);
        if (rect1 != null) {
            mPage1Rect = rect1;
            return;
        }

        Rect rect2 = (Rect) view.getTag(PAGE_TAG2);
        if (rect2 != null) {
            mPage2Rect1 = rect2;
            return;
        }

        Rect rect3 = (Rect) view.getTag(PAGE_TAG3);
        if (rect3 != null) {
            mPage2Rect2 = rect3;
        }

        Rect rect4 = (Rect) view.getTag(PAGE_TAG4);
        if (rect4 != null) {
            mPage3Rect = rect4;
        }
    }

    @Override
    public void onClick(View v) {
        // The id checked here belongs to mBtnRemove, the only view given this listener.
        if (v.getId() == R.id.VoyagePreViewLinkPage_iv_button) {
            mPageNum++;
            setVisible(mPageNum);
        }
    }

    /**
     * Page 1 hides the other two pages. Pages 2 and 3 each hide only the previous page. Any other
     * value hides page 3 and detaches the whole overlay.
     */
    private void setVisible(int pageIndex) {
        if (pageIndex == 1) {
            mPage1Container.setVisibility(View.VISIBLE);
            mPage2Container.setVisibility(View.GONE);
            mPage3Container.setVisibility(View.GONE);
        } else if (pageIndex == 2) {
            mPage1Container.setVisibility(View.GONE);
            mPage2Container.setVisibility(View.VISIBLE);
        } else if (pageIndex == 3) {
            mPage2Container.setVisibility(View.GONE);
            mPage3Container.setVisibility(View.VISIBLE);
        } else {
            mPage3Container.setVisibility(View.GONE);
            mContainer.removeView(mContentView);
        }
    }
}
