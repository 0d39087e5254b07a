// Stand-in for com.yalantis.ucrop.view.OverlayView of the uCrop library (Yalantis/uCrop),
// written from the app's calls: the crop frame drawn over the image, centred with the target
// aspect ratio, the area outside it dimmed.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Unlike uCrop's OverlayView, this stub has no touch handling, so the frame cannot be dragged or
 * resized; uCrop can resize it in free-style crop mode.
 */
public class OverlayView extends View {

    interface OverlayViewChangeListener {
        void onCropRectUpdated(RectF cropRect);
    }

    private final RectF mCropViewRect = new RectF();
    /** Width over height of the frame; 0 or less fills the whole content area. */
    private float mTargetAspectRatio;
    private boolean mShowCropGrid = true;
    private int mDimmedColor = 0x8C000000;
    private final Paint mDimmedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mDimmedPath = new Path();
    private OverlayViewChangeListener mListener;

    public OverlayView(Context context) {
        this(context, null);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStrokeWidth(density);
        mGridPaint.setStyle(Paint.Style.STROKE);
        mGridPaint.setColor(0x80FFFFFF);
        mGridPaint.setStrokeWidth(density / 2);
        mDimmedPath.setFillType(Path.FillType.EVEN_ODD);
    }

    void setOverlayViewChangeListener(OverlayViewChangeListener listener) {
        mListener = listener;
    }

    public RectF getCropViewRect() {
        return mCropViewRect;
    }

    public void setShowCropGrid(boolean showCropGrid) {
        mShowCropGrid = showCropGrid;
        invalidate();
    }

    public void setDimmedColor(int dimmedColor) {
        mDimmedColor = dimmedColor;
        invalidate();
    }

    public void setTargetAspectRatio(float targetAspectRatio) {
        mTargetAspectRatio = targetAspectRatio;
        updateCropViewRect();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateCropViewRect();
    }

    /**
     * The largest frame of the target aspect ratio that fits inside the padding, centred.
     */
    private void updateCropViewRect() {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - left - getPaddingRight();
        float height = getHeight() - top - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        if (mTargetAspectRatio > 0) {
            float frameHeight = width / mTargetAspectRatio;
            if (frameHeight > height) {
                float frameWidth = height * mTargetAspectRatio;
                left += (width - frameWidth) / 2;
                width = frameWidth;
            } else {
                top += (height - frameHeight) / 2;
                height = frameHeight;
            }
        }
        mCropViewRect.set(left, top, left + width, top + height);
        mDimmedPath.reset();
        mDimmedPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        mDimmedPath.addRect(mCropViewRect, Path.Direction.CW);
        invalidate();
        if (mListener != null) {
            mListener.onCropRectUpdated(new RectF(mCropViewRect));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCropViewRect.isEmpty()) {
            return;
        }
        mDimmedPaint.setColor(mDimmedColor);
        canvas.drawPath(mDimmedPath, mDimmedPaint);
        if (mShowCropGrid) {
            // The grid here is fixed at thirds, two lines each way; uCrop's OverlayView takes its
            // row and column counts from setters.
            for (int i = 1; i < 3; i++) {
                float x = mCropViewRect.left + mCropViewRect.width() * i / 3;
                float y = mCropViewRect.top + mCropViewRect.height() * i / 3;
                canvas.drawLine(x, mCropViewRect.top, x, mCropViewRect.bottom, mGridPaint);
                canvas.drawLine(mCropViewRect.left, y, mCropViewRect.right, y, mGridPaint);
            }
        }
        canvas.drawRect(mCropViewRect, mFramePaint);
    }
}
