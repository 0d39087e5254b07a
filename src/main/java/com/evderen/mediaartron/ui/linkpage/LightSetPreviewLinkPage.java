/*
 * Runs a three-page guide overlay for a preview screen, placing images over rectangles that views
 * in the container expose as tags under four keys. initView resets to page 1 and collects the
 * rectangles with a depth-first walk. It then measures each page's images against the screen
 * width, sets margins so they line up with their rectangles, and shows page 1. Each click on the
 * button advances mPageNum, and after page 3 the overlay removes its own view. Page 2 also uses
 * the navigation bar height of the activity passed to the constructor.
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

public class LightSetPreviewLinkPage extends BaseLinkPage implements View.OnClickListener {
    
    /*==============================
    ||      目标矩形框的Tag键.      ||
    ==============================*/
    public static final int PAGE_TAG1 = R.id.VoyagePreviewLinkPage_tag1;
    public static final int PAGE_TAG2 = R.id.VoyagePreviewLinkPage_tag2;
    public static final int PAGE_TAG3 = R.id.VoyagePreviewLinkPage_tag3;
    public static final int PAGE_TAG4 = R.id.VoyagePreviewLinkPage_tag4;
    
    
    /*==============================
    ||          布局注解的控件       ||
    ==============================*/
    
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
    
    
    
    /**
     * Values 1 to 3 select a page; 4 or more ends the guide.
     */
    private int mPageNum;//当前显示页码
    private Rect mPage1Rect;//第一页的矩形框
    private Rect mPage2Rect1;//第二页的图片1的矩形框
    private Rect mPage2Rect2;//第二页的图片2的矩形框
    private Rect mPage3Rect;//第3页的矩形框
    
    
    /**
     * Screen width in pixels, read at construction; it is the AT_MOST measure limit and the right
     * edge for right margins.
     */
    private int bigValue = UIUtils.getContext().getResources().getDisplayMetrics().widthPixels;
    
    public LightSetPreviewLinkPage(Activity activity, ViewGroup container) {
        super(activity, container);
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.layout_voyage_preview_link_page;
    }
    
    @Override
    protected void initView() {
        mPageNum = 1;
        
        // A missing page-3 rectangle alone does not trigger the search.
        if (mPage1Rect == null || mPage2Rect1 == null || mPage2Rect2 == null) {
            if (mContainer != null) {
                findTargetRect(mContainer);
            }
        }
        
        //设置页1元素的位置和尺寸
        int spec = View.MeasureSpec.makeMeasureSpec(bigValue, View.MeasureSpec.AT_MOST);
    
        if (mPage1Rect != null) {
            //测量图片和主体
            mPage1Pic.measure(spec, spec);
            mPage1Text.measure(spec, spec);
        
            //第一页的参数设置
            //主体图与文本图的宽度差值 除以2, 作为X轴的修正距离
            int xOffset = (mPage1Text.getMeasuredWidth() - mPage1Pic.getMeasuredWidth()) / 2;
            int xMove = mPage1Rect.left - (mPage1Pic.getMeasuredWidth() - mPage1Rect.width()) / 2;
        
            //向左移动xOffset作为X轴的实际移动距离
            xMove -= xOffset;
        
            //主体图在矩形框内Y轴居中, 再下移30
            int yMove = mPage1Rect.top - (mPage1Pic.getMeasuredHeight() - mPage1Rect.height()) / 2;
            // The first step centers the picture vertically on the rectangle; the 30 px is a fixed
            // extra downward shift.
            yMove += 30;
            FrameLayout.LayoutParams pageParams =
                (FrameLayout.LayoutParams) mPage1Container.getLayoutParams();
            pageParams.leftMargin = xMove;
            pageParams.topMargin = yMove;
            mPage1Container.setLayoutParams(pageParams);
        }
        
        
        
        if (mPage2Rect1 != null && mPage2Rect2 != null) {
            
            //获取底部导航栏的高度
            int navigationBarHeight = UIUtils.getNavigationBarHeight(mActivity);

            //第二页的图片
            mPage2Pic1.measure(spec, spec);
            mPage2Pic2.measure(spec, spec);
            mPage2Pic3.measure(spec, spec);
            FrameLayout.LayoutParams pageParams =
                    (FrameLayout.LayoutParams) mPage2Pic1.getLayoutParams();
            // Centers picture 1 on rect 1: rect left 100, width 200 and picture width 120 give a
            // left margin of 140.
            int xMove = (int) (mPage2Rect1.left + (mPage2Rect1.width() - mPage2Pic1.getMeasuredWidth()) * 0.5f);
            int yMove = (int) (mPage2Rect1.top + (mPage2Rect1.height() - mPage2Pic1.getMeasuredHeight()) * 0.5f);
            pageParams.leftMargin = xMove;
            pageParams.topMargin = yMove;
            mPage2Pic1.setLayoutParams(pageParams);
            int pic1Top = yMove;
            
            //第二页的图片2
            pageParams = (FrameLayout.LayoutParams) mPage2Pic2.getLayoutParams();
            final float ratioX = 0.744f;//图2的宽度缩放比例
            final float ratioY = 0.809f;//图2的高度缩放比例
            // Right margin is measured from the screen's right edge plus the navigation bar
            // height, centering a width scaled by 0.744. The vertical centering uses the height
            // scaled by 0.809. The scaled sizes are used only in this arithmetic; the view is not
            // resized here.
            xMove = (int) (bigValue - mPage2Rect2.right + navigationBarHeight + (mPage2Rect2.width() - mPage2Pic2.getMeasuredWidth() * ratioX) * 0.5f);
            yMove = (int) (mPage2Rect2.top + (mPage2Rect2.height() - mPage2Pic2.getMeasuredHeight() * ratioY) * 0.5f);
            pageParams.rightMargin = xMove;
            pageParams.topMargin = yMove;
            mPage2Pic2.setLayoutParams(pageParams);
            
            //第二页的图片3
            //位于图2的61%宽处, 从图1的40%高处延伸到图2的40%高处
            pageParams = (FrameLayout.LayoutParams) mPage2Pic3.getLayoutParams();
            // Picture 3 is placed from picture 2's right margin and picture 1's top, so it depends
            // on both results above.
            int pic2Right = xMove;
            int pic2Top = yMove;
            xMove = (int) (pic2Right + mPage2Pic2.getMeasuredWidth() * 0.61f);
            yMove = (int) (pic1Top + mPage2Pic1.getMeasuredHeight() * 0.4f);
            pageParams.rightMargin = xMove;
            pageParams.topMargin = yMove;
            // Height runs from 40% down picture 1 to 40% down picture 2, and width keeps a 375:300
            // ratio, so a height of 240 gives a width of 300.
            pageParams.height = (int) (pic2Top + mPage2Pic2.getMeasuredHeight() * 0.4f - yMove);
            pageParams.width = (int) (pageParams.height * 375f / 300f);
            mPage2Pic3.setLayoutParams(pageParams);
            
            //页2 提示图
            pageParams = (FrameLayout.LayoutParams) mPage2Text.getLayoutParams();
            // The prompt image shares picture 3's top and sits 15 px from the right edge.
            pageParams.topMargin = yMove;
            pageParams.rightMargin = 15;
            mPage2Text.setLayoutParams(pageParams);
        }
        
        
        if (mPage3Rect != null) {
            //测量图片和主体
            mPage3Pic.measure(spec, spec);
            mPage3Text.measure(spec, spec);
            
            //第三页的参数设置
            int height = mPage3Pic.getMeasuredHeight();//图片的高度
            int width = mPage3Text.getMeasuredWidth();//文本图的宽度
            
            
            FrameLayout.LayoutParams pageParams =
                (FrameLayout.LayoutParams) mPage3Container.getLayoutParams();
            
            // Vertical centering uses the picture height, but horizontal centering uses the text
            // image width, both halved with integer division.
            pageParams.topMargin = mPage3Rect.centerY() - height / 2;
            pageParams.leftMargin = mPage3Rect.centerX() - width / 2;
            mPage3Container.setLayoutParams(pageParams);
        }
    
        //显示第一页
        setVisible(1);
        mBtnRemove.setOnClickListener(this);
    }
    
    
    
    
    private void findTargetRect(View view){
        if (view instanceof ViewGroup) {
            ViewGroup container = (ViewGroup) view;
            for (int i = 0; i < container.getChildCount(); i++) {
                findTargetRect(container.getChildAt(i));
            }
        }
        
        // Tags 1 and 2 return early, so a view holding either one is not checked for later tags.
        // Tags 3 and 4 are both checked on the same view.
        Rect likePage1 = (Rect) view.getTag(PAGE_TAG1);
        if (likePage1 != null) {
            //第一页的目标矩形框
            mPage1Rect = likePage1;
            return;
        }
    
        Rect addPage2 = (Rect) view.getTag(PAGE_TAG2);
        if (addPage2 != null) {
            //第二页图片1的目标矩形框
            mPage2Rect1 = addPage2;
            return;
        }
    
        Rect clickPage2 = (Rect) view.getTag(PAGE_TAG3);
        if (clickPage2 != null) {
            //第二页图片2的目标矩形框
            mPage2Rect2 = clickPage2;
        }
    
        Rect addPage3 = (Rect) view.getTag(PAGE_TAG4);
        if (addPage3 != null) {
            //第三页的目标矩形框
            mPage3Rect = addPage3;
        }
    }
    
    
    @Override
    public void onClick(View v) {
        // Pre-increment: clicks go to pages 2 and 3, and the third click ends the guide.
        if (v.getId() == R.id.VoyagePreViewLinkPage_iv_button) {
            setVisible(++mPageNum);//显示下一页
        }
    }
    
    /**
     * Any value other than 1 to 3 falls into the last branch, which hides page 3 and removes the
     * overlay from the container.
     */
    private void setVisible(int pageNum){
        if (pageNum == 1) {
            mPage1Container.setVisibility(View.VISIBLE);
            mPage2Container.setVisibility(View.GONE);
            mPage3Container.setVisibility(View.GONE);
        } else if (pageNum == 2) {
            mPage1Container.setVisibility(View.GONE);
            mPage2Container.setVisibility(View.VISIBLE);
        } else if (pageNum == 3) {
            mPage2Container.setVisibility(View.GONE);
            mPage3Container.setVisibility(View.VISIBLE);
        } else {
            mPage3Container.setVisibility(View.GONE);
    
            //结束教程, 移除View
            mContainer.removeView(mContentView);
        }
    }
    
  
}
