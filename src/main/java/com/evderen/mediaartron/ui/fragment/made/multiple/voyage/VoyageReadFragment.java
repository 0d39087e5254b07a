/*
 * Keeps the page-flip book running only while it can be seen, and turns touches into finger
 * positions for it. The book is resumed when the fragment becomes visible, or when it resumes
 * while the parent pager is on item 1, and it is paused on every onPause. Down and scroll events
 * reach the book through the GestureDetector, which calls back into this class, while the finger
 * lift bypasses the detector. Page changes reported by the book show or hide the middle overlay
 * mVFront.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.voyage;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.evderen.baselib.base.BaseStaticFragment;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.production.VoyageDataManager;
import com.evderen.mediaartron.ui.fragment.made.multiple.BaseMultipleFragment;
import com.evderen.mediaartron.ui.widget.book.PageFlipView;

/**
 * Read page of the voyage book: a page-flip view fed with finger positions. ACTION_UP goes to the
 * view directly and every other event through a GestureDetector.
 */
public class VoyageReadFragment extends BaseStaticFragment implements GestureDetector.OnGestureListener, View.OnTouchListener {
    protected View mVFront;
    protected PageFlipView mPageFlipView;
    private GestureDetector mGestureDetector;

    public static VoyageReadFragment newInstance() {
        VoyageReadFragment fragment = new VoyageReadFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the view is bound, in which case mPageFlipView is still null
        // and nothing is done.
        if (mPageFlipView != null) {
            if (isVisibleToUser) {
                // Because it is posted, onResume runs on a later pass of the view's message queue,
                // after the visibility change below.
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
    protected int getLayoutId() {
        return R.layout.fragment_voyage_read;
    }

    @Override
    protected void initView() {
        // The detector is created before the touch listener is attached, because onTouch forwards
        // events to it.
        mGestureDetector = new GestureDetector(mContext, this);
        mPageFlipView.setOnTouchListener(this);
        mPageFlipView.setOnPageChangeListener(new PageFlipView.OnPageChangeListener() {
            @Override
            public void onPageChange(int index) {
                // The middle overlay is hidden while the book is closed: on the cover (0) and
                // after the last double page.
                if (index == 0 || index == VoyageDataManager.getInstance().size()) {
                    // For example, with 4 entries in the manager, indexes 0 and 4 hide the overlay
                    // and indexes 1 to 3 show it.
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
        // Only drawn while the parent's pager shows the read page.
        if (isDrawFrame()) {
            mPageFlipView.onResume();
        }
    }

    private boolean isDrawFrame() {
        BaseMultipleFragment fragment = (BaseMultipleFragment) getParentFragment();
        // Item 1 of the parent's pager is taken as the read page; a missing parent counts as the
        // page not being shown.
        return fragment != null && fragment.getViewPager().getCurrentItem() == 1;
    }

    @Override
    public void onPause() {
        super.onPause();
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
        // e2 is the current event, so the book follows the finger's latest position.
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
        // The finger lift goes straight to the book because the detector gives no callback for it
        // after a scroll.
        if (evt.getAction() == MotionEvent.ACTION_UP) {
            mPageFlipView.onFingerUp(evt.getX(), evt.getY());
            return true;
        }
        return mGestureDetector.onTouchEvent(evt);
    }
}
