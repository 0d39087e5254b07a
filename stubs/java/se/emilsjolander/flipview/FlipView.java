// Stand-in for FlipView (se.emilsjolander.flipview), which no registry serves: shows one page of
// a ListAdapter at a time. A vertical swipe flips to the next page (up) or the previous one (down)
// with a turn about the horizontal middle; the page is rebuilt when the adapter's data changes.
package se.emilsjolander.flipview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

public class FlipView extends FrameLayout {

    private static final int HALF_FLIP_DURATION = 150;

    private final int mTouchSlop;
    private ListAdapter mAdapter;
    private int mCurrentPage;
    private View mPageView;
    private float mDownX;
    private float mDownY;
    private boolean mSwiping;
    private boolean mFlipping;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            showPage(mCurrentPage);
        }

        @Override
        public void onInvalidated() {
            showPage(mCurrentPage);
        }
    };

    public FlipView(Context context) {
        this(context, null);
    }

    public FlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        showPage(0);
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    /** Puts the adapter's view for page into place, reusing the current page view. */
    private void showPage(int page) {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        if (count == 0) {
            removeAllViews();
            mPageView = null;
            mCurrentPage = 0;
            return;
        }
        mCurrentPage = Math.max(0, Math.min(page, count - 1));
        View view = mAdapter.getView(mCurrentPage, mPageView, this);
        if (view != mPageView) {
            removeAllViews();
            addView(view);
            mPageView = view;
        }
    }

    private void flipTo(final int page) {
        if (mPageView == null || page == mCurrentPage || page < 0 || page >= mAdapter.getCount()) {
            return;
        }
        mFlipping = true;
        final float turn = page > mCurrentPage ? 90 : -90;
        mPageView.animate().rotationX(turn).setDuration(HALF_FLIP_DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        mPageView.setRotationX(0);
                        showPage(page);
                        mPageView.setRotationX(-turn);
                        mPageView.animate().rotationX(0).setDuration(HALF_FLIP_DURATION)
                                .withEndAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        mFlipping = false;
                                    }
                                });
                    }
                });
    }

    /**
     * A flip starts only when the finger lifts and then runs on its own. The library's FlipView
     * instead turns the page along with the finger during the drag.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSwiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkSwipe(ev);
                break;
            default:
                break;
        }
        return mSwiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                checkSwipe(ev);
                return true;
            case MotionEvent.ACTION_UP:
                if (mSwiping && !mFlipping) {
                    flipTo(ev.getY() < mDownY ? mCurrentPage + 1 : mCurrentPage - 1);
                }
                mSwiping = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mSwiping = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void checkSwipe(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        if (!mSwiping && Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(ev.getX() - mDownX)) {
            mSwiping = true;
        }
    }
}
