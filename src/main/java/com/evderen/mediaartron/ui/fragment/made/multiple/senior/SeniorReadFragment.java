/*
 * Shows a SeniorPageFlipView and drives it from this fragment. Touch events become finger down,
 * move and up calls on that view. Its rendering is resumed or paused from the visibility hint,
 * onResume and onPause. A page-change listener hides the mVFront view on pages 0 and 14 and shows
 * it on every other page. Both views are assigned by view binding, so the hint callback checks for
 * null before they exist, while initView and the later callbacks use them directly.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.senior;

import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.evderen.baselib.base.BaseStaticFragment;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.ui.fragment.made.multiple.BaseMultipleFragment;
import com.evderen.mediaartron.ui.widget.book.SeniorPageFlipView;

public class SeniorReadFragment extends BaseStaticFragment implements GestureDetector.OnGestureListener, View.OnTouchListener {
    private static final String TAG = "SeniorReadFragment";
    protected View mVFront;
    protected SeniorPageFlipView mPageFlipView;
    private GestureDetector mGestureDetector;

    /**
     * The arguments bundle is empty; the fragment carries no per-instance state.
     */
    public static SeniorReadFragment newInstance() {
        Bundle args = new Bundle();
        SeniorReadFragment fragment = new SeniorReadFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d(TAG, "setUserVisibleHint: " + isVisibleToUser);
        // The hint can arrive before the views are bound, while mPageFlipView is still null; then
        // only the log runs.
        if (mPageFlipView != null) {
            if (isVisibleToUser) {
                // onResume is posted to the view's message queue, so it runs after this call
                // returns rather than inside it; hiding only changes visibility and does not pause
                // rendering.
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
    protected int getLayoutId() {
        return R.layout.fragment_senior_read;
    }

    @Override
    protected void initView() {
        mGestureDetector = new GestureDetector(mContext, this);
        mPageFlipView.setOnTouchListener(this);
        mPageFlipView.setOnPageChangeListener(new SeniorPageFlipView.OnPageChangeListener() {
            @Override
            public void onPageChange(int index) {
                if (index == 0 || index == 14) {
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
        // Rendering resumes here only when the parent pager is on item 1; otherwise the view stays
        // paused until a visible hint posts onResume.
        if (isDrawFrame())
            mPageFlipView.onResume();
        Log.d(TAG, "onResume: ");
    }

    /**
     * 当前显示的才绘制，滑动以后就停止
     */
    private boolean isDrawFrame() {
        // Returns false with no parent fragment; a parent of another class makes the cast throw
        // ClassCastException.
        BaseMultipleFragment fragment = (BaseMultipleFragment) getParentFragment();
        return fragment != null && fragment.getViewPager().getCurrentItem() == 1;
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause: ");
        // Pause runs every time, even when onResume skipped resuming.
        mPageFlipView.onPause();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true claims the gesture, so the view keeps sending the following move events
        // to onTouch.
        mPageFlipView.onFingerDown(e.getX(), e.getY());
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // GestureDetector reports taps and flings on ACTION_UP, which onTouch never forwards to
        // it, so this and onFling are not reached through that path.
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Only the latest point e2 is passed; the distance values are ignored.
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
    public boolean onTouch(View v, MotionEvent evt) {
        // ACTION_UP skips the detector and ends the flip at the lift point; DOWN, MOVE and other
        // actions go to the detector, which calls onDown and onScroll.
        if (evt.getAction() == MotionEvent.ACTION_UP) {
            mPageFlipView.onFingerUp(evt.getX(), evt.getY());
        } else {
            return mGestureDetector.onTouchEvent(evt);
        }
        return true;
    }
}
