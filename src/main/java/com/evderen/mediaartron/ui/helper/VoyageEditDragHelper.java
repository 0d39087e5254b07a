/*
 * Lets the user drag a floating copy of a view across the activity's decor view and drop it onto
 * one of a set of target rectangles. addCopyView must run first: it places a CopyView at the
 * source view's screen position, above a transparent full-screen CopyView, and makes this helper
 * the copy's touch listener. onTouch moves the copy by pointer deltas and hit-tests the raw
 * pointer against rectangles fetched from OnMoveStartCallback on each ACTION_DOWN. Depending on
 * the constructor's mode, it then either rescales the copy to the hovered rectangle or reports it
 * as the selected menu item. On release the copy animates into the target, is removed, or slides
 * back, and the callback hears the outcome.
 */
package com.evderen.mediaartron.ui.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Parcelable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.ui.widget.CopyView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 实现航行作品：作品拖动功能及Menu项及位置区域的寻找
 */

public class VoyageEditDragHelper implements View.OnTouchListener {

    /**
     * Tag for the hit-test log in ACTION_MOVE.
     */
    private static final String TAG = "VoyageEditDragHelper";

    //航行编辑页动画类型
    //1.普通（通用模式）
    public static final int VOYAGE_EDIT_CONTENT = 6666;
    //2.menu（菜单模式）
    public static final int VOYAGE_EDIT_MENU = 6667;

    //动画类型
    @Retention(RetentionPolicy.SOURCE)
    @interface AnimatorType {}

    //通用模式
    private float mInitialScaleX;
    /**
     * Set by initialScale; content mode animates back to these when the pointer leaves every
     * target.
     */
    private float mInitialScaleY;
    /**
     * Set and cleared by the scale animation's listener; while true in content mode, ACTION_MOVE
     * skips hit-testing.
     */
    private boolean mIsScaleAnimatorStart;  //scale动画是否开始

    //通用
    private Rect mTargetRect;
    private FrameLayout mDecorView;
    /**
     * Raw pointer position of the previous event, so each ACTION_MOVE adds only the distance moved
     * since then.
     */
    private float mDownX;
    private float mDownY;
    /**
     * Replaced by each addCopyView; onTouch and the animators assume it is non-null.
     */
    private CopyView mCopyView;
    private final int mAnimatorType;
    private Context mContext;
    /**
     * Starts empty and is replaced from the callback on each ACTION_DOWN; order decides which
     * overlapping rectangle wins.
     */
    private List<Rect> mTargetRectList = new ArrayList<>();
    //目标矩形碰撞回调
    private OnMoveStartCallback mOnMoveStartCallback;

    /**
     * The decor view is cast to FrameLayout, so the copies can be positioned with margins.
     */
    public VoyageEditDragHelper(Activity activity, @AnimatorType int animatorType) {
        //获取根ViewGroup
        mDecorView = (FrameLayout) activity.getWindow().getDecorView();
        this.mContext = activity;
        this.mAnimatorType = animatorType;
    }
    
    public interface OnMoveStartCallback {

        //获取移动的目标矩形
        List<Rect> getTargetRect();

        //移动到目标矩形
        void moveToTargetRect(Rect targetRect);

        //设置菜单选中项
        void setMenuItemForegroundColor(Rect targetRect);

    }

    /**
     * 设置移动的开始的回调，可以设置为 null
     * */
    public void setOnMoveStartCallback(OnMoveStartCallback onMoveStartCallback) {
        mOnMoveStartCallback = onMoveStartCallback;
    }

    /**
     * 移除所有的 {@link CopyView}
     * */
    private void removeCopyView() {
        // Children are collected first and removed afterwards, because removing while indexing
        // would shift later children and skip some; the full-screen touch view is a CopyView too,
        // so it is removed here as well.
        List<CopyView> copyViews = new ArrayList<>();
        for (int i = 0; i < mDecorView.getChildCount(); i++) {
            View childAt = mDecorView.getChildAt(i);
            if (childAt instanceof CopyView) {
                copyViews.add((CopyView) childAt);
            }
        }
        if (copyViews.size() != 0) {
            for (CopyView copyView : copyViews) {
                mDecorView.removeView(copyView);
            }
            copyViews.clear();
        }
    }

    /**
     * 添加 {@link CopyView}
     * @param sourceView 需要拖动的源视图
     * @param viewData 源视图的相关数据
     * */
    public void addCopyView(View sourceView, Parcelable viewData) {
        addCopyView(sourceView);
        // The data travels with the copy as a tag, and getSourceViewData reads it back.
        mCopyView.setTag(R.id.VoyageEditDragHelperTag, viewData);
    }

    /**
     * 添加 {@link CopyView}
     * */
    private void addCopyView(View sourceView) {
        //移除已有的 CopyView
        removeCopyView();
        //添加全屏的触摸View，确保可以移除所有的 CopyView
        addFullScreenTouchView();
        // Order matters: old copies go first, then the full-screen view, then this copy, so that
        // the copy sits above the full-screen view in the FrameLayout.
        mCopyView = new CopyView(mContext, sourceView);
        //获取 sourceView 的 marginLayoutParams，放大效果：长/宽+Margin
        int marginTop = 0;
        int marginRight = 0;
        ViewGroup.LayoutParams layoutParams = sourceView.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            marginTop = marginLayoutParams.topMargin;
            marginRight = marginLayoutParams.rightMargin;
        }
        //添加至decorView，宽高：View本身的宽高
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(sourceView.getWidth(), sourceView.getHeight());
        //源View在屏幕中的坐标
        int[] rect = new int[2];
        sourceView.getLocationOnScreen(rect);
        //设置边距，保持最初位置
        params.leftMargin = rect[0];
        // Example: screen y 300 and top margin 20 put the copy's top at 280; with pivot 0 and
        // scale (h+20)/h, it then reaches 300+h, covering the source plus its margin band.
        params.topMargin = rect[1] - marginTop;
        mDecorView.addView(mCopyView, params);
        //初始化
        initialScale(sourceView, marginTop, marginRight);
        //触摸监听
        mCopyView.setOnTouchListener(this);
    }

    /**
     * 添加一个全屏的 {@link CopyView}，主要用于移除所有的 {@link CopyView}
     * */
    private void addFullScreenTouchView() {
        // -1 by -1 is MATCH_PARENT, so the view covers the decor view.
        CopyView fullScreenTouchView = new CopyView(mContext);
        //填充全屏
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
        fullScreenTouchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch it receives removes every copy including itself; returning false lets
                // the event continue to views below.
                removeCopyView();
                //不消费事件，继续向下传递
                return false;
            }
        });
        fullScreenTouchView.setBackgroundColor(Color.TRANSPARENT);   //代表是透明的颜色
        mDecorView.addView(fullScreenTouchView, params);
    }

    /** 初始缩放：以 sourceView 的长/宽+Margin 计算 */
    private void initialScale(View sourceView, int marginTop, int marginRight) {
        // Example: width 200 and right margin 20 give 220 / 200 = 1.1.
        mInitialScaleX = (sourceView.getWidth() + marginRight) * 1.0f / sourceView.getWidth();
        mInitialScaleY = (sourceView.getHeight() + marginTop) * 1.0f / sourceView.getHeight();
        // Content mode applies the scale at once; menu mode animates to 1.1 instead.
        if (mAnimatorType == VOYAGE_EDIT_CONTENT) {
            setScale(mInitialScaleX, mInitialScaleY);
        }else {
            startScaleAnimator(1.1f, 1.1f);
        }
    }

    private void setScale(float scaleX, float scaleY) {
        // Pivot (0,0) keeps the top-left corner fixed, which the margin math in addCopyView and
        // the drop offset in ACTION_UP rely on.
        ViewCompat.setPivotX(mCopyView, 0);
        ViewCompat.setPivotY(mCopyView, 0);
        ViewCompat.setScaleX(mCopyView, scaleX);
        ViewCompat.setScaleY(mCopyView, scaleY);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //MotionEvent 封装了触摸事件的参数类，MotionEvent 对象封装了用户的手势，包括按下、移动、抬起等事件。
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //获取需要移动的目标矩形
                if (mOnMoveStartCallback != null) {
                    // Without a callback, the list from the previous drag is reused.
                    mTargetRectList = mOnMoveStartCallback.getTargetRect();
                }
                ViewCompat.setAlpha(mCopyView, 0.7f);
                mTargetRect = null;
                mIsScaleAnimatorStart = false;
                break;
                
            case MotionEvent.ACTION_MOVE:
                // Each move adds the delta since the previous event to the copy's current
                // translation.
                float rawX = event.getRawX();
                float rawY = event.getRawY();
                float dx = rawX - mDownX;
                float dy = rawY - mDownY;
                float translationX = ViewCompat.getTranslationX(mCopyView);
                float translationY = ViewCompat.getTranslationY(mCopyView);
                translationX += dx;
                translationY += dy;
                ViewCompat.setTranslationX(mCopyView, translationX);
                ViewCompat.setTranslationY(mCopyView, translationY);
                //是否有碰撞
                for (Rect rect : mTargetRectList) {
                    //缩放动画执行中不判断碰撞（动画执行时，改变 mDown 值作为补偿）
                    if (mAnimatorType == VOYAGE_EDIT_CONTENT && mIsScaleAnimatorStart) {
                        // The down point is refreshed before returning early, because the update
                        // at the end of onTouch is skipped.
                        mDownX = event.getRawX();
                        mDownY = event.getRawY();
                        return true;
                    }
                    Log.i(TAG, "RawX：" + event.getRawX() + "\t RawY：" + event.getRawY() + "\t TargetRect：" + rect.contains((int) rawX, (int) rawY)
                            + "\t Rect：" + rect);
                    // The first rectangle in list order that holds the point wins. In content mode
                    // the copy is scaled to its size; for example, a 300 px rectangle over a 200
                    // px copy gives scaleX 1.5.
                    if (isContainsXy(rect, rawX, rawY)) {
                        if (mAnimatorType == VOYAGE_EDIT_CONTENT) {
                            startScaleAnimator(rect.width() * 1.0f / mCopyView.getWidth(),
                                    rect.height() * 1.0f / mCopyView.getHeight());
                        }else {
                            if (mOnMoveStartCallback != null) {
                                mOnMoveStartCallback.setMenuItemForegroundColor(rect);
                            }
                        }
                        //添加目标
                        mTargetRect = rect;
                        // Set here because this early return skips the update at the end of
                        // onTouch.
                        mDownX = event.getRawX();
                        mDownY = event.getRawY();
                        return true;
                    }
                }
                //如果无碰撞则还原为初始值
                if (mTargetRect != null) {
                    // Content mode animates back to the initial scale, and startScaleAnimator then
                    // clears mTargetRect. Menu mode clears the highlight with an empty Rect, and
                    // drops the target only when a callback is set.
                    if (mAnimatorType == VOYAGE_EDIT_CONTENT) {
                        startScaleAnimator(mInitialScaleX, mInitialScaleY);
                    }else {
                        if (mOnMoveStartCallback != null) {
                            mOnMoveStartCallback.setMenuItemForegroundColor(new Rect());
                            mTargetRect = null;
                        }
                    }
                }
                //此处需要重新计算x与y的差值，否则会抖动
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                break;
                
            case MotionEvent.ACTION_UP:
                if (mTargetRect != null) {
                    if (mAnimatorType == VOYAGE_EDIT_CONTENT) {
                        // mDownX and mDownY still hold the last ACTION_MOVE position here. If no
                        // rectangle holds that point, mTargetRect keeps its old value.
                        if (!isContainsXy(mTargetRect, mDownX, mDownY)) {
                            //本次不在 mTargetRect 矩形内，那么重新查找包含该点的 mTargetRect
                            reFixTargetRect(mDownX, mDownY);
                        }
                        float currentScaleX = ViewCompat.getScaleX(mCopyView);
                        float currentScaleY = ViewCompat.getScaleY(mCopyView);
                        //组装动画数据
                        float fx = mTargetRect.left - mDownX + event.getX() * currentScaleX;
                        float fy = mTargetRect.top - mDownY + event.getY() * currentScaleY;
                        fx += ViewCompat.getTranslationX(mCopyView);
                        fy += ViewCompat.getTranslationY(mCopyView);
                        startTransitionAnimator(fx, fy);
                    }else {
                        // Menu mode drops the copy at once; the block below then reports the
                        // chosen rectangle.
                        removeCopyView();
                    }
                }else {
                    // No target: the copy slides back to its starting position.
                    startResetAnimator();
                }
                //如果是菜单模式，那么需要回调菜单项需要跳转的 rect
                if (mAnimatorType == VOYAGE_EDIT_MENU && mTargetRect != null) {
                    if (mOnMoveStartCallback != null) {
                        mOnMoveStartCallback.moveToTargetRect(mTargetRect);
                    }
                }
                ViewCompat.setAlpha(mCopyView, 1);
                break;
                
            default:
                break;
        }
        // Every path that reaches here records the raw position for the next event's delta.
        mDownX = event.getRawX();
        mDownY = event.getRawY();
        return true;
    }

    /**
     * 重新设置 mTargetRect
     * */
    private void reFixTargetRect(float downX, float downY) {
        // Keeps the current mTargetRect if no rectangle contains the point.
        for (Rect rect : mTargetRectList) {
            if (isContainsXy(rect, downX, downY)) {
                mTargetRect = rect;
                break;
            }
        }
    }

    /**
     * Rect 是否包含坐标点
     * */
    private boolean isContainsXy(Rect targetRect, float downX, float downY) {
        // The coordinates are truncated to int; Rect.contains includes the left and top edges but
        // excludes the right and bottom edges.
        return targetRect.contains((int) downX, (int) downY);
    }

    /**
     * 未与目标矩形碰撞时，使 mCopyView 复位
     * */
    private void startResetAnimator() {
        // Only the translation resets; the scale and the copy itself stay until the full-screen
        // view is touched or addCopyView runs again. Menu mode reports null as the target.
        ViewCompat.setAlpha(mCopyView, 1);
        ViewCompat.animate(mCopyView)
                .translationX(0)
                .translationY(0)
                .start();
        if (mAnimatorType == VOYAGE_EDIT_MENU) {
            if (mOnMoveStartCallback != null) {
                mOnMoveStartCallback.moveToTargetRect(null);
            }
        }
    }

    private void startScaleAnimator(float scaleX, float scaleY) {
        // Only the X scale is compared; reaching the initial X scale means the pointer left every
        // target.
        if (scaleX == mInitialScaleX) {
            mTargetRect = null;
        }
        // Animates when either axis differs from the current scale. If both axes already
        // match, no animation starts.
        if (ViewCompat.getScaleX(mCopyView) != scaleX || ViewCompat.getScaleY(mCopyView) != scaleY) {
            // The start and end flags feed the hit-test skip in ACTION_MOVE.
            ViewCompat.animate(mCopyView).scaleX(scaleX).scaleY(scaleY)
                    .setListener(new ViewPropertyAnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(View view) {
                    mIsScaleAnimatorStart = true;
                }

                @Override
                public void onAnimationEnd(View view) {
                    mIsScaleAnimatorStart = false;
                }
            })
            .start();
        }
    }

    /**
     * 移动效果
     */
    private void startTransitionAnimator(float translationX, float translationY) {
        // When the animation ends, the callback gets the final target once and is then cleared, so
        // later drops notify no one until setOnMoveStartCallback runs again; the copies are then
        // removed.
        ViewCompat.animate(mCopyView)
                .translationX(translationX)
                .translationY(translationY)
                .setListener(new ViewPropertyAnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(View view) {
                        if (mOnMoveStartCallback != null) {
                            mOnMoveStartCallback.moveToTargetRect(mTargetRect);
                            mOnMoveStartCallback = null;
                        }
                        removeCopyView();
                    }
                })
                .start();

    }

    public Parcelable getSourceViewData() {
        // Returns the Parcelable stored by addCopyView(View, Parcelable), or null if the copy was
        // added without one.
        return (Parcelable) mCopyView.getTag(R.id.VoyageEditDragHelperTag);
    }
    
}
