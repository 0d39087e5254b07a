/*
 * Shows an editable image under a tinted overlay with a clear rectangular window whose
 * height-to-width ratio comes from initHole, and tells one listener about scale changes. It
 * repeats the members of TransformCustomImageView with its own private overlay and listener
 * fields, and its overrides never call the parent's initHole or setOnScaleChangeListener. So the
 * parent's copies of those fields stay unset: the parent's dispatchDraw finds no bitmap and draws
 * no second overlay, and the parent's scale and initImgPositionAndSize have no listener to call.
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

public class PortraitTransformCustomImageView extends TransformCustomImageView {

    private static final String TAG = "TransformCustomImageVie";

    private int mBackgroundColor;
    private Canvas mEraserCanvas;
    private Paint mEraser;
    private Bitmap mEraserBitmap;
    //The cropping rectangle
    private RectF holeRect;
    private Context mContext;

    public PortraitTransformCustomImageView(Context context) {
        this(context, null);
    }

    public PortraitTransformCustomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PortraitTransformCustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);

        // The refresh is skipped when the drawable is null or the inherited mImageRect has not
        // been set yet.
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

    @Override
    public void recovery() {
        isReFix = false;
        requestLayout();
    }

    @Override
    public RectF getImageRectF() {
        return mImageRect;
    }

    @Override
    public Matrix getEditImageMatrix() {
        return mMainMatrix;
    }


    float[] mMatrixValues = new float[9];

    @Override
    protected float scale(MotionEvent event) {
        // super.scale runs TransformCustomImageView.scale, whose own listener is never set on this
        // object, so the callback below is the only one per scale step.
        float mScaleFactor = super.scale(event);
        if (mOnScaleChangeListener != null) {
            mOnScaleChangeListener.onScale(this, mScaleFactor);
        }

        return mScaleFactor;
    }

    /**
     * Listens to any scale changes to this {@link PortraitTransformCustomImageView}.
     */
    private OnScaleChangeListener mOnScaleChangeListener;

    /**
     * Sets an {@link OnScaleChangeListener} to this {@link PortraitTransformCustomImageView}
     *
     * @param onScaleChangeListener the scale change listener to set.
     */
    @Override
    public void setOnScaleChangeListener(OnScaleChangeListener onScaleChangeListener) {
        // Kept only in this class's field and not passed to super, which is what stops the parent
        // from firing a second callback.
        mOnScaleChangeListener = onScaleChangeListener;
    }

    @Override
    public void setScaleFactor(float mScaleFactor) {
        this.mScaleFactor = mScaleFactor;
    }

    @Override
    public float getScaleFactor() {
        return mScaleFactor;
    }

    @Override
    protected void initImgPositionAndSize() {
        super.initImgPositionAndSize();

        if (mOnScaleChangeListener != null) {
            mOnScaleChangeListener.onScale(this, getScaleFactor());
        }
    }

    @Override
    public void initHole(float mHoleH, float mHoleW) {
        Log.d(TAG, "initHole: hole h:" + mHoleH + " w:" + mHoleW);
        // Clears the will-not-draw flag so that drawing reaches dispatchDraw, where the overlay is
        // painted.
        setWillNotDraw(false);
        mBackgroundColor = ContextCompat.getColor(mContext, R.color.white_80);
        float destinationWaitingWhiteSpaceBetween;

        //Image capture parameters
        //The ratio of height to width of the hole
        float destinationImgAspectRatio;
        float density = mContext.getResources().getDisplayMetrics().density;
        // This is 0 for any density, so the hole in the else branch stays centred.
        destinationWaitingWhiteSpaceBetween = 0 * density;
        Point screenSize = new Point();
        screenSize.x = getMeasuredWidth();
        screenSize.y = getMeasuredHeight();
        destinationImgAspectRatio = mHoleH / mHoleW;
        // Each call replaces the bitmap with one the size of the current measured size. Before
        // measuring, both sizes are 0 and Bitmap.createBitmap throws.
        mEraserBitmap = Bitmap.createBitmap(screenSize.x, screenSize.y, Bitmap.Config.ARGB_8888);
        mEraserCanvas = new Canvas(mEraserBitmap);
        mEraser = new Paint();
        mEraser.setColor(0xFFFFFFFF);
        // CLEAR turns whatever this paint covers transparent, whatever colour the paint has, and
        // that is how the window is cut.
        mEraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mEraser.setFlags(Paint.ANTI_ALIAS_FLAG);

        float multi = destinationImgAspectRatio * screenSize.x;
        // With a 1080x1920 view and hole h 4, w 3, multi is 1440 < 1920, so the hole spans the
        // full width from y 240 to 1680. In a 1080x1200 view, multi 1440 is not below 1200, so mH
        // is 900 and the hole spans the full height from x 90 to 990.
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
        // Resetting to transparent before the fill keeps a translucent colour from stacking up
        // over repeated frames.
        mEraserBitmap.eraseColor(Color.TRANSPARENT);
        mEraserCanvas.drawColor(mBackgroundColor);
        // This must come after the fill, or the fill would cover the hole again.
        mEraserCanvas.drawRect(holeRect, mEraser);
        // Draw the overlay with the hole cut out
        canvas.drawBitmap(mEraserBitmap, 0, 0, null);
    }
}
