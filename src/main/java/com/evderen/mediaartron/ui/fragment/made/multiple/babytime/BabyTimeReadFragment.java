/*
 * Shows a page-flipping book for one product code and drives it from touch input. newInstance
 * stores the code in the arguments, and initView reads it back, tints the front view by it, and
 * hides that front view while the flip view reports page 0 or 14. Touches arrive in onTouch: a
 * finger lift goes straight to the flip view, and everything else goes through the
 * GestureDetector, whose down and scroll callbacks forward finger positions. Lifecycle and
 * visibility changes resume, pause, show or hide the flip view.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.babytime;

import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.evderen.baselib.base.BaseStaticFragment;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.ui.fragment.made.multiple.BaseMultipleFragment;
import com.evderen.mediaartron.ui.widget.book.BabyTimePageFlipView;

public class BabyTimeReadFragment extends BaseStaticFragment implements GestureDetector.OnGestureListener, View.OnTouchListener {

    private static final String TAG = "BabyTimeReadFragment";
    private GestureDetector mGestureDetector;
    /**
     * Used when no arguments were set; if arguments exist but lack the key, getString gives null,
     * no branch in initView matches, and the front view keeps its layout background.
     */
    private String skuCode = "YC0001";
    protected BabyTimePageFlipView mPageFlipView;
    protected View mVFront;

    public static BabyTimeReadFragment newInstance(String skuCode) {
        Bundle args = new Bundle();
        args.putString("skuCode", skuCode);
        BabyTimeReadFragment fragment = new BabyTimeReadFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d(TAG, "setUserVisibleHint: " + isVisibleToUser);
        if (mPageFlipView != null) {
            if (isVisibleToUser) {
                mPageFlipView.post(new Runnable() {
                    @Override
                    public void run() {
                        mPageFlipView.onResume();
                    }
                });
                mPageFlipView.setVisibility(View.VISIBLE);
            } else {
                mPageFlipView.setVisibility(View.INVISIBLE);
            }

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d(TAG, "onHiddenChanged: ");
    }


    @Override
    protected void initView() {
        // The detector must exist before the touch listener is set, because onTouch passes most
        // events to it; both views must already be bound, as they are used without null checks.
        mGestureDetector = new GestureDetector(mContext, this);
        mPageFlipView.setOnTouchListener(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            skuCode = bundle.getString("skuCode");
        }

        // Example: "YC0002" gives the green background; a code matching none of the four leaves
        // the background unchanged.
        if ("YC0001".equals(skuCode)) {
            mVFront.setBackgroundResource(R.color.baby_time_happy_blue);
        } else if ("YC0002".equals(skuCode)) {
            mVFront.setBackgroundResource(R.color.baby_time_hope_green);
        } else if ("YC0003".equals(skuCode)) {
            mVFront.setBackgroundResource(R.color.baby_time_brilliant_yellow);
        } else if ("YC0004".equals(skuCode)) {
            mVFront.setBackgroundResource(R.color.baby_time_pure_powder);
        }


        mPageFlipView.setOnPageChangeListener(new BabyTimePageFlipView.OnPageChangeListener() {
            @Override
            public void onPageChange(int page) {
                // Pages 0 and 14 hide the front view; any other page, such as 3, shows it again.
                if (page == 0 || page == 14) {
                    mVFront.setVisibility(View.GONE);
                } else {
                    mVFront.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pause and resume are forwarded to the flip view in step with the fragment's own
        // lifecycle.
        mPageFlipView.onResume();
        Log.d(TAG, "onResume: ");
    }

    private boolean isDrawFrame() {
        BaseMultipleFragment parentFragmetn = (BaseMultipleFragment) getParentFragment();
        return parentFragmetn != null && parentFragmetn.getViewPager().getCurrentItem() == 1;
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause: ");
        mPageFlipView.onPause();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        mPageFlipView.onFingerDown(e.getX(), e.getY());
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        mPageFlipView.onFingerMove(e2.getX(), e2.getY());
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mPageFlipView.onFingerUp(event.getX(), event.getY());
            return true;
        }
        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_babytime_read;
    }
}
