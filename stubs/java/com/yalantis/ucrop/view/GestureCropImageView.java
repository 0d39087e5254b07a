// Stand-in for com.yalantis.ucrop.view.GestureCropImageView of the uCrop library
// (Yalantis/uCrop), written from the app's calls: the image under the crop frame. It keeps the
// image covering the frame, moves, scales and rotates it with gestures, and writes the framed
// part to a file.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.yalantis.ucrop.callback.BitmapCropCallback;

import java.io.IOException;
import java.io.OutputStream;

public class GestureCropImageView extends TransformImageView {
    /** How far the image may be enlarged past the scale that just covers the frame. */
    private static final float MAX_SCALE_MULTIPLIER = 10f;

    /** The crop frame in this view's coordinates. */
    private final RectF mCropRect = new RectF();
    private float mMaxScale = Float.MAX_VALUE;
    private boolean mRotateEnabled = true;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private float mLastFingerAngle;

    public GestureCropImageView(Context context) {
        this(context, null);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureCropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = Math.min(detector.getScaleFactor(), mMaxScale / getCurrentScale());
                postScale(factor, detector.getFocusX() - getPaddingLeft(), detector.getFocusY() - getPaddingTop());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                postTranslate(-distanceX, -distanceY);
                return true;
            }
        });
    }

    /**
     * @param cropRect the crop frame in this view's coordinates.
     */
    public void setCropRect(RectF cropRect) {
        mCropRect.set(cropRect);
        if (isImageLaidOut()) {
            setImageToWrapCropBounds();
        } else {
            layOutImage();
        }
    }

    public void setRotateEnabled(boolean rotateEnabled) {
        mRotateEnabled = rotateEnabled;
    }

    /** The crop frame in the matrix's coordinates, which start inside the padding. */
    private RectF getContentCropRect() {
        RectF rect = new RectF(mCropRect);
        rect.offset(-getPaddingLeft(), -getPaddingTop());
        return rect;
    }

    /**
     * Scales the image to just cover the frame and centres it there.
     */
    @Override
    protected boolean placeImage() {
        Drawable drawable = getDrawable();
        if (mCropRect.isEmpty()) {
            return false;
        }
        RectF crop = getContentCropRect();
        float width = drawable.getIntrinsicWidth();
        float height = drawable.getIntrinsicHeight();
        float scale = Math.max(crop.width() / width, crop.height() / height);
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(crop.centerX() - width * scale / 2, crop.centerY() - height * scale / 2);
        mMaxScale = scale * MAX_SCALE_MULTIPLIER;
        setImageMatrix(matrix);
        return true;
    }

    /**
     * Rotates the image about the centre of the crop frame.
     */
    public void postRotate(float deltaAngle) {
        RectF crop = getContentCropRect();
        postRotate(deltaAngle, crop.centerX(), crop.centerY());
    }

    /**
     * Enlarges and moves the image as little as needed so that it covers the whole crop frame.
     */
    public void setImageToWrapCropBounds() {
        Drawable drawable = getDrawable();
        if (drawable == null || mCropRect.isEmpty()) {
            return;
        }
        RectF crop = getContentCropRect();
        float width = drawable.getIntrinsicWidth();
        float height = drawable.getIntrinsicHeight();
        RectF local = getCropInImage(crop);
        float scaleUp = Math.max(local.width() / width, local.height() / height);
        if (scaleUp > 1f) {
            mCurrentImageMatrix.postScale(scaleUp, scaleUp, crop.centerX(), crop.centerY());
            local = getCropInImage(crop);
        }
        // How far the frame sticks out of the image, in image pixels.
        float[] shift = new float[2];
        if (local.left < 0) {
            shift[0] = local.left;
        } else if (local.right > width) {
            shift[0] = local.right - width;
        }
        if (local.top < 0) {
            shift[1] = local.top;
        } else if (local.bottom > height) {
            shift[1] = local.bottom - height;
        }
        mCurrentImageMatrix.mapVectors(shift);
        mCurrentImageMatrix.postTranslate(shift[0], shift[1]);
        setImageMatrix(mCurrentImageMatrix);
    }

    /** Bounds of the given frame in the image's own pixels. */
    private RectF getCropInImage(RectF crop) {
        Matrix inverse = new Matrix();
        mCurrentImageMatrix.invert(inverse);
        RectF local = new RectF(crop);
        inverse.mapRect(local);
        return local;
    }

    /**
     * Writes the part of the image inside the crop frame, at the loaded image's resolution, to
     * the output Uri given to setImageUri, then reports to the callback.
     */
    public void cropAndSaveImage(Bitmap.CompressFormat compressFormat, int compressQuality, BitmapCropCallback callback) {
        Drawable drawable = getDrawable();
        if (!(drawable instanceof BitmapDrawable) || mOutputUri == null || mCropRect.isEmpty()) {
            callback.onCropFailure(new IllegalStateException("no image or output to crop"));
            return;
        }
        Bitmap source = ((BitmapDrawable) drawable).getBitmap();
        RectF crop = getContentCropRect();
        float scale = getCurrentScale();
        int width = Math.max(1, Math.round(crop.width() / scale));
        int height = Math.max(1, Math.round(crop.height() / scale));
        Matrix matrix = new Matrix(mCurrentImageMatrix);
        matrix.postTranslate(-crop.left, -crop.top);
        matrix.postScale(1f / scale, 1f / scale);
        Bitmap cropped = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(cropped).drawBitmap(source, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        RectF local = getCropInImage(crop);
        try (OutputStream out = openOutput(mOutputUri)) {
            cropped.compress(compressFormat, compressQuality, out);
        } catch (IOException | RuntimeException e) {
            callback.onCropFailure(e);
            return;
        } finally {
            cropped.recycle();
        }
        callback.onBitmapCropped(mOutputUri, Math.round(local.left), Math.round(local.top), width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return false;
        }
        mGestureDetector.onTouchEvent(event);
        mScaleDetector.onTouchEvent(event);
        if (mRotateEnabled && event.getPointerCount() > 1) {
            float angle = getFingerAngle(event);
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                postRotate(angle - mLastFingerAngle,
                        (event.getX(0) + event.getX(1)) / 2 - getPaddingLeft(),
                        (event.getY(0) + event.getY(1)) / 2 - getPaddingTop());
            }
            mLastFingerAngle = angle;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            setImageToWrapCropBounds();
        }
        return true;
    }

    private static float getFingerAngle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
