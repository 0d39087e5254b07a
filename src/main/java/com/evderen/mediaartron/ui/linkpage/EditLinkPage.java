/*
 * Shows a three-step guide over a container, with a top prompt image and a center animation that
 * change each time the know button is pressed. A fourth press removes the page's view from the
 * container. initVariable fills two parallel resource arrays, and initView builds the sliding
 * animator and shows step 0. switchPage indexes both arrays by mCurrentPage and then advances it,
 * so the arrays must be filled before switchPage first runs.
 */
package com.evderen.mediaartron.ui.linkpage;

import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.Property;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.BaseLinkPage;

public class EditLinkPage extends BaseLinkPage {
    
    /*==============================
    ||            注解的控件       ||
    ==============================*/
    
    ImageView mIvTop;
    
    ImageView mIvCenter;
    
    Button mIbKnow;
    //==============================================================================================
    
    
    private int[] mTopRes;//顶部图片资源数组
    /**
     * Index i pairs with mTopRes[i]. Entry 0 is shown as an image slid by mAnimator, and entries 1
     * and 2 are loaded as drawables and started if they are frame animations.
     */
    private int[] mAnimRes;//中间动画资源数组
    /**
     * Values 0 to 2 pick an entry of both arrays; 3 or more removes the page.
     */
    private int mCurrentPage;//当前页码
    private ObjectAnimator mAnimator;//移动动画
    
    public EditLinkPage(ViewGroup container) {
        super(container);
    }
    
    
    @Override
    protected int getLayoutId() {
        return R.layout.layout_edit_link_page;
    }
    
    @Override
    protected void initVariable() {
        mTopRes = new int[]{
                R.drawable.ic_link_page_edit_transition_prompt,
                R.drawable.ic_link_page_edit_scale_prompt,
                R.drawable.ic_link_page_edit_rotate_prompt
        };
    
        mAnimRes = new int[]{
                R.drawable.ic_link_page_edit_transition_anim,
                R.drawable.animation_edit_scale,
                R.drawable.animation_edit_rotate
        };
    }
    
    
    
    
    @Override
    protected void initView() {
        //创建移动动画并显示第一页
        mAnimator = initCenterAnimator(
                mIvCenter,
                View.TRANSLATION_X,
                -100f, 100f);
        // Starting at 0 makes the first switchPage show step 0 and leave mCurrentPage at 1.
        mCurrentPage = 0;
        switchPage();
    
        //点击我知道了
        mIbKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //移动到下一页
                switchPage();
            }
        });
    }
    
    
    /**
     * With values -100 and 100 in REVERSE mode, the view swings between -100 and +100 px on the
     * given property, 3000 ms per leg, for 1000 repeats.
     */
    private ObjectAnimator initCenterAnimator(View view,Property<View,Float> property, float... values){
        ObjectAnimator animator = ObjectAnimator.ofFloat(
                view,
                property,
                values
        );
    
        animator.setRepeatCount(1000);
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        animator.setDuration(3000);
        return animator;
    }
    
    
    private void switchPage(){
        //切换到下一页面
        switch (mCurrentPage){
            case 0:
                mIvTop.setImageResource(mTopRes[mCurrentPage]);
                mIvCenter.setImageResource(mAnimRes[mCurrentPage]);
                mAnimator.start();
                break;
            case 1:
            case 2:
                // Resets the offset left by the slide and cancels it, so later animations are
                // centered; on step 2 this repeats without effect.
                mIvCenter.setTranslationX(0);
                mAnimator.cancel();
                
    
                // Stops any frame animation from the previous step before its drawable is
                // replaced.
                Drawable drawable = mIvCenter.getDrawable();
                if (drawable != null && drawable instanceof AnimationDrawable) {
                    AnimationDrawable anim = (AnimationDrawable) drawable;
                    anim.stop();
                }
                
                mIvTop.setImageResource(mTopRes[mCurrentPage]);
                drawable = UIUtils.getDrawable(mAnimRes[mCurrentPage]);
                mIvCenter.setImageDrawable(drawable);
                // Only a frame-animation drawable is started; a plain drawable is just shown.
                if (drawable instanceof AnimationDrawable) {
                    AnimationDrawable anim = (AnimationDrawable) drawable;
                    if (!anim.isRunning()) {
                        anim.start();
                    }
                }
                
                break;
            default:
                // Reached on the fourth press (mCurrentPage 3), when the guide removes its own
                // view; any further call lands here again.
                mContainer.removeView(mContentView);
        }
        // Incremented after the switch, so a press at index 2 shows step 2 and leaves 3.
        mCurrentPage++;
    }
}
