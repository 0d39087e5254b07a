/*
 * Places a two-step hint overlay next to spots marked elsewhere in the view tree, then steps
 * through it on taps. initView walks the container's views for Rect objects stored as tags under
 * PAGE_TAG1 to PAGE_TAG3. It measures the hint images and sets their FrameLayout margins so they
 * center on those rects. A missing rect leaves that step's views where the layout puts them.
 * setVisible then shows step 1, and each button tap advances mPageNum: step 2 swaps containers and
 * step 3 removes the content view.
 */
package com.evderen.mediaartron.ui.linkpage;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evderen.baselib.utils.DensityUtils;
import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.BaseLinkPage;

public class SeniorContentBottomLinkPage extends BaseLinkPage implements View.OnClickListener {
    /**
     * Tag keys under which other views carry a Rect: TAG1 and TAG2 place step 1, and TAG3 places
     * step 2.
     */
    public static final int PAGE_TAG1 = R.id.VoyageContentLinkPage_tag3;
    public static final int PAGE_TAG2 = R.id.VoyageContentLinkPage_tag4;
    public static final int PAGE_TAG3 = R.id.VoyageContentLinkPage_tag5;

    ImageView mPage1Pic1;
    ImageView mPage1Pic2;
    ImageView mPage1Pic3;
    ImageView mPage1Text;
    FrameLayout mPage1Container;
    ImageView mPage2Text;
    ImageView mPage2Pic;
    LinearLayout mPage2Container;
    ImageView mBtnRemove;

    /**
     * Set by findTargetRect; each stays null until a view carrying the matching tag is found.
     */
    private Rect mPage1Rect1;
    private Rect mPage1Rect2;
    private Rect mPage2Rect;

    private int mPageNum = 1;
    /**
     * Screen width in pixels, used as the AT_MOST limit for both measured width and height.
     */
    private int bigValue = UIUtils.getContext().getResources().getDisplayMetrics().widthPixels;

    public SeniorContentBottomLinkPage(ViewGroup container) {
        super(container);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_voyage_content_bottom_link_page;
    }

    @Override
    protected void initView() {
        // Searches only while a rect is still missing and a container exists.
        if (mPage1Rect1 == null || mPage1Rect2 == null || mPage2Rect == null) {
            if (mContainer != null) {
                findTargetRect(mContainer);
            }
        }
        // AT_MOST lets each image report the size it wants, capped at the screen width.
        int spec = View.MeasureSpec.makeMeasureSpec(bigValue, View.MeasureSpec.AT_MOST);
        if (mPage1Rect1 != null && mPage1Rect2 != null) {
            mPage1Pic1.measure(spec, spec);
            mPage1Pic2.measure(spec, spec);
            mPage1Pic3.measure(spec, spec);

            FrameLayout.LayoutParams lps = (FrameLayout.LayoutParams) mPage1Pic2.getLayoutParams();
            // Centers mPage1Pic2 on rect1: a center of (200, 500) and a 60x40 image give margins
            // of 170 and 480.
            lps.leftMargin = (int) (mPage1Rect1.centerX() - (mPage1Pic2.getMeasuredWidth() / 2f));
            lps.topMargin = (int) (mPage1Rect1.centerY() - (mPage1Pic2.getMeasuredHeight() / 2f));
            mPage1Pic2.setLayoutParams(lps);

            lps = (FrameLayout.LayoutParams) mPage1Pic1.getLayoutParams();
            // Centers mPage1Pic1 on rect2 in the same way.
            lps.leftMargin = (int) (mPage1Rect2.centerX() - (mPage1Pic1.getMeasuredWidth() / 2f));
            lps.topMargin = (int) (mPage1Rect2.centerY() - (mPage1Pic1.getMeasuredHeight() / 2f));
            mPage1Pic1.setLayoutParams(lps);

            // Keeps mPage1Pic3's aspect ratio; a measured height of 0 makes the ratio infinite and
            // the resulting height 0.
            float ratio = (mPage1Pic3.getMeasuredWidth() * 1f) / (mPage1Pic3.getMeasuredHeight());
            lps = (FrameLayout.LayoutParams) mPage1Pic3.getLayoutParams();
            // The width runs from rect1's center to a quarter of rect2's width past rect2's
            // center. Centers at x 200 and 600 with rect2 80 wide give 420; a 210x70 image (ratio
            // 3) then gets height 140.
            lps.width = (int) (mPage1Rect2.centerX() + mPage1Rect2.width() / 4f - mPage1Rect1.centerX());
            lps.height = (int) (lps.width / ratio);
            // Puts the image's bottom-left corner on rect1's center.
            lps.leftMargin = mPage1Rect1.centerX();
            lps.topMargin = mPage1Rect1.centerY() - lps.height;
            mPage1Pic3.setLayoutParams(lps);
        }

        // Step 2's placement needs only the third rect, independent of the first two.
        if (mPage2Rect != null) {
            mPage2Pic.measure(spec, spec);
            mPage2Text.measure(spec, spec);

            int picHeight = mPage2Pic.getMeasuredHeight();
            int picWidth = mPage2Pic.getMeasuredWidth();
            FrameLayout.LayoutParams lps2 = (FrameLayout.LayoutParams) mPage2Container.getLayoutParams();
            // The container top sits above the rect's center by half the picture height, the text
            // height and 18dp. With center y 900, a picture 100 high, text 40 high and 18dp as
            // 54px, the top is 756.
            lps2.topMargin = (int) (mPage2Rect.centerY() - picHeight / 2f -
                mPage2Text.getMeasuredHeight() - DensityUtils.dip2px(18f));
            // Horizontally, the picture's center lines up with the rect's center.
            lps2.leftMargin = (int) (mPage2Rect.centerX() - picWidth / 2f);
            mPage2Container.setLayoutParams(lps2);
        }


        // Step 1 is shown only after all margins are set.
        setVisible(1);
        mBtnRemove.setOnClickListener(this);
    }

    /**
     * Depth-first with children visited before the view itself, so a later match overwrites an
     * earlier one. A view with a TAG1 rect does not also supply TAG2 or TAG3. Any tag under these
     * keys must be a Rect, or the cast throws.
     */
    private void findTargetRect(View root) {
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View view = ((ViewGroup) root).getChildAt(i);
                findTargetRect(view);
            }
        }

        Rect rect = (Rect) root.getTag(PAGE_TAG1);
        if (rect != null) {
            this.mPage1Rect1 = rect;
            return;
        }
        rect = (Rect) root.getTag(PAGE_TAG2);
        if (rect != null) {
            this.mPage1Rect2 = rect;
            return;
        }
        rect = (Rect) root.getTag(PAGE_TAG3);
        if (rect != null) {
            this.mPage2Rect = rect;
        }
    }

    private void setVisible(int num) {
        if (num == 1) {
            mPage1Container.setVisibility(View.VISIBLE);
            mPage2Container.setVisibility(View.GONE);
        } else if (num == 2) {
            mPage1Container.setVisibility(View.GONE);
            mPage2Container.setVisibility(View.VISIBLE);
        } else {
            // Any step past 2 ends the overlay; mPage1Container has been GONE since step 2.
            mPage2Container.setVisibility(View.GONE);
            // Detaches the whole content view from its container.
            this.mContainer.removeView(mContentView);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.VoyageContentBottomLinkPage_iv_button:
                // Pre-increment: the first tap goes 1 to 2, and the second goes 2 to 3, which
                // removes the page.
                setVisible(++mPageNum);
                break;
        }
    }
}
