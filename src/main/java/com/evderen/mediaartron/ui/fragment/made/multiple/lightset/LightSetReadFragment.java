/*
 * Shows a page-flip book for one light-set product code and turns raw touches into finger down,
 * move and up calls on that view. newInstance stores the code in the arguments, and initView reads
 * it back to choose the front view's background. A page-change listener then hides that front view
 * on pages 0 and 14. onTouch sends the lift straight to the flip view and routes every other event
 * through a GestureDetector, whose onDown and onScroll forward coordinates. Visibility hints,
 * resume and pause are passed on so the flip view pauses and resumes with the fragment.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.lightset;

import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.evderen.baselib.base.BaseStaticFragment;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.ui.fragment.made.multiple.BaseMultipleFragment;
import com.evderen.mediaartron.ui.widget.book.LightSetPageFlipView;

public class LightSetReadFragment extends BaseStaticFragment implements GestureDetector.OnGestureListener, View.OnTouchListener {
    protected View mVFront;
    protected LightSetPageFlipView mPageFlipView;
    private static final String TAG = "LightSetReadFragment";
    private GestureDetector mGestureDetector;
    /**
     * Used when no arguments are set; if arguments exist but lack the key, getString yields null
     * and no background branch matches.
     */
    private String skuCode = "D20W18";
    public static LightSetReadFragment newInstance(String skuCode) {
        Bundle args = new Bundle();
        args.putString("skuCode", skuCode);
        LightSetReadFragment fragment = new LightSetReadFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lightset_read;
    }

    /**
     * Can run before the views are bound, hence the null check. When the fragment becomes visible,
     * onResume is posted to the view's queue so it runs after this call returns, while the
     * visibility change applies at once.
     */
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
        // The detector calls back into this fragment's onDown and onScroll, which drive the flip
        // view.
        mGestureDetector = new GestureDetector(mContext, this);
        mPageFlipView.setOnTouchListener(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            skuCode = bundle.getString("skuCode");
        }
        // Each of the four known codes picks its own color resource for the front view; any other
        // value, null included, keeps the layout's background.
        if ("D20W18".equals(skuCode)) {
            mVFront.setBackgroundResource(R.color.light_set_f7f3f0);
        } else if ("D20R18".equals(skuCode)) {
            mVFront.setBackgroundResource(R.color.light_set_c80f6c);
        } else if ("D20P18".equals(skuCode)) {
            mVFront.setBackgroundResource(R.color.light_set_6437ac);
        } else if ("D20T18".equals(skuCode)) {
            mVFront.setBackgroundResource(R.color.light_set_017a5e);
        }
        mPageFlipView.setOnPageChangeListener(new LightSetPageFlipView.OnPageChangeListener() {
            @Override
            public void onPageChange(int position) {
                // Example: position 0 or 14 gives GONE, while position 5 gives VISIBLE.
                if (position != 0 && position != 14) {
                    mVFront.setVisibility(View.VISIBLE);
                } else {
                    mVFront.setVisibility(View.GONE);
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        mPageFlipView.onResume();
        Log.d(TAG, "onResume: ");
    }

    /**
     * True only when the parent's ViewPager is on item 1; the cast throws if the parent is not a
     * BaseMultipleFragment.
     */
    private boolean isDrawFrame() {
        BaseMultipleFragment parentFragment = (BaseMultipleFragment) getParentFragment();
        if (parentFragment != null && parentFragment.getViewPager().getCurrentItem() == 1) {
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause: ");
        mPageFlipView.onPause();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true reports the down as handled, so onTouch keeps receiving the gesture's
        // later events.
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
        // Uses e2, the latest event, so the flip view follows the finger's current position rather
        // than where the touch began.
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
        int action = event.getAction();//屏幕手势
        // The lift goes straight to the flip view because neither onDown nor onScroll fires on
        // release; as a result, the detector never sees ACTION_UP.
        if (action == MotionEvent.ACTION_UP) {
            mPageFlipView.onFingerUp(event.getX(), event.getY());
            return true;
        }
        return mGestureDetector.onTouchEvent(event);
    }
}
