package com.evderen.mediaartron.ui.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view whose picture always covers the whole view: it is placed centred at the smallest
 * scale that fills the view, then dragged with one finger, scaled with two and turned by
 * {@link #setDegree}. mImageRect is the picture's rect in view coordinates and mScaleFactor the
 * view pixels per drawable pixel.
 */
public class TransformImageView extends AppCompatImageView {

    protected Matrix mMainMatrix = new Matrix();
    protected RectF mImageRect;
    protected float mScaleFactor = 1.0f;
    /**
     * False until the picture is placed; the next layout then places it again.
     */
    protected boolean isReFix;

    /**
     * A matrix to place the next picture with instead of centring it, used once.
     */
    private Matrix mOtherMatrix;
    private float mLastX, mLastY;
    private float mLastSpacing;

    public TransformImageView(Context context) {
        this(context, null);
    }

    public TransformImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TransformImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        Drawable old = getDrawable();
        super.setImageDrawable(drawable);
        // A new picture is placed afresh at the next layout.
        if (drawable != null && drawable != old) {
            isReFix = false;
            requestLayout();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getDrawable() != null && getWidth() > 0 && getHeight() > 0 && (!isReFix || changed)) {
            initImgPositionAndSize();
        }
    }

    /**
     * Places the picture centred at the smallest scale that covers the view, or with the matrix
     * given to {@link #setOtherMatrix}.
     */
    protected void initImgPositionAndSize() {
        Drawable drawable = getDrawable();
        if (mOtherMatrix != null) {
            mMainMatrix.set(mOtherMatrix);
            mOtherMatrix = null;
            float[] values = new float[9];
            mMainMatrix.getValues(values);
            mScaleFactor = (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
        } else {
            float width = drawable.getIntrinsicWidth();
            float height = drawable.getIntrinsicHeight();
            float scale = Math.max(getWidth() / width, getHeight() / height);
            mMainMatrix.reset();
            mMainMatrix.postScale(scale, scale);
            mMainMatrix.postTranslate((getWidth() - width * scale) / 2, (getHeight() - height * scale) / 2);
            mScaleFactor = scale;
        }
        isReFix = true;
        refreshImageRect();
    }

    /**
     * Maps the drawable through the matrix into mImageRect and shows the matrix.
     */
    protected void refreshImageRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mMainMatrix.mapRect(rect);
        mImageRect = rect;
        setImageMatrix(mMainMatrix);
    }

    public void setOtherMatrix(Matrix matrix) {
        mOtherMatrix = new Matrix(matrix);
    }

    public void setReFix(boolean reFix) {
        isReFix = reFix;
    }

    /**
     * Turns the picture by the given degrees about the view's centre.
     */
    public void setDegree(int degree) {
        if (getDrawable() == null || mImageRect == null) {
            return;
        }
        mMainMatrix.postRotate(degree, getWidth() / 2f, getHeight() / 2f);
        fitToView();
    }

    /**
     * The picture's rotation in degrees, from -180 to 180.
     */
    public float getCurrentRotateDegree() {
        float[] values = new float[9];
        mMainMatrix.getValues(values);
        return (float) -Math.toDegrees(Math.atan2(values[Matrix.MSKEW_X], values[Matrix.MSCALE_X]));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null || mImageRect == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mLastSpacing = spacing(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    scale(event);
                } else {
                    mMainMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                    fitToView();
                }
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Dragging goes on with the finger that stays down.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                mLastX = event.getX(index);
                mLastY = event.getY(index);
                break;
        }
        return true;
    }

    /**
     * Scales by the change of the distance between the first two fingers, about their middle.
     *
     * @return the scale factor after the change.
     */
    protected float scale(MotionEvent event) {
        float spacing = spacing(event);
        if (mLastSpacing > 0 && spacing > 0) {
            float factor = spacing / mLastSpacing;
            mMainMatrix.postScale(factor, factor,
                    (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
            mScaleFactor *= factor;
            fitToView();
        }
        mLastSpacing = spacing;
        return mScaleFactor;
    }

    private float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    /**
     * Scales the picture up about the view's centre until it covers the view, then moves it back
     * over any uncovered edge.
     */
    private void fitToView() {
        refreshImageRect();
        float cover = Math.max(getWidth() / mImageRect.width(), getHeight() / mImageRect.height());
        if (cover > 1) {
            mMainMatrix.postScale(cover, cover, getWidth() / 2f, getHeight() / 2f);
            mScaleFactor *= cover;
            refreshImageRect();
        }
        float dx = 0, dy = 0;
        if (mImageRect.left > 0) {
            dx = -mImageRect.left;
        } else if (mImageRect.right < getWidth()) {
            dx = getWidth() - mImageRect.right;
        }
        if (mImageRect.top > 0) {
            dy = -mImageRect.top;
        } else if (mImageRect.bottom < getHeight()) {
            dy = getHeight() - mImageRect.bottom;
        }
        mMainMatrix.postTranslate(dx, dy);
        refreshImageRect();
    }
}
