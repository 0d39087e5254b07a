/*
 * Runs a two-step hint overlay with animated images. initView shows the first step and starts
 * three translation animations that play together. The first tap on the button hides the first
 * step, stops the animations and shows the second step; the next tap removes the content view from
 * its container. Which step is showing is read from mIvLeft's visibility, not from a counter.
 */
package com.evderen.mediaartron.ui.linkpage;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.util.Property;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.BaseLinkPage;

public class PosterLinkPage extends BaseLinkPage implements View.OnClickListener {
    ImageView mIvLeft;
    ImageView mIvRight;
    ImageView mIvCenter;
    ImageView mIvClickCenter;
    ImageView mIvPrompt1;
    ImageView mIvPrompt3;
    Button mBtnKnow;

    /**
     * Kept so onClick can cancel all three animations together.
     */
    private AnimatorSet mAnimatorOfLeftAndRight;

    public PosterLinkPage(ViewGroup container) {
        super(container);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_poster_link_page;
    }

    @Override
    protected void initView() {
        // The first-step views are shown before the animations start.
        setFirstVisible(true);

        //指示布局动画
        ObjectAnimator animatorOfLeft = initAnimator(mIvLeft, View.TRANSLATION_X, 0, 40f);
        // Left moves 40px right and right moves 40px left, each then reversing, so the two images
        // slide toward each other and apart at the default animator duration.
        ObjectAnimator animatorOfRight = initAnimator(mIvRight, View.TRANSLATION_X, 0, -40f);
        // The center image sweeps from a -100px to a 100px offset and back, taking 3000 ms each
        // way.
        ObjectAnimator animatorOfCenter = initCenterAnimator(mIvCenter, View.TRANSLATION_X, -100f, 100f);

        mAnimatorOfLeftAndRight = new AnimatorSet();
        mAnimatorOfLeftAndRight.playTogether(animatorOfLeft, animatorOfRight, animatorOfCenter);
        // Each animator repeats 1000 times in REVERSE mode, giving 1001 passes; for the center
        // image that is 3,003,000 ms, about 50 minutes, unless onClick cancels the set.
        mAnimatorOfLeftAndRight.start();

        mBtnKnow.setOnClickListener(this);
    }

    /**
     * Sets repeat count and mode only, so the duration stays at the animator default.
     */
    private ObjectAnimator initAnimator(View target, Property<View, Float> property, float... values) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(target, property, values);
        objectAnimator.setRepeatCount(1000);
        objectAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        return objectAnimator;
    }

    private ObjectAnimator initCenterAnimator(View target, Property<View, Float> property, float... values) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(target, property, values);
        objectAnimator.setRepeatCount(1000);
        objectAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        objectAnimator.setDuration(3000);
        return objectAnimator;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.CustomSelectionPosterLinkPage_btn_know) {
            // mIvLeft visible means the first step is still showing; setFirstVisible(false) makes
            // it GONE, so the next tap takes the else branch.
            if (mIvLeft.getVisibility() == View.VISIBLE) {
                setFirstVisible(false);
                // Cancelling leaves each image at its current offset, which is why the center
                // image is reset next.
                mAnimatorOfLeftAndRight.cancel();
                // Puts the center image back at its layout position after the cancel left it
                // mid-sweep.
                mIvCenter.setTranslationX(0f);
                setSecondVisible(true);
            } else {
                // 如果第二个页面已经显示来, 那么底部的按钮点击将销毁当前页面
                mContainer.removeView(mContentView);
            }
        }
    }

    /**
     * The first page of tips controls visibility and invisibility.
     */
    private void setFirstVisible(boolean visible) {
        // Applies one visibility to the left image, the right image and the first prompt.
        int visibility = View.GONE;
        if (visible) {
            visibility = View.VISIBLE;
        }
        mIvLeft.setVisibility(visibility);
        mIvRight.setVisibility(visibility);
        mIvPrompt1.setVisibility(visibility);
    }

    /**
     * The second page of tips to control visibility and invisibility.
     */
    private void setSecondVisible(boolean visible) {
        // Inverse mapping: true hides the center image and shows the click-center image and the
        // third prompt; false does the opposite.
        int visibility = View.VISIBLE;
        if (visible) {
            visibility = View.GONE;
        }
        mIvCenter.setVisibility(visibility);
        visibility = View.GONE;
        if (visible) {
            visibility = View.VISIBLE;
        }
        mIvClickCenter.setVisibility(visibility);
        mIvPrompt3.setVisibility(visibility);
    }

}
