/*
 * Runs a five-step guide overlay whose pictures sit over target areas found elsewhere on the
 * screen. initView searches mContainer's view tree for Rect objects stored under the three tag
 * ids. It turns those rects into margins for each step's container, then shows step 1. Each button
 * tap raises mPageNum, and setVisible swaps the previous step for the next one. After step 5 the
 * content view is removed from mContainer, and update re-runs initView, which restarts the guide.
 */
package com.evderen.mediaartron.ui.linkpage;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.BaseLinkPage;

public class ArtDeskCalendarLinkPage extends BaseLinkPage implements View.OnClickListener {

    /**
     * Keys under which other views store a Rect; the stored value must be a Rect, since
     * findTargetRect casts it directly.
     */
    public static final int PAGE_TAG1 = R.id.ArtDeskCalendarLinkPage_tag1;
    public static final int PAGE_TAG2 = R.id.ArtDeskCalendarLinkPage_tag2;
    public static final int PAGE_TAG3 = R.id.ArtDeskCalendarLinkPage_tag3;

    @BindView(R.id.ArtDeskCalendarLinkPage_iv_page1_pic)
    ImageView mPage1Pic;
    @BindView(R.id.ArtDeskCalendarLinkPage_iv_page1_text)
    ImageView mPage1Text;
    @BindView(R.id.ArtDeskCalendarLinkPage_ll_page1_container)
    LinearLayout mPage1Container;
    @BindView(R.id.ArtDeskCalendarLinkPage_iv_button)
    ImageView mIvButton;

    @BindView(R.id.ArtDeskCalendarLinkPage_iv_page_pic1)
    ImageView mPage2Pic1;
    @BindView(R.id.ArtDeskCalendarLinkPage_iv_page_pic2)
    ImageView mPage2Pic2;
    @BindView(R.id.ArtDeskCalendarLinkPage_ll_page2_container)
    LinearLayout mPage2Container;

    @BindView(R.id.ArtDeskCalendarLinkPage_iv_page3_pic)
    ImageView mPage3Pic;
    @BindView(R.id.ArtDeskCalendarLinkPage_iv_page3_text)
    ImageView mPage3Text;
    @BindView(R.id.ArtDeskCalendarLinkPage_ll_page3_container)
    LinearLayout mPage3Container;

    @BindView(R.id.ArtDeskCalendarLinkPage_iv_page4_text)
    ImageView mPage4Text;
    @BindView(R.id.ArtDeskCalendarLinkPage_iv_page4_pic)
    ImageView mPage4Pic;
    @BindView(R.id.ArtDeskCalendarLinkPage_fl_page4_container)
    FrameLayout mPage4Container;

    @BindView(R.id.ArtDeskCalendarLinkPage_iv_page5_text)
    ImageView mPage5Text;
    @BindView(R.id.ArtDeskCalendarLinkPage_iv_page5_pic)
    ImageView mPage5Pic;
    @BindView(R.id.ArtDeskCalendarLinkPage_fl_page5_container)
    FrameLayout mPage5Container;

    /**
     * Cached target areas; once all three are set, initView skips the tree search, so Rects tagged
     * onto views later are not picked up.
     */
    private Rect mPage1Rect;
    private Rect mPage2Rect;
    private Rect mPage3Rect;
    private int mPageNum;
    /**
     * Screen width in pixels, read once at construction; it caps measuring and turns a right edge
     * into a right margin.
     */
    private int bigValue = UIUtils.getContext().getResources().getDisplayMetrics().widthPixels;

    public ArtDeskCalendarLinkPage(ViewGroup container) {
        super(container);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.layout_desk_calendar_link_page;
    }


    @Override
    protected void initView() {

        mPageNum = 1;
        if (mPage1Rect == null || mPage2Rect == null || mPage3Rect == null) {

            if (mContainer != null)
                findTargetRect(mContainer);
        }

        // AT_MOST with the screen width on both axes lets each image report its natural size,
        // capped at the screen width, before layout has run.
        int msrSpace = View.MeasureSpec.makeMeasureSpec(bigValue, View.MeasureSpec.AT_MOST);

        if (mPage1Rect != null) {

            mPage1Pic.measure(msrSpace, msrSpace);
            mPage1Text.measure(msrSpace, msrSpace);

            int _iPicPadding = (mPage1Text.getMeasuredWidth() - mPage1Pic.getMeasuredWidth()) / 2;

            int _iPaddingLeft = (mPage1Rect.width() - mPage1Pic.getMeasuredWidth()) / 2;
            // With the two lines above, this puts the container's left edge at the rect's centre
            // minus half the text width, e.g. rect left 20, width 400 (centre 220), pic 200, text
            // 300: 100 + 20 - 50 = 70 = 220 - 150.
            int paddingLeft = _iPaddingLeft + mPage1Rect.left - _iPicPadding;
            // The top third of the picture sits above the rect's vertical centre, e.g. a 90 px
            // picture starts 30 px above it.
            int paddingTop = mPage1Rect.centerY() - mPage1Pic.getMeasuredHeight() / 3;

            // 设置显示内容的位置

            FrameLayout.LayoutParams _params = (FrameLayout.LayoutParams) mPage1Container.getLayoutParams();
            _params.leftMargin = paddingLeft;
            _params.topMargin = paddingTop;
            mPage1Container.setLayoutParams(_params);
        }

        // Needs rect 1 as well, because both the left start and the vertical position come from
        // it; rect 2 only sets the right margin.
        if (mPage2Rect != null && mPage1Rect != null) {

            mPage2Pic1.measure(msrSpace, msrSpace);

            // Picks the wide or tall picture by rect 1's shape; a square rect gets the tall one.
            if (mPage1Rect.width() > mPage1Rect.height()) {
                mPage2Pic2.setImageResource(R.drawable.ic_link_page_calendar_page2_pic2);
            } else {
                mPage2Pic2.setImageResource(R.drawable.ic_link_page_calendar_page2_pic3);
            }

            FrameLayout.LayoutParams _params = (FrameLayout.LayoutParams) mPage2Container.getLayoutParams();
            // E.g. rect 1 width 400 and picture height 200 give dV = 100; with a 1080 px screen
            // and rect2.right 1000, rightMargin = 100 + 80 = 180.
            float dV = (mPage1Rect.width() - mPage2Pic1.getMeasuredHeight()) *0.5f;
            _params.leftMargin = (int) (dV + mPage1Rect.left);
            _params.rightMargin = (int) (dV + bigValue - mPage2Rect.right);
            // Multiplies before dividing, so a height of 200 gives 400 / 5 = 80 px above rect 1's
            // centre.
            _params.topMargin = mPage1Rect.centerY() - mPage2Pic1.getMeasuredHeight() * 2 / 5;

            mPage2Container.setLayoutParams(_params);
        }

        if (mPage3Rect != null) {

            mPage3Pic.measure(msrSpace, msrSpace);
            mPage3Text.measure(msrSpace, msrSpace);
            int h = mPage3Pic.getMeasuredHeight();
            int w = mPage3Text.getMeasuredWidth();

            FrameLayout.LayoutParams _params = (FrameLayout.LayoutParams) mPage3Container.getLayoutParams();
            _params.topMargin = mPage3Rect.centerY() - h / 2;
            _params.leftMargin = mPage3Rect.centerX() - w / 2;

            mPage3Container.setLayoutParams(_params);
        }

        if (mPage1Rect != null) {

            if (mPage1Rect.width() > mPage1Rect.height()) {
                mPage4Pic.setImageResource(R.drawable.ic_link_page_calendar_page4_pic_wide);
                mPage5Pic.setImageResource(R.drawable.ic_link_page_calendar_page5_pic_wide);
            } else {
                mPage4Pic.setImageResource(R.drawable.ic_link_page_calendar_page4_pic_tall);
                mPage5Pic.setImageResource(R.drawable.ic_link_page_calendar_page5_pic_tall);
            }

            // The same params object goes to both pictures, so pages 4 and 5 each cover exactly
            // rect 1 and share one set of values.
            FrameLayout.LayoutParams _params = (FrameLayout.LayoutParams) mPage4Pic.getLayoutParams();
            _params.width = mPage1Rect.width();
            _params.height = mPage1Rect.height();
            _params.leftMargin = mPage1Rect.left;
            _params.topMargin = mPage1Rect.top;
            mPage4Pic.setLayoutParams(_params);
            mPage5Pic.setLayoutParams(_params);
        }

        mIvButton.setOnClickListener(this);
        setVisible(1);
    }

    /**
     * Depth-first with children before their parent, so the last tagged view visited wins and a
     * parent overrides its descendants. A view holding several tags fills only the first of TAG1,
     * TAG2, TAG3 it has.
     */
    private void findTargetRect(View target) {

        if (target instanceof ViewGroup) {

            ViewGroup group = (ViewGroup) target;

            for (int i = 0, l = group.getChildCount(); i < l; i++) {
                findTargetRect(group.getChildAt(i));
            }
        }
        Rect _rect = (Rect) target.getTag(PAGE_TAG1);
        if (_rect != null) {
            mPage1Rect = _rect;
            return;
        }
        _rect = (Rect) target.getTag(PAGE_TAG2);
        if (_rect != null) {
            mPage2Rect = _rect;
            return;
        }
        _rect = (Rect) target.getTag(PAGE_TAG3);
        if (_rect != null) {
            mPage3Rect = _rect;
        }
    }

    @Override
    public void update() {
        initView();
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.ArtDeskCalendarLinkPage_iv_button) {
            // Pre-increment: the first tap moves from 1 to 2, and the sixth reaches the removal
            // branch.
            setVisible(++mPageNum);
        }
    }

    /**
     * Each branch after 1 hides only the step before it, so only one step stays visible only when
     * steps are shown in order from 1.
     */
    private void setVisible(int pageNumber) {

        if (pageNumber == 1) {
            mPage1Container.setVisibility(View.VISIBLE);
            mPage2Container.setVisibility(View.GONE);
            mPage3Container.setVisibility(View.GONE);
            mPage4Container.setVisibility(View.GONE);
            mPage5Container.setVisibility(View.GONE);

        } else if (pageNumber == 2) {
            mPage1Container.setVisibility(View.GONE);
            mPage2Container.setVisibility(View.VISIBLE);

        } else if (pageNumber == 3) {
            mPage2Container.setVisibility(View.GONE);
            mPage3Container.setVisibility(View.VISIBLE);

        } else if (pageNumber == 4) {
            mPage3Container.setVisibility(View.GONE);
            mPage4Container.setVisibility(View.VISIBLE);

        } else if (pageNumber == 5) {
            mPage4Container.setVisibility(View.GONE);
            mPage5Container.setVisibility(View.VISIBLE);

        } else {
            // Any number outside 1 to 5 dismisses the guide by detaching its view from mContainer.
            mContainer.removeView(mContentView);
        }
    }
}
