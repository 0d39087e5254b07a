/*
 * Runs a three-step animated hint that removes itself after the third press of its button.
 * initView shows the horizontal-step views and starts a set in which the side images move toward
 * the center image while it sways left and right. It also prepares a matching vertical set without
 * starting it. Each press in onClick moves one step: swap to the vertical views and start that
 * set, then stop it and show the final prompt, then remove the content view. The current step is
 * read from which views are visible rather than stored.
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

public class CustomMadeLinkPage extends BaseLinkPage implements View.OnClickListener {

    ImageView mIvCenter;
    ImageView mIvLeft;
    ImageView mIvRight;
    ImageView mIvTop;
    ImageView mIvBottom;
    ImageView mIvPrompt1;
    ImageView mIvPrompt2;
    ImageView mIvPrompt3;
    ImageView mIvClickCenter;
    Button mBtnKnow;

    private AnimatorSet mAnimatorOfLeftAndRight;
    private AnimatorSet mAnimatorOfTopAndBottom;

    public CustomMadeLinkPage(ViewGroup container) {
        super(container);
    }

    @Override
    protected void initView() {
        setFirstVisible(true);
        // The side images move 40 px inward and back: left by +40 and right by -40 on X.
        ObjectAnimator leftAnim = initAnimator(mIvLeft, View.TRANSLATION_X, 0, 40);
        ObjectAnimator rightAnim = initAnimator(mIvRight, View.TRANSLATION_X, 0, -40);
        ObjectAnimator centerAnim = initCenterAnimator(mIvCenter, View.TRANSLATION_X, -100, 100);

        mAnimatorOfLeftAndRight = new AnimatorSet();
        mAnimatorOfLeftAndRight.playTogether(leftAnim, rightAnim, centerAnim);
        mAnimatorOfLeftAndRight.start();

        ObjectAnimator topAnim = initAnimator(mIvTop, View.TRANSLATION_Y, 0, 40);
        ObjectAnimator bottomAnim = initAnimator(mIvBottom, View.TRANSLATION_Y, 0, -40);
        ObjectAnimator centerAnim2 = initCenterAnimator(mIvCenter, View.TRANSLATION_Y, -150, 150);
        mAnimatorOfTopAndBottom = new AnimatorSet();
        mAnimatorOfTopAndBottom.playTogether(topAnim, bottomAnim, centerAnim2);

        mBtnKnow.setOnClickListener(this);
    }

    /**
     * A repeat count of 1000 with REVERSE plays each animator back and forth for 1001 runs. With
     * the default 300 ms duration, that is about 300 seconds.
     */
    private ObjectAnimator initAnimator(View target, Property< View, Float > property, float ... values) {
        ObjectAnimator xAnimator = ObjectAnimator.ofFloat(target, property, values);
        xAnimator.setRepeatCount(1000);
        xAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        return xAnimator;
    }

    private ObjectAnimator initCenterAnimator(View target, Property< View, Float > property, float ... values) {
        ObjectAnimator centerAnim = ObjectAnimator.ofFloat(target, property, values);
        centerAnim.setRepeatCount(1000);
        centerAnim.setRepeatMode(ObjectAnimator.REVERSE);
        // At 3000 ms per run, the center image's 1001 runs last about 50 minutes, while the side
        // images cycle ten times faster.
        centerAnim.setDuration(3000);
        return centerAnim;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.CustomSelectionLinkPage_btn_know) {
            // A visible left image means step one and a visible top image means step two. The
            // check order matters, because setFirstVisible(false) makes the top image visible.
            if (mIvLeft.getVisibility() == View.VISIBLE) {
                setFirstVisible(false);
                mAnimatorOfLeftAndRight.cancel();
                // cancel leaves the center image at whatever X offset it had reached, so it is
                // reset to 0 before the vertical motion starts.
                mIvCenter.setTranslationX(0);
                mAnimatorOfTopAndBottom.start();
            } else if (mIvTop.getVisibility() == View.VISIBLE) {
                mAnimatorOfTopAndBottom.cancel();
                setSecondVisible(true);
            } else {
                mContainer.removeView(mContentView);
            }
        }
    }

    private void setFirstVisible(boolean visible) {
        int firstVisibility = visible ? View.VISIBLE : View.GONE;
        int secondVisibility = visible ? View.GONE : View.VISIBLE;
        mIvLeft.setVisibility(firstVisibility);
        mIvRight.setVisibility(firstVisibility);
        mIvPrompt1.setVisibility(firstVisibility);

        mIvTop.setVisibility(secondVisibility);
        mIvBottom.setVisibility(secondVisibility);
        mIvPrompt2.setVisibility(secondVisibility);
    }

    /**
     * Called only with true: hides the vertical views and the center image, and shows the
     * click-center image and the third prompt.
     */
    private void setSecondVisible(boolean visible) {
        int firstVisibility = visible ? View.VISIBLE : View.GONE;
        int secondVisibility = visible ? View.GONE : View.VISIBLE;

        mIvTop.setVisibility(secondVisibility);
        mIvBottom.setVisibility(secondVisibility);
        mIvPrompt2.setVisibility(secondVisibility);

        mIvCenter.setVisibility(secondVisibility);
        mIvClickCenter.setVisibility(firstVisibility);
        mIvPrompt3.setVisibility(firstVisibility);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_custom_made_link_page;
    }
}
