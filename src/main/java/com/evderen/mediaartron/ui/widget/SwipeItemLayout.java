/*
 * The row keeps its content at full width, lays the menu buttons past its right edge, and reveals
 * them by scrolling itself with scrollTo, clamped between closed and fully open.
 * OnSwipeItemTouchListener watches the RecyclerView's touches and decides when a drag is a
 * horizontal swipe. It drives the row's scroll while the finger moves and snaps the row open or
 * shut on release. It remembers the one open row so that it can close it.
 */
package com.evderen.mediaartron.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row whose first child is its content and whose other children are menu buttons laid out
 * to the right of the content, out of sight until the row is swiped left.
 * {@link OnSwipeItemTouchListener} swipes the rows of a RecyclerView.
 */
public class SwipeItemLayout extends ViewGroup {

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A content child is required; measureChild gives it the row's own specs, less padding.
        View content = getChildAt(0);
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int height = content.getMeasuredHeight();
        // The menu buttons take their own width and the content's height.
        for (int i = 1; i < getChildCount(); i++) {
            measureChild(getChildAt(i), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        // The row's height is the content's, and the menus do not add to the width.
        setMeasuredDimension(resolveSize(content.getMeasuredWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        getChildAt(0).layout(0, 0, width, height);
        // Menus start at the row's right edge, outside the visible area. For example, a width of
        // 300 with menus 80 and 60 wide places them at 300 to 380 and 380 to 440, for a menu width
        // of 140.
        int left = width;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            menu.layout(left, 0, left + menu.getMeasuredWidth(), height);
            left += menu.getMeasuredWidth();
        }
    }

    private int getMenuWidth() {
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            width += getChildAt(i).getMeasuredWidth();
        }
        return width;
    }

    private void swipeTo(int x) {
        // Clamped to between 0 and the menu width, so a row can neither scroll right of closed nor
        // past its last menu.
        scrollTo(Math.max(0, Math.min(x, getMenuWidth())), 0);
    }

    private void open() {
        swipeTo(getMenuWidth());
    }

    private void close() {
        swipeTo(0);
    }

    /**
     * Swipes the rows of the RecyclerView it is added to: a horizontal drag moves the row under
     * it, which opens on release when more than half of its menu shows. A touch on another row
     * closes the open one.
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {
        private final int mTouchSlop;
        private SwipeItemLayout mTouched;
        private SwipeItemLayout mOpened;
        private float mDownX;
        private float mDownY;
        private float mLastX;
        private boolean mSwiping;

        public OnSwipeItemTouchListener(Context context) {
            mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = mLastX = e.getX();
                    mDownY = e.getY();
                    mSwiping = false;
                    View child = rv.findChildViewUnder(e.getX(), e.getY());
                    mTouched = child instanceof SwipeItemLayout ? (SwipeItemLayout) child : null;
                    // While a row is open, a touch anywhere else only closes that row. Returning
                    // true takes the gesture from the children, and onTouchEvent then ignores it
                    // because no swipe has started.
                    if (mOpened != null && mOpened != mTouched) {
                        mOpened.close();
                        mOpened = null;
                        return true;
                    }
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float dx = e.getX() - mDownX;
                    // A swipe starts once the finger moves past the touch slop and more across
                    // than down; until then the RecyclerView can still scroll vertically.
                    if (!mSwiping && mTouched != null && Math.abs(dx) > mTouchSlop
                            && Math.abs(dx) > Math.abs(e.getY() - mDownY)) {
                        mSwiping = true;
                        // Reset so the row moves from here and does not jump by the slop distance.
                        mLastX = e.getX();
                        // Keeps the views holding the RecyclerView from taking the rest of the
                        // drag.
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    return mSwiping;
                default:
                    return mSwiping;
            }
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            if (!mSwiping) {
                return;
            }
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // Moving left raises scrollX and reveals the menu; for example, with last x
                    // 200 and now 190, a scroll of 30 becomes 40.
                    mTouched.swipeTo(mTouched.getScrollX() + (int) (mLastX - e.getX()));
                    mLastX = e.getX();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Snaps to the nearer end: with a 140-pixel menu, a scrollX above 70 opens the
                    // row.
                    if (mTouched.getScrollX() > mTouched.getMenuWidth() / 2) {
                        mTouched.open();
                        mOpened = mTouched;
                    } else {
                        mTouched.close();
                        mOpened = null;
                    }
                    mSwiping = false;
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
