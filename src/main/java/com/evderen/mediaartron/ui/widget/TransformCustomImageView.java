/*
 * Adds two things to the transformable image view: a tinted overlay with a clear rectangular
 * window, and a listener told the scale after each scale step and after the image's first
 * placement. initHole must run after the view is measured. It sizes an offscreen bitmap to the
 * view and fits the largest centred rectangle with the requested height-to-width ratio.
 * dispatchDraw then repaints that bitmap over the drawn children on every frame. Until initHole
 * runs, no overlay is drawn.
 */
package com.evderen.mediaartron.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;

import com.evderen.mediaartron.R;

public class TransformCustomImageView extends TransformImageView {

    private static final String TAG = "TransformCustomImageVie";

    private int mBackgroundColor;
    private Canvas mEraserCanvas;
    private Paint mEraser;
    /**
     * Null until initHole runs; dispatchDraw takes null as the sign to skip the overlay.
     */
    private Bitmap mEraserBitmap;
    //The cropping rectangle
    private RectF holeRect;
    private Context mContext;

    public TransformCustomImageView(Context context) {
        this(context, null);
    }

    public TransformCustomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TransformCustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);

        // The refresh is skipped when the drawable is null or the inherited mImageRect does not
        // exist yet.
        if (drawable != null && mImageRect != null) {
            refreshImageRect();
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);

        if (bm != null && mImageRect != null) {
            refreshImageRect();
        }
    }

    public void recovery() {
        isReFix = false;
        requestLayout();
    }

    public RectF getImageRectF() {
        return mImageRect;
    }

    /**
     * Returns the inherited matrix object itself, so a caller that changes it changes this view's
     * matrix.
     */
    public Matrix getEditImageMatrix() {
        return mMainMatrix;
    }


    float[] mMatrixValues = new float[9];

    @Override
    protected float scale(MotionEvent event) {
        // Takes the factor the base class computes for this event and hands it to the listener,
        // then returns it unchanged.
        float mScaleFactor = super.scale(event);
        if (mOnScaleChangeListener != null) {
            mOnScaleChangeListener.onScale(this, mScaleFactor);
        }

        return mScaleFactor;
    }

    /**
     * Listens to any scale changes to this {@link TransformCustomImageView}.
     */
    private OnScaleChangeListener mOnScaleChangeListener;

    /**
     * Sets an {@link OnScaleChangeListener} to this {@link TransformCustomImageView}
     *
     * @param onScaleChangeListener the scale change listener to set.
     */
    public void setOnScaleChangeListener(OnScaleChangeListener onScaleChangeListener) {
        mOnScaleChangeListener = onScaleChangeListener;
    }

    public void setScaleFactor(float mScaleFactor) {
        this.mScaleFactor = mScaleFactor;
    }

    public float getScaleFactor() {
        return mScaleFactor;
    }

    @Override
    protected void initImgPositionAndSize() {
        super.initImgPositionAndSize();

        // Reports the starting scale once the base class has set the image's first position and
        // size.
        if (mOnScaleChangeListener != null) {
            mOnScaleChangeListener.onScale(this, getScaleFactor());
        }
    }

    public void initHole(float mHoleH, float mHoleW) {
        Log.d(TAG, "initHole: hole h:" + mHoleH + " w:" + mHoleW);
        setWillNotDraw(false);
        mBackgroundColor = ContextCompat.getColor(mContext, R.color.white_80);
        float destinationWaitingWhiteSpaceBetween;

        //Image capture parameters
        //The ratio of height to width of the hole
        float destinationImgAspectRatio;
        float density = mContext.getResources().getDisplayMetrics().density;
        destinationWaitingWhiteSpaceBetween = 0 * density;
        Point screenSize = new Point();
        screenSize.x = getMeasuredWidth();
        screenSize.y = getMeasuredHeight();
        // A zero mHoleW with a positive mHoleH makes this infinite, which sends the fit to the
        // else branch with a zero-width hole.
        destinationImgAspectRatio = mHoleH / mHoleW;
        // The bitmap is replaced on every call. An unmeasured view is 0 x 0, and
        // Bitmap.createBitmap throws for that.
        mEraserBitmap = Bitmap.createBitmap(screenSize.x, screenSize.y, Bitmap.Config.ARGB_8888);
        mEraserCanvas = new Canvas(mEraserBitmap);
        mEraser = new Paint();
        mEraser.setColor(0xFFFFFFFF);
        mEraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mEraser.setFlags(Paint.ANTI_ALIAS_FLAG);

        float multi = destinationImgAspectRatio * screenSize.x;
        // In a 720x1280 view, a square hole gives multi 720 < 1280, so it spans the full width
        // from y 280 to 1000. A hole of h 2, w 1 gives multi 1440, so mH is 640 and it spans the
        // full height from x 40 to 680.
        if (multi < screenSize.y) {
            float dis = multi / 2;
            holeRect = new RectF(0, (screenSize.y / 2.0f) - dis, screenSize.x, (screenSize.y / 2.0f) + dis);
        } else {
            float mH = screenSize.y / destinationImgAspectRatio;
            holeRect = new RectF((screenSize.x - mH) / 2, 0, (screenSize.x / 2.0f) + mH / 2 - destinationWaitingWhiteSpaceBetween, screenSize.y);
        }

        Log.d(TAG, "ViewMeasured H: " + screenSize.y + " W:" + screenSize.x);
        Log.d(TAG, "hole rect: " + holeRect.toString());
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mEraserBitmap == null) {
            return;
        }
        // Order matters here. First reset to transparent so a translucent fill doesn't stack over
        // frames. Then fill. Then the CLEAR paint empties the hole so the children show through.
        mEraserBitmap.eraseColor(Color.TRANSPARENT);
        mEraserCanvas.drawColor(mBackgroundColor);
        mEraserCanvas.drawRect(holeRect, mEraser);
        // Draw the overlay with the hole cut out
        canvas.drawBitmap(mEraserBitmap, 0, 0, null);
    }

    /**
     * Interface for callbacks when a scale change occurs.
     */
    public interface OnScaleChangeListener {

        /**
         * Callback for when the scale changes.
         *
         * @param view        the {@link TransformCustomImageView}
         * @param scaleFactor the amount the view was scaled by.
         */
        void onScale(TransformCustomImageView view, float scaleFactor);
    }
}
