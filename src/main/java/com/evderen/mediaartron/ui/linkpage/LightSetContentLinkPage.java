/*
 * Runs a two-page guide overlay that places its picture and text over screen rectangles, which
 * views in the container publish as tags. initView walks the container tree to collect the
 * rectangles, positions page 1 around its rectangle and shows it. Each click on the button
 * advances mPageNum, and page 2 is laid out just before it becomes visible. A second click removes
 * the overlay view from the container. Measuring and right margins use the screen width in pixels.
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

public class LightSetContentLinkPage extends BaseLinkPage implements View.OnClickListener {
    
    /*==============================
    ||      目标矩形框的Tag键.      ||
    ==============================*/
    public static final int PAGE_TAG1 = R.id.VoyageContentLinkPage_tag1;
    public static final int PAGE_TAG2 = R.id.VoyageContentLinkPage_tag2;
    
    
    /*==============================
    ||          布局注解的控件       ||
    ==============================*/
    
    ImageView mPage1Pic;
    
    ImageView mPage1Text;
    
    LinearLayout mPage1Container;
    
    ImageView mPage2Pic;
    
    ImageView mPage2Text;
    
    LinearLayout mPage2Container;
    
    ImageView mBtnRemove;
    
    TextView VoyageContentLinkPageTvPage2Text;
    
    
    /**
     * Starts at 1 because initView shows page 1 directly and each click pre-increments.
     */
    private int mPageNum = 1;//当前显示页码
    private Rect mPage1Rect;//第一页的矩形框
    private Rect mPage2Rect;//第二页的矩形框
    
    
    
    
    /**
     * Screen width in pixels, read when the page is constructed; it is the AT_MOST measure limit
     * and the right edge for right margins.
     */
    private int bigValue = UIUtils.getContext().getResources().getDisplayMetrics().widthPixels;
    
    public LightSetContentLinkPage(ViewGroup container) {
        super(container);
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.layout_voyage_content_link_page;
    }
    
    @Override
    protected void initView() {
        
        
        // The search runs only while a rectangle is missing; a rectangle that is never found
        // leaves that page at its layout position.
        if (mPage1Rect == null || mPage2Rect == null) {
            if (mContainer != null) {
                findTargetRect(mContainer);
            }
        }
        
        
        int spec = View.MeasureSpec.makeMeasureSpec(bigValue, View.MeasureSpec.AT_MOST);
    
        if (mPage1Rect != null) {
            //测量图片
            mPage1Pic.measure(spec, spec);

            //第一页的参数设置
            int height = mPage1Pic.getMeasuredHeight();
            int width = mPage1Pic.getMeasuredWidth();
            LinearLayout.LayoutParams pageParams =
                    (LinearLayout.LayoutParams) mPage1Pic.getLayoutParams();
            // Centers the picture on the rectangle: with the rect centered at (200, 500) and a
            // 100x60 picture, the margins become left 150 and top 470.
            pageParams.topMargin = (int) (mPage1Rect.centerY() - height / 2f);
            pageParams.leftMargin = (int) (mPage1Rect.centerX() - width / 2f);
            mPage1Pic.setLayoutParams(pageParams);
        }
    
        //显示第一页
        setVisible(1);
        mBtnRemove.setOnClickListener(this);
    }

    /**
     * Sizes the page-2 text within maxWidthSpec and moves its container so the text's center meets
     * the rectangle's center. The right margin is counted from the screen's right edge.
     */
    private void initPage2Params(int maxWidthSpec) {
        if (mPage2Rect == null) {
            if (mContainer != null) {
                findTargetRect(mContainer);
            }
        }
        
        if (mPage2Rect != null) {
            //测量文本
            VoyageContentLinkPageTvPage2Text.measure(maxWidthSpec, maxWidthSpec);
        
            //第二页的参数设置
            int height = VoyageContentLinkPageTvPage2Text.getMeasuredHeight();
            int width = VoyageContentLinkPageTvPage2Text.getMeasuredWidth();
        
            FrameLayout.LayoutParams pageParams =
                    (FrameLayout.LayoutParams) mPage2Container.getLayoutParams();

            pageParams.topMargin = (int) (mPage2Rect.centerY() - height / 2f);
            // E.g. screen 1080, rect centerX 800 and text width 200 give a right margin of 1080 -
            // 800 - 100 = 180, so the text spans x 700 to 900.
            pageParams.rightMargin = (int) (bigValue - mPage2Rect.centerX() - width / 2f);
            mPage2Container.setLayoutParams(pageParams);
        }
    }
    
    
    
    /**
     * Depth-first, with children visited before the view itself, so when several views carry the
     * same tag the last one visited wins. A view with the page-1 tag returns early, and any page-2
     * tag on it is ignored.
     */
    private void findTargetRect(View view){
        if (view instanceof ViewGroup) {
            ViewGroup container = (ViewGroup) view;
            for (int i = 0; i < container.getChildCount(); i++) {
                findTargetRect(container.getChildAt(i));
            }
        }
        
        Rect likePage1 = (Rect) view.getTag(PAGE_TAG1);
        if (likePage1 != null) {
            //第一页的目标矩形框
            mPage1Rect = likePage1;
            return;
        }
        
        Rect addPage2 = (Rect) view.getTag(PAGE_TAG2);
        if (addPage2 != null) {
            //第二页的目标矩形框
            mPage2Rect = addPage2;
        }
    }
    
    
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.VoyageContentLinkPage_iv_button) {
            // Pre-increment: the first click shows page 2 and the second ends the guide; later
            // clicks match no branch of setVisible.
            setVisible(++mPageNum);//显示下一页
        }
    }
    
    /**
     * Page 3 has no layout of its own and only finishes the guide.
     */
    private void setVisible(int pageNum){
        if (pageNum == 1) {
            mPage1Container.setVisibility(View.VISIBLE);
            mPage2Container.setVisibility(View.GONE);
        } else if (pageNum == 2) {
            //在跳转到第二页之前, 设置好第二页参数
            int maxWidthSpec = View.MeasureSpec.makeMeasureSpec(bigValue, View.MeasureSpec.AT_MOST);
            initPage2Params(maxWidthSpec);
            mPage1Container.setVisibility(View.GONE);
            mPage2Container.setVisibility(View.VISIBLE);
        } else if (pageNum == 3) {
            mPage2Container.setVisibility(View.GONE);
        
            //结束教程, 移除View
            mContainer.removeView(mContentView);
        }
    }
    
  
}
