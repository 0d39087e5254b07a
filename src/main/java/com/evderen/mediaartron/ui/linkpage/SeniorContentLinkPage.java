/*
 * Shows a two-step overlay over an existing screen. It finds Rects that other views carry as tags
 * under PAGE_TAG1 and PAGE_TAG2, and sets margins so page one's picture and page two's text are
 * centered on those Rects. initView locates the Rects, places page one and shows it. Each click on
 * mBtnRemove advances mPageNum, and the third step removes mContentView from mContainer.
 */
package com.evderen.mediaartron.ui.linkpage;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.BaseLinkPage;

import butterknife.BindView;

public class SeniorContentLinkPage extends BaseLinkPage implements View.OnClickListener {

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

    @BindView(R.id.VoyageContentLinkPage_tv_page2_text)
    TextView VoyageContentLinkPageTvPage2Text;

    @BindView(R.id.VoyageContentLinkPage_ll_page2_container)
    LinearLayout mPage2Container;
    @BindView(R.id.VoyageContentLinkPage_iv_button)
    ImageView mBtnRemove;

    private Rect mPage1Rect;
    private Rect mPage2Rect;

    /**
     * Current step, starting at 1. onClick pre-increments it, so the first click asks for step 2
     * and the second for step 3.
     */
    private int mPageNum = 1;
    /**
     * Screen width in pixels, read once when the object is built. It bounds every measure and is
     * the right edge from which page two's rightMargin is counted.
     */
    private int bigValue = UIUtils.getContext().getResources().getDisplayMetrics().widthPixels;

    /**
     * Tag keys: a view tagged with a Rect under PAGE_TAG1 supplies mPage1Rect, and one tagged
     * under PAGE_TAG2 supplies mPage2Rect.
     */
    public static final int PAGE_TAG1 = R.id.VoyageContentLinkPage_tag1;       //图片
    public static final int PAGE_TAG2 = R.id.VoyageContentLinkPage_tag2;       //文本

    public SeniorContentLinkPage(ViewGroup container) {
        super(container);
    }


    @Override
    protected void initView() {

        if (mPage1Rect == null || mPage2Rect == null) {
            if (mContainer != null) {
                findTargetRect(mContainer);
            }
        }

        // AT_MOST lets each view take its own size, up to the screen width both ways. Calling
        // measure explicitly gives measured sizes without waiting for a layout pass.
        int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(bigValue, View.MeasureSpec.AT_MOST);

        if (mPage1Rect != null) {
            mPage1Pic.measure(makeMeasureSpec, makeMeasureSpec);
            int height = mPage1Pic.getMeasuredHeight();
            int width = mPage1Pic.getMeasuredWidth();
            // The cast requires mPage1Pic to sit in a LinearLayout. Example: Rect center (400,
            // 500) and a 120x120 picture give topMargin 440 and leftMargin 340.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mPage1Pic.getLayoutParams();
            layoutParams.topMargin = (int) (mPage1Rect.centerY() - height / 2f);
            layoutParams.leftMargin = (int) (mPage1Rect.centerX() - width / 2f);
            mPage1Pic.setLayoutParams(layoutParams);
        }
        setVisible(1);
        mBtnRemove.setOnClickListener(this);
    }

    private void initPage2Params(int makeMeasureSpec) {

        if (mPage2Rect == null) {
            if (mContainer != null) {
                findTargetRect(mContainer);
            }
        }
        if (mPage2Rect != null) {
            VoyageContentLinkPageTvPage2Text.measure(makeMeasureSpec, makeMeasureSpec);

            int height = VoyageContentLinkPageTvPage2Text.getMeasuredHeight();
            int width = VoyageContentLinkPageTvPage2Text.getMeasuredWidth();
            // The text view is measured, but the margins move the whole page-two container.
            // Example: bigValue 1080, center x 800 and text width 200 give rightMargin 180.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mPage2Container.getLayoutParams();
            layoutParams.topMargin = (int) (mPage2Rect.centerY() - height / 2f);
            layoutParams.rightMargin = (int) (bigValue - mPage2Rect.centerX() - width / 2f);
            mPage2Container.setLayoutParams(layoutParams);
        }
    }

    /**
     * Visits children before the view itself, so when several views carry a key the last one
     * visited wins. The early return means a view tagged under both keys fills only mPage1Rect.
     */
    private void findTargetRect(View contentView) {
        if (contentView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) contentView;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View childView = viewGroup.getChildAt(i);
                findTargetRect(childView);
            }
        }

        Rect tag1 = (Rect) contentView.getTag(R.id.VoyageContentLinkPage_tag1);
        if (tag1 != null) {
            mPage1Rect = tag1;
            return;
        }

        Rect tag2 = (Rect) contentView.getTag(R.id.VoyageContentLinkPage_tag2);
        if (tag2 != null) {
            mPage2Rect = tag2;
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.VoyageContentLinkPage_iv_button:
                setVisible(++mPageNum);
                break;
        }
    }

    /**
     * Step 2 recomputes page two's margins each time it is entered. Step 3 detaches mContentView.
     * Other values change nothing.
     */
    private void setVisible(int num) {
        if (num == 1) {
            mPage1Container.setVisibility(View.VISIBLE);
            mPage2Container.setVisibility(View.GONE);
        } else if (num == 2) {
            int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(bigValue, View.MeasureSpec.AT_MOST);
            initPage2Params(makeMeasureSpec);        //初始化第二页参数
            mPage1Container.setVisibility(View.GONE);
            mPage2Container.setVisibility(View.VISIBLE);
        } else if (num == 3) {
            mPage2Container.setVisibility(View.GONE);
            mContainer.removeView(mContentView);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_voyage_content_link_page;
    }

}
