/*
 * Shows a one-time hint: the left and right images bob 40 px inward and back while the centre
 * image sweeps from -100 to 100 px. All three start together and reverse direction on each repeat.
 * The button hides the hint images, cancels the set, returns the centre image to rest and removes
 * the page's view from mContainer.
 */
package com.evderen.mediaartron.ui.linkpage;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.util.Property;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.BaseLinkPage;

public class ArtDeskSelectionLinkPage extends BaseLinkPage implements View.OnClickListener {


    @BindView(R.id.ArkDeskSelectionLinkPage_iv_left)
    ImageView mIvLeft;
    @BindView(R.id.ArkDeskSelectionLinkPage_iv_right)
    ImageView mIvRight;
    @BindView(R.id.ArkDeskSelectionLinkPage_iv_center)
    ImageView mIvCenter;
    @BindView(R.id.ArkDeskSelectionLinkPage_iv_prompt1)
    ImageView mIvPrompt;
    @BindView(R.id.ArkDeskSelectionLinkPage_btn_know)
    Button mBtnKnow;

    /**
     * Kept so the click handler can stop all three animations at once.
     */
    private AnimatorSet mAnimatorOfLeftAndRight;


    public ArtDeskSelectionLinkPage(ViewGroup container) {
        super(container);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.layout_art_desk_selection_link_page;
    }

    @Override
    protected void initView() {

        setFirstVisible(true);
        // No duration is set for the side images, so they use ObjectAnimator's default of 300 ms
        // per pass, against the centre's 3000 ms.
        ObjectAnimator animatorOfLeft = initAnimator(mIvLeft, View.TRANSLATION_X, 0f, 40f);
        ObjectAnimator animatorOfRight = initAnimator(mIvRight, View.TRANSLATION_X, 0f, -40f);
        ObjectAnimator animatorOfCenter = initCenterAnimator(mIvCenter, View.TRANSLATION_X, -100f, 100f);

        mAnimatorOfLeftAndRight = new AnimatorSet();
        mAnimatorOfLeftAndRight.playTogether(animatorOfLeft, animatorOfRight, animatorOfCenter);
        mAnimatorOfLeftAndRight.start();

        mBtnKnow.setOnClickListener(this);
    }

    private ObjectAnimator initAnimator(View view, Property<View, Float> property, float... values) {

        ObjectAnimator animator = ObjectAnimator.ofFloat(view, property, values);
        // A repeat count of 1000 in REVERSE mode gives 1001 back-and-forth passes before the
        // animation stops on its own.
        animator.setRepeatCount(1000);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        return animator;
    }

    private ObjectAnimator initCenterAnimator(View view, Property<View, Float> property, float... values) {

        ObjectAnimator animator = ObjectAnimator.ofFloat(view, property, values);
        animator.setRepeatCount(1000);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setDuration(3000);
        return animator;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.ArkDeskSelectionLinkPage_btn_know) {

            setFirstVisible(false);
            mAnimatorOfLeftAndRight.cancel();
            // cancel leaves the view at its current offset, so the centre image, which
            // setFirstVisible does not hide, is put back at 0.
            mIvCenter.setTranslationX(0);
            mContainer.removeView(mContentView);
        }
    }

    private void setFirstVisible(boolean isVisibility) {

        int visibility = isVisibility ? View.VISIBLE : View.GONE;

        mIvLeft.setVisibility(visibility);
        mIvRight.setVisibility(visibility);
        mIvPrompt.setVisibility(visibility);
    }
}
