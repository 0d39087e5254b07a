/*
 * Image view that can set its height from its measured width and a width-to-height ratio, given by
 * a layout attribute or by setRatio.
 */
package com.evderen.mediaartron.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.evderen.mediaartron.R;

public class RatioImageView extends AppCompatImageView {

    private float mRatio = 0.0f;

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView);
        // Only this constructor reads the attribute: the first entry of the RatioImageView
        // styleable, or 0 when it is absent.
        mRatio = typedArray.getFloat(0, 0);
        typedArray.recycle();
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRatio(float ratio){
        this.mRatio = ratio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        int measureHeight = heightMeasureSpec;
        if (mRatio != 0.0f) {
            // The height is made exactly width / ratio, truncated. For example, width 600 at ratio
            // 1.5 gives 400. A ratio of 0 keeps the parent's height spec.
            measureHeight =  MeasureSpec.makeMeasureSpec(((int) (specSize / mRatio)), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, measureHeight);
    }
}
