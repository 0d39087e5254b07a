package com.evderen.mediaartron.data.production;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.evderen.mediaartron.ui.widget.TransformCustomImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules a print rests on: whether a picture has pixels enough for its size, the right angle a
 * turned picture is printed at, and the part of the picture the edit view crops.
 */
@RunWith(RobolectricTestRunner.class)
public class SuitableSizeHelperTest {

    private final SuitableSizeHelper helper = SuitableSizeHelper.getHelper();

    @Test
    public void aPictureNeedsSeventyTwoPixelsAnInchOnBothSides() {
        // 100 mm is 283.46 pixels at 72 an inch, 50 mm 141.73.
        assertTrue(helper.isSuitableSize(100, 50, 284, 142));
        assertFalse(helper.isSuitableSize(100, 50, 283, 142));
        assertFalse(helper.isSuitableSize(100, 50, 284, 141));
        // A picture of unknown size is let through.
        assertTrue(helper.isSuitableSize(100, 50, 0, 0));
    }

    @Test
    public void aTurnedPictureIsPrintedAtTheNearestRightAngle() {
        assertEquals(0f, helper.getSuitableDegree(45.9f), 0f);
        assertEquals(90f, helper.getSuitableDegree(46f), 0f);
        assertEquals(-90f, helper.getSuitableDegree(-135f), 0f);
        assertEquals(180f, helper.getSuitableDegree(136f), 0f);
        assertEquals(180f, helper.getSuitableDegree(-170f), 0f);
    }

    @Test
    public void theEditViewCropsWhatItShowsOfThePicture() {
        // A 300 x 200 picture in a square view: the centred 200 x 200.
        TransformCustomImageView view = new TransformCustomImageView(RuntimeEnvironment.getApplication());
        view.setImageDrawable(new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(),
                Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888)));
        layOut(view);
        assertArrayEquals(new float[]{50, 0, 200, 200}, helper.getImageSize(view, 0), 0.01f);

        // Moved as far right as it goes, and further: its left edge stays at the view's.
        drag(view, 200);
        assertArrayEquals(new float[]{0, 0, 200, 200}, helper.getImageSize(view, 0), 0.01f);

        // Turned a right angle: the crop is taken in the turned picture, 200 wide and 300 high.
        view.recovery();
        layOut(view);
        view.setDegree(90);
        float degree = helper.getSuitableDegree(view.getCurrentRotateDegree());
        assertEquals(90f, degree, 0f);
        assertArrayEquals(new float[]{0, 50, 200, 200}, helper.getImageSize(view, degree), 0.01f);
    }

    /** The layout pass the view asks for. */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 150, 150);
    }

    private static void drag(View view, float dx) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 75, 75, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 75 + dx, 75, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 75 + dx, 75, 0));
    }
}
