/*
 * A pager indicator made of inactive dots, one per adapter page, with one active dot layered on
 * top and moved by translation as the pager scrolls. Style attributes give orientation, both dot
 * drawables and the dot size. onFinishInflate creates the dot container, so the view must come
 * from layout XML before setViewPager is called. setViewPager rebuilds all children from the
 * adapter's current count and registers the scroll listener that moves the active dot.
 */
package com.evderen.mediaartron.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evderen.baselib.utils.BaseUtil;
import com.evderen.mediaartron.R;

public class PagerIndicator extends FrameLayout {
    private boolean isFirstStart = true;
    private LinearLayout mLlWhitePoint;
    private ImageView mCurrentIv;
    private int mPointRes;
    private int mCurrentPointRes;
    private int mOrientation;
    private int mDimension;

    public PagerIndicator(Context context) {
        this(context, null);
    }

    public PagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes are read by index: 0 orientation (default 1, horizontal), 1 inactive dot, 2
        // active dot, 3 size (default 10 px).
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PagerIndicator);
        mCurrentPointRes = typedArray.getResourceId(2, R.drawable.shape_rectangle_black);
        mPointRes = typedArray.getResourceId(1, R.drawable.shape_rectangle_white);
        mOrientation = typedArray.getInt(0, 1);
        mDimension = (int) typedArray.getDimension(3,10);
        typedArray.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (isFirstStart) {
            mLlWhitePoint = new LinearLayout(getContext());
            mLlWhitePoint.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Orientation 0 means vertical; any other value means horizontal.
            mLlWhitePoint.setOrientation(mOrientation == 0 ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
            isFirstStart = false;
        }
    }

    public void setViewPager(ViewPager viewPager) {
        initLlWhitePoint();
        PagerAdapter adapter = viewPager.getAdapter();
        // One params object is shared by all dots. The trailing margin equals the dot size, so
        // consecutive dots are 2 × mDimension apart, which is the step the scroll listener uses.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mDimension, mDimension);
        if (mOrientation == 0) {
            params.setMargins(10, 0, 10, mDimension);
        } else {
            params.setMargins(0, 10, mDimension, 10);
        }

        // The count is read once, so later adapter changes show only after setViewPager runs
        // again. A null adapter throws here.
        for (int i = 0; i < adapter.getCount(); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(params);
            imageView.setImageResource(mPointRes);
            mLlWhitePoint.addView(imageView);
        }
        addView(mLlWhitePoint);

        // Same size and margins as the dots, so at zero translation the active dot sits exactly
        // over the first one.
        LayoutParams layoutParams = new LayoutParams(mDimension, mDimension);
        if (mOrientation == 0) {
            layoutParams.setMargins(10, 0, 10, mDimension);
        } else {
            layoutParams.setMargins(0, 10, mDimension, 10);
        }
        mCurrentIv = new ImageView(getContext());
        mCurrentIv.setLayoutParams(layoutParams);
        mCurrentIv.setImageResource(mCurrentPointRes);
        addView(mCurrentIv);
        // Each call adds a listener without removing earlier ones.
        viewPager.addOnPageChangeListener(new OnPagerChangeListener());
    }

    //初始化白点集合
    private void initLlWhitePoint() {
        // Detaches and empties the dot row and removes the old active dot, so setViewPager can be
        // called again.
        BaseUtil.removeParent(mLlWhitePoint);
        removeAllViews();
        mLlWhitePoint.removeAllViews();
    }

    //滑动监听器
    private class OnPagerChangeListener extends ViewPager.SimpleOnPageChangeListener {
        private int prePosition = 0;
        private float distance = mDimension * 2;
        private float transitionValue;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            // Translation is the page's base offset plus distance × offset. With size 10 the
            // distance is 20, so position 2 at offset 0.25 gives 40 + 5 = 45 px. When the position
            // changes, this frame only recomputes the base and does not move the dot.
            if (position == prePosition) {
                float value = transitionValue + distance * positionOffset;
                if (value > transitionValue + distance) {
                    value = transitionValue + distance;
                }
                if (mOrientation == 0) {
                    ViewCompat.setTranslationY(mCurrentIv, value);
                } else {
                    ViewCompat.setTranslationX(mCurrentIv, value);
                }
            } else {
                transitionValue = getTransitionValue(position);
            }
            prePosition = position;
        }

        //计算从上一个选中位置到position的偏移量
        private float getTransitionValue(int position) {
            // Both branches give position × distance, and negative results are clamped to 0.
            float value;
            if (position > prePosition) {
                value = position * distance;
            } else {
                value = position * distance;
                if (value < 0) value = 0;
            }
            return value;
        }
    }
}
