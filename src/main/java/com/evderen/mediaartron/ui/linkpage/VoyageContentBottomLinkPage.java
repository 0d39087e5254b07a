/*
 * Shows a two-step guide over a container. Page 1 places three images around two target Rects, and
 * page 2 places a picture and text container around a third Rect. initView first collects the
 * Rects by walking mContainer's view tree for views tagged with PAGE_TAG1, PAGE_TAG2 or PAGE_TAG3.
 * It then measures the images against the screen width, writes their margins and shows page 1. The
 * Rects are cached in fields, so the tree walk runs only while one is still missing. Each tap on
 * mBtnRemove raises mPageNum: the first tap shows page 2 and the second removes mContentView from
 * mContainer.
 */
package com.evderen.mediaartron.ui.linkpage;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.evderen.baselib.utils.DensityUtils;
import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.BaseLinkPage;

public class VoyageContentBottomLinkPage extends BaseLinkPage implements View.OnClickListener {

    @BindView(R.id.VoyageContentBottomLinkPage_iv_page1_pic1)
    ImageView mPage1Pic1;
    @BindView(R.id.VoyageContentBottomLinkPage_iv_page1_pic2)
    ImageView mPage1Pic2;
    @BindView(R.id.VoyageContentBottomLinkPage_iv_page1_pic3)
    ImageView mPage1Pic3;
    @BindView(R.id.VoyageContentBottomLinkPage_iv_page1_text)
    ImageView mPage1Text;
    @BindView(R.id.VoyageContentBottomLinkPage_fl_page1_container)
    FrameLayout mPage1Container;
    @BindView(R.id.VoyageContentBottomLinkPage_iv_page2_text)
    ImageView mPage2Text;
    @BindView(R.id.VoyageContentBottomLinkPage_iv_page2_pic)
    ImageView mPage2Pic;
    @BindView(R.id.VoyageContentBottomLinkPage_ll_page2_container)
    LinearLayout mPage2Container;
    @BindView(R.id.VoyageContentBottomLinkPage_iv_button)
    ImageView mBtnRemove;
    /**
     * These keys are read by findTargetRect through View.getTag(int), and any view carrying one of
     * them must store a Rect there or the cast fails.
     */
    public static final int PAGE_TAG1 = R.id.VoyageContentLinkPage_tag3;//页面1目标位置1
    public static final int PAGE_TAG2 = R.id.VoyageContentLinkPage_tag4;//页面1目标位置2
    public static final int PAGE_TAG3 = R.id.VoyageContentLinkPage_tag5;//页面2目标位置
    /**
     * These are cached after the first successful search, so a later initView reuses them without
     * walking the tree again.
     */
    private Rect mPage1Rect1;
    private Rect mPage1Rect2;
    private Rect mPage2Rect;

    /**
     * Counts pages from 1, and onClick raises it by one per tap before passing it to setVisible.
     */
    private int mPageNum = 1;

    /**
     * The screen width in pixels, used below as the AT_MOST bound for both the width and the
     * height of every measure call.
     */
    private int bigValue = UIUtils.getContext().getResources().getDisplayMetrics().widthPixels;

    public VoyageContentBottomLinkPage(ViewGroup viewGroup) {
        super(viewGroup);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_voyage_content_bottom_link_page;
    }

    @Override
    protected void initView() {
        // The tree is searched only while some Rect is still missing and there is a container to
        // search.
        if ((mPage1Rect1 == null || mPage1Rect2 == null || mPage2Rect == null) && mContainer != null) {
            findTargetRect(mContainer);
        }
        // Measuring here gives the images a measured size before layout runs, and the margins
        // below depend on it.
        int spec = View.MeasureSpec.makeMeasureSpec(bigValue, View.MeasureSpec.AT_MOST);
        // Page 1 is positioned only when both of its Rects were found, and otherwise its images
        // keep their layout defaults.
        if (mPage1Rect1 != null && mPage1Rect2 != null) {
            mPage1Pic1.measure(spec, spec);
            mPage1Pic2.measure(spec, spec);
            mPage1Pic3.measure(spec, spec);
            // Centres Pic2 on Rect1: with centre (200, 400) and a 60x40 image, the margins are
            // left 170 and top 380.
            FrameLayout.LayoutParams params3 = (FrameLayout.LayoutParams) mPage1Pic2.getLayoutParams();
            params3.leftMargin = (int) (mPage1Rect1.centerX() - mPage1Pic2.getMeasuredWidth() / 2f);
            params3.topMargin = (int) (mPage1Rect1.centerY() - mPage1Pic2.getMeasuredHeight() / 2f);
            mPage1Pic2.setLayoutParams(params3);
            // Pic1 is centred on Rect2 in the same way that Pic2 is centred on Rect1.
            FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) mPage1Pic1.getLayoutParams();
            params2.leftMargin = (int) (mPage1Rect2.centerX() - mPage1Pic1.getMeasuredWidth() / 2f);
            params2.topMargin = (int) (mPage1Rect2.centerY() - mPage1Pic1.getMeasuredHeight() / 2f);
            mPage1Pic1.setLayoutParams(params2);

            // A measured width of zero makes this Infinity or NaN. The int casts below then give
            // Integer.MAX_VALUE or 0.
            float measuredRatio = (float) mPage1Pic3.getMeasuredHeight() / mPage1Pic3.getMeasuredWidth();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mPage1Pic3.getLayoutParams();
            // Pic3 spans from Rect1's centre to a quarter of Rect2's width past Rect2's centre.
            // With Rect1 centreX 100 and Rect2 centreX 340, width 80, the width is 340 + 20 - 100
            // = 260, and a ratio of 0.5 gives a height of 130.
            params.width = (int) (mPage1Rect2.centerX() + (mPage1Rect2.width() / 4f) - mPage1Rect1.centerX());
            params.height = (int) (measuredRatio * params.width);
            params.leftMargin = mPage1Rect1.centerX();
            // Its bottom edge sits on Rect1's centre line, so the image rises from that point.
            params.topMargin = mPage1Rect1.centerY() - params.height;
            mPage1Pic3.setLayoutParams(params);
        }
        // Page 2 depends only on the third Rect, so it can be positioned even when page 1's Rects
        // are missing.
        if (mPage2Rect != null) {
            mPage2Pic.measure(spec, spec);
            mPage2Text.measure(spec, spec);
            int picHeight = mPage2Pic.getMeasuredHeight();
            int picWidth = mPage2Pic.getMeasuredWidth();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mPage2Container.getLayoutParams();
            // The top margin starts the container the text height plus the dip2px(18f) offset
            // above the top of a picture centred on the Rect. With centreY 600, picture 200 and
            // text 50, it is 600 - 100 - 50 - offset.
            layoutParams.topMargin = (int) (mPage2Rect.centerY() - (picHeight / 2f) - mPage2Text.getMeasuredHeight() - DensityUtils.dip2px(18f));
            layoutParams.leftMargin = (int) (mPage2Rect.centerX() - picWidth / 2f);
            mPage2Container.setLayoutParams(layoutParams);
        }
        // Page 1 is always shown first, whatever Rects were found.
        setVisible(1);
        mBtnRemove.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.VoyageContentBottomLinkPage_iv_button) {
            // A tap moves to page 2, and a second tap goes past 2 and removes the page.
            mPageNum++;
            setVisible(mPageNum);
        }
    }

    // 遍历视图树，取出带有目标位置标记的 Rect
    private void findTargetRect(View view) {
        // The children are visited before the view itself, so when several views carry the same
        // key, the last one visited wins and a parent overrides its descendants.
        if (view instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view;
            for (int i = 0; i < parent.getChildCount(); i++) {
                View v = parent.getChildAt(i);
                findTargetRect(v);
            }
        }
        // Within one view the keys take precedence in order: a view holding PAGE_TAG1 is never
        // checked for PAGE_TAG2 or PAGE_TAG3.
        Rect tag1 = (Rect) view.getTag(PAGE_TAG1);
        if (tag1 != null) {
            mPage1Rect1 = tag1;
            return;
        }

        Rect tag2 = (Rect) view.getTag(PAGE_TAG2);
        if (tag2 != null) {
            mPage1Rect2 = tag2;
            return;
        }

        Rect tag3 = (Rect) view.getTag(PAGE_TAG3);
        if (tag3 != null) {
            mPage2Rect = tag3;
        }
    }

    private void setVisible(int page) {
        if (page == 1) {
            mPage1Container.setVisibility(View.VISIBLE);
            mPage2Container.setVisibility(View.GONE);
        } else if (page == 2) {
            mPage1Container.setVisibility(View.GONE);
            mPage2Container.setVisibility(View.VISIBLE);
        } else {
            mPage2Container.setVisibility(View.GONE);
            mContainer.removeView(mContentView);
        }
    }
}
