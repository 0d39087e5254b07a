/*
 * Shows a two-page guide over a container. Page 1 centres a picture on one target Rect, and page 2
 * places a text container beside a second Rect. initView walks mContainer's view tree for views
 * tagged with PAGE_TAG1 or PAGE_TAG2, positions page 1 and shows it. Page 2 is positioned only
 * when setVisible(2) runs, through initPage2Params, which retries the walk if its Rect is still
 * missing. mPageNum counts taps from 1, so the first tap shows page 2 and the second removes
 * mContentView from mContainer.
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

public class VoyageContentLinkPage extends BaseLinkPage implements View.OnClickListener {

    @BindView(R.id.VoyageContentLinkPage_iv_page1_pic)
    ImageView mPage1Pic;
    @BindView(R.id.VoyageContentLinkPage_iv_page1_text)
    ImageView mPage1Text;
    @BindView(R.id.VoyageContentLinkPage_ll_page1_container)
    LinearLayout mPage1Container;
    @BindView(R.id.VoyageContentLinkPage_iv_page2_pic)
    ImageView mPage2Pic;
    @BindView(R.id.VoyageContentLinkPage_iv_page2_text)
    ImageView mPage2Text;
    @BindView(R.id.VoyageContentLinkPage_ll_page2_container)
    LinearLayout mPage2Container;
    @BindView(R.id.VoyageContentLinkPage_iv_button)
    ImageView mBtnRemove;
    /**
     * These keys are read by findTargetRect through View.getTag(int), and a view carrying one of
     * them must store a Rect there.
     */
    public static final int PAGE_TAG1 = R.id.VoyageContentLinkPage_tag1;//页面1目标位置
    public static final int PAGE_TAG2 = R.id.VoyageContentLinkPage_tag2;//页面2目标位置
    private Rect mPage1Rect;
    @BindView(R.id.VoyageContentLinkPage_tv_page2_text)
    TextView VoyageContentLinkPageTvPage2Text;
    private Rect mPage2Rect;
    /**
     * Starts at 1 and is raised by one per tap in onClick.
     */
    private int mPageNum = 1;
    /**
     * The screen width in pixels, used as the AT_MOST measure bound and as the right-hand
     * reference for the page 2 right margin.
     */
    private int bigValue = UIUtils.getContext().getResources().getDisplayMetrics().widthPixels;

    public VoyageContentLinkPage(ViewGroup viewGroup) {
        super(viewGroup);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_voyage_content_link_page;
    }

    @Override
    protected void initView() {
        // The tree is searched only while a Rect is missing and a container exists.
        if ((mPage1Rect == null || mPage2Rect == null) && mContainer != null) {
            findTargetRect(mContainer);
        }
        int spec = View.MeasureSpec.makeMeasureSpec(bigValue, View.MeasureSpec.AT_MOST);

        // Only page 1 is positioned here, and page 2 waits until it is first shown.
        if (mPage1Rect != null) {
            mPage1Pic.measure(spec, spec);
            int picHeight = mPage1Pic.getMeasuredHeight();
            int picWidth = mPage1Pic.getMeasuredWidth();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mPage1Pic.getLayoutParams();
            // These margins are relative to the LinearLayout container. With centre (500, 300) and
            // a 100x80 picture, the result is top 260 and left 450.
            layoutParams.topMargin = (int) (mPage1Rect.centerY() - picHeight / 2f);
            layoutParams.leftMargin = (int) (mPage1Rect.centerX() - picWidth / 2f);
            mPage1Pic.setLayoutParams(layoutParams);
        }

        // Page 1 is always shown first.
        setVisible(1);
        mBtnRemove.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.VoyageContentLinkPage_iv_button) {
            // The first tap shows page 2, and the second tap removes the page.
            mPageNum++;
            setVisible(mPageNum);
        }
    }

    // 遍历视图树，取出带有目标位置标记的 Rect
    private void findTargetRect(View view) {
        // The children are visited before the view itself, so a later match, including a parent's,
        // overwrites an earlier one for the same key.
        if (view instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view;
            for (int i = 0; i < parent.getChildCount(); i++) {
                View v = parent.getChildAt(i);
                findTargetRect(v);
            }
        }
        // A view holding PAGE_TAG1 is never checked for PAGE_TAG2.
        Rect tag1 = (Rect) view.getTag(PAGE_TAG1);
        if (tag1 != null) {
            mPage1Rect = tag1;
            return;
        }

        Rect tag2 = (Rect) view.getTag(PAGE_TAG2);
        if (tag2 != null) {
            mPage2Rect = tag2;
        }
    }

    private void setVisible(int page) {
        // Page numbers above 3 match no branch and change nothing.
        if (page == 1) {
            mPage1Container.setVisibility(View.VISIBLE);
            mPage2Container.setVisibility(View.GONE);
        } else if (page == 2) {
            // Page 2 is positioned just before it becomes visible, so its Rect can still be found
            // if it was tagged after initView.
            initPage2Params(View.MeasureSpec.makeMeasureSpec(bigValue, View.MeasureSpec.AT_MOST));
            mPage1Container.setVisibility(View.GONE);
            mPage2Container.setVisibility(View.VISIBLE);
        } else if (page == 3) {
            mPage2Container.setVisibility(View.GONE);
            mContainer.removeView(mContentView);
        }
    }

    private void initPage2Params(int spec) {
        // A second tree walk can also replace mPage1Rect, because findTargetRect reassigns every
        // match.
        if (mPage2Rect == null && mContainer != null) {
            findTargetRect(mContainer);
        }
        if (mPage2Rect != null) {
            // Only the TextView is measured, and the container is placed around its size.
            VoyageContentLinkPageTvPage2Text.measure(spec, spec);
            int textHeight = VoyageContentLinkPageTvPage2Text.getMeasuredHeight();
            int textWidth = VoyageContentLinkPageTvPage2Text.getMeasuredWidth();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mPage2Container.getLayoutParams();
            // This puts the container's top edge half the text height above the Rect's centre.
            layoutParams.topMargin = (int) (mPage2Rect.centerY() - textHeight / 2f);
            // The right edge lands half the text width right of the Rect's centre, measured from
            // bigValue. With width 1080, centreX 700 and text width 200, the result is 1080 - 700
            // - 100 = 280.
            layoutParams.rightMargin = (int) (bigValue - mPage2Rect.centerX() - textWidth / 2f);
            mPage2Container.setLayoutParams(layoutParams);
        }
    }
}
