// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout), which no
// registry serves: a layout around one content view that can be pulled down to refresh and up to
// load more, or only dragged past its ends and sprung back.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Takes only a ClassicsHeader as header and has no footer, unlike the library, which takes any
 * RefreshHeader and RefreshFooter.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    /** Share of the finger's travel that moves the content. */
    private static final float DRAG_RATE = 0.5f;
    /** How long the header shows that the refresh is done before it slides away. */
    private static final int FINISH_DELAY = 500;
    private static final int ANIMATION_DURATION = 250;

    private final int mTouchSlop;
    /** Pull distance that triggers a refresh without a measured header, and every load-more. */
    private final int mDefaultTrigger;

    private ClassicsHeader mHeader;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore;
    private boolean mPureScrollMode;
    private boolean mOverScrollBounce = true;
    private boolean mOverScrollDrag;

    private RefreshState mState = RefreshState.None;
    /** Offset of the content: positive while pulled down, negative while pulled up. */
    private int mSpinner;
    private float mDownY;
    private boolean mDragging;
    private boolean mPullingDown;
    private ValueAnimator mAnimator;

    private final Runnable mFinishRefresh = new Runnable() {
        @Override
        public void run() {
            setState(RefreshState.None);
            animateSpinner(0);
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDefaultTrigger = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());
    }

    /**
     * Without this call or a ClassicsHeader child no header appears, whereas the library supplies
     * a default header.
     */
    public void setRefreshHeader(ClassicsHeader header) {
        if (mHeader != null) {
            removeView(mHeader);
        }
        mHeader = header;
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        header.onStateChanged(mState);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        // Turns load-more on even for a null listener; the library turns it on only for a non-null
        // one.
        mEnableLoadMore = true;
    }

    public void setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
    }

    public void setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
    }

    /** In pure scroll mode the content is only dragged past its ends; nothing refreshes or loads. */
    public void setEnablePureScrollMode(boolean enabled) {
        mPureScrollMode = enabled;
    }

    /** With bounce the content springs back by animation after a drag, else it jumps back. */
    public void setEnableOverScrollBounce(boolean enabled) {
        mOverScrollBounce = enabled;
    }

    /** Lets the content be dragged past an end where neither refresh nor load-more applies. */
    public void setEnableOverScrollDrag(boolean enabled) {
        mOverScrollDrag = enabled;
    }

    @Override
    public void finishRefresh() {
        if (mState == RefreshState.Refreshing) {
            setState(RefreshState.RefreshFinish);
            postDelayed(mFinishRefresh, FINISH_DELAY);
        }
    }

    @Override
    public void finishLoadMore() {
        if (mState == RefreshState.Loading) {
            setState(RefreshState.None);
            animateSpinner(0);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ClassicsHeader) {
                mHeader = (ClassicsHeader) getChildAt(i);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mFinishRefresh);
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mHeader) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getContent();
        int width = 0;
        int height = 0;
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            width = content.getMeasuredWidth();
            height = content.getMeasuredHeight();
        }
        width = resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        height = resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        if (mHeader != null) {
            mHeader.measure(MeasureSpec.makeMeasureSpec(
                    Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        View content = getContent();
        if (content != null) {
            content.layout(left, top, left + content.getMeasuredWidth(),
                    top + content.getMeasuredHeight());
        }
        if (mHeader != null) {
            // The header sits just above the content and comes into view as the content moves.
            mHeader.layout(left, top - mHeader.getMeasuredHeight(),
                    left + mHeader.getMeasuredWidth(), top);
        }
        moveSpinner(mSpinner);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev.getY() - mDownY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                startDragIfPulled(dy);
                if (mDragging) {
                    drag((int) (dy * DRAG_RATE));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    release();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void startDragIfPulled(float dy) {
        if (mDragging || Math.abs(dy) <= mTouchSlop || mState != RefreshState.None) {
            return;
        }
        View content = getContent();
        if (content == null) {
            return;
        }
        mPullingDown = dy > 0;
        if (mPullingDown) {
            mDragging = canPullDown() && !content.canScrollVertically(-1);
        } else {
            mDragging = canPullUp() && !content.canScrollVertically(1);
        }
        if (mDragging && mAnimator != null) {
            mAnimator.cancel();
        }
    }

    private boolean refreshEnabled() {
        return mEnableRefresh && !mPureScrollMode;
    }

    private boolean loadMoreEnabled() {
        return mEnableLoadMore && !mPureScrollMode;
    }

    private boolean canPullDown() {
        return refreshEnabled() || mPureScrollMode || mOverScrollDrag;
    }

    private boolean canPullUp() {
        return loadMoreEnabled() || mPureScrollMode || mOverScrollDrag;
    }

    private int refreshTrigger() {
        return mHeader != null && mHeader.getMeasuredHeight() > 0
                ? mHeader.getMeasuredHeight() : mDefaultTrigger;
    }

    private void drag(int spinner) {
        // A drag stays on the side it started on.
        if (mPullingDown ? spinner < 0 : spinner > 0) {
            spinner = 0;
        }
        moveSpinner(spinner);
        if (spinner > 0 && refreshEnabled()) {
            setState(spinner >= refreshTrigger()
                    ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        } else if (spinner < 0 && loadMoreEnabled()) {
            // Load-more always triggers at the fixed 60 dp, as there is no footer whose height the
            // library would use instead.
            setState(-spinner >= mDefaultTrigger
                    ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
        } else {
            setState(RefreshState.None);
        }
    }

    private void release() {
        if (mState == RefreshState.ReleaseToRefresh) {
            setState(RefreshState.Refreshing);
            animateSpinner(refreshTrigger());
            if (mRefreshListener != null) {
                mRefreshListener.onRefresh(this);
            } else {
                // With no listener the stub ends the refresh at once, whereas the library ends it
                // by itself after a delay.
                finishRefresh();
            }
        } else if (mState == RefreshState.ReleaseToLoad) {
            setState(RefreshState.Loading);
            animateSpinner(-mDefaultTrigger);
            if (mLoadMoreListener != null) {
                mLoadMoreListener.onLoadMore(this);
            } else {
                // Likewise a load-more with no listener ends at once here rather than after the
                // library's delay.
                finishLoadMore();
            }
        } else {
            setState(RefreshState.None);
            if (mOverScrollBounce) {
                animateSpinner(0);
            } else {
                moveSpinner(0);
            }
        }
    }

    private void setState(RefreshState state) {
        if (mState != state) {
            mState = state;
            if (mHeader != null) {
                mHeader.onStateChanged(state);
            }
        }
    }

    private void animateSpinner(int target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mSpinner, target);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private void moveSpinner(int spinner) {
        mSpinner = spinner;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(spinner);
        }
    }
}
