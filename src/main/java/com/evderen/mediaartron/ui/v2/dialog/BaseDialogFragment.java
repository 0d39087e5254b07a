/*
 * onCreateView hands the inflater and container to setContent, whose setContentView call fills
 * mParentView, and that view becomes the dialog's view. onViewCreated then runs initData and, only
 * if it returns true, initView. onStart sizes the window and places it either by gravity and top
 * margin or beside the align view. The size, gravity, align and margin setters are read only in
 * onStart, so they apply when set before the dialog starts. Clicks on the views passed to
 * setBaseOnClickListener all go through one listener to baseOnClickListener.
 */
package com.evderen.mediaartron.ui.v2.dialog;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Base of the builder's dialogs. A subclass sets its layout in setContent, finds its views in
 * initView, and is placed either by gravity or next to an align view.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /** Align-type bits: centre on the align view horizontally (else left edges meet). */
    public static final int ALIGN_CENTER_HORIZONTAL = 1;
    /** Above the align view. */
    public static final int ALIGN_ABOVE = 2;
    /** Below the align view. */
    public static final int ALIGN_BELOW = 4;
    /** Over the align view's lower edge, bottom edges meeting. */
    public static final int ALIGN_BOTTOM = 8;

    /**
     * setContent must fill this through setContentView, because onCreateView returns it and
     * findSubViewById and the align placement read it.
     */
    protected View mParentView;
    /**
     * When above 0, these override the sizes given to setWindowWidth and setWindowHeight.
     */
    protected int mParentViewWidth;
    protected int mParentViewHeight;

    private LayoutInflater mInflater;
    private ViewGroup mContainer;
    private int mWindowGravity = Gravity.CENTER;
    private int mWindowWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mWindowHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private View mAlignView;
    private int mAlignType;
    private int mMarginTop;

    private final View.OnClickListener mBaseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            baseOnClickListener(v);
        }
    };

    /**
     * Sets the layout through setContentView.
     */
    protected abstract void setContent();

    protected abstract void initView();

    /**
     * Returns false when there is nothing to show; the dialog then closes at once.
     */
    protected abstract boolean initData();

    protected void setContentView(int layoutId) {
        // The view is inflated against the container for its layout params but is not attached;
        // the fragment attaches the returned view.
        mParentView = mInflater.inflate(layoutId, mContainer, false);
    }

    protected View findSubViewById(int id) {
        return mParentView.findViewById(id);
    }

    protected void setBaseOnClickListener(View... views) {
        for (View view : views) {
            view.setOnClickListener(mBaseClickListener);
        }
    }

    protected void baseOnClickListener(View view) {
    }

    public void setWindowGravity(int gravity) {
        mWindowGravity = gravity;
    }

    public void setWindowWidth(int width) {
        mWindowWidth = width;
    }

    public void setWindowHeight(int height) {
        mWindowHeight = height;
    }

    public void setAlignView(View alignView) {
        mAlignView = alignView;
    }

    public void setAlignType(int alignType) {
        mAlignType = alignType;
    }

    public void setMarginTop(int marginTop) {
        mMarginTop = marginTop;
    }

    public void show(FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), getClass().getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        mContainer = container;
        setContent();
        return mParentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData runs before initView, so initView can rely on what initData loaded.
        // dismissAllowingStateLoss lets the dialog close even after its state has been saved.
        if (!initData()) {
            dismissAllowingStateLoss();
            return;
        }
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        int width = mParentViewWidth > 0 ? mParentViewWidth : mWindowWidth;
        int height = mParentViewHeight > 0 ? mParentViewHeight : mWindowHeight;
        window.setLayout(width, height);
        WindowManager.LayoutParams params = window.getAttributes();
        if (mAlignView == null) {
            params.gravity = mWindowGravity;
            params.y = mMarginTop;
        } else {
            placeNextToAlignView(params, width, height);
        }
        window.setAttributes(params);
    }

    private void placeNextToAlignView(WindowManager.LayoutParams params, int width, int height) {
        // WRAP_CONTENT and MATCH_PARENT are negative, so the view is measured unconstrained to get
        // real pixel sizes for the offsets below.
        if (width <= 0 || height <= 0) {
            mParentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            if (width <= 0) {
                width = mParentView.getMeasuredWidth();
            }
            if (height <= 0) {
                height = mParentView.getMeasuredHeight();
            }
        }
        int[] location = new int[2];
        mAlignView.getLocationOnScreen(location);
        Rect frame = new Rect();
        mAlignView.getWindowVisibleDisplayFrame(frame);
        int x = location[0];
        if ((mAlignType & ALIGN_CENTER_HORIZONTAL) != 0) {
            // For example, with the align view at x 100 and 200 wide and the dialog 120 wide, x =
            // 100 + (200 - 120) / 2 = 140.
            x += (mAlignView.getWidth() - width) / 2;
        }
        // The screen y minus the top of the visible display frame, so y is measured from that
        // frame's top rather than from the screen's.
        int y = location[1] - frame.top;
        // Only one vertical bit takes effect, checked in the order above, below, bottom. With none
        // set, the dialog's top meets the align view's top.
        if ((mAlignType & ALIGN_ABOVE) != 0) {
            y -= height;
        } else if ((mAlignType & ALIGN_BELOW) != 0) {
            y += mAlignView.getHeight();
        } else if ((mAlignType & ALIGN_BOTTOM) != 0) {
            y += mAlignView.getHeight() - height;
        }
        params.gravity = Gravity.TOP | Gravity.START;
        // Clamped at 0 so that a centred dialog wider than an align view near the left edge is not
        // pushed off screen.
        params.x = Math.max(x, 0);
        params.y = Math.max(y + mMarginTop, 0);
    }
}
