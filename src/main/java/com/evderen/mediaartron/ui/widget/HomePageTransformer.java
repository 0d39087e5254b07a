package com.evderen.mediaartron.ui.widget;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Shrinks and fades the home banner's pages as they move away from the centre.
 */
public class HomePageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.6f;

    @Override
    public void transformPage(View page, float position) {
        float distance = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * distance);
    }
}
