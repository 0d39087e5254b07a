// Stand-in for com.yalantis.ucrop.view.UCropView of the uCrop library (Yalantis/uCrop), written
// from the app's calls: a frame holding the crop image view under the crop frame overlay, the
// overlay's frame handed to the image view.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class UCropView extends FrameLayout {
    private GestureCropImageView mGestureCropImageView;
    private final OverlayView mOverlayView;

    public UCropView(Context context) {
        this(context, null);
    }

    public UCropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UCropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mOverlayView = new OverlayView(context);
        addView(mOverlayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mOverlayView.setOverlayViewChangeListener(new OverlayView.OverlayViewChangeListener() {
            @Override
            public void onCropRectUpdated(RectF cropRect) {
                mGestureCropImageView.setCropRect(cropRect);
            }
        });
        resetCropImageView();
    }

    public GestureCropImageView getCropImageView() {
        return mGestureCropImageView;
    }

    public OverlayView getOverlayView() {
        return mOverlayView;
    }

    /**
     * Replaces the crop image view with a new, empty one, dropping its image and transforms.
     */
    public void resetCropImageView() {
        if (mGestureCropImageView != null) {
            removeView(mGestureCropImageView);
        }
        mGestureCropImageView = new GestureCropImageView(getContext());
        addView(mGestureCropImageView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (!mOverlayView.getCropViewRect().isEmpty()) {
            mGestureCropImageView.setCropRect(mOverlayView.getCropViewRect());
        }
    }
}
