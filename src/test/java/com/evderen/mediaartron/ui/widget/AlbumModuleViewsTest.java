/*
 * Robolectric tests that build each senior and paperback template view in a plain activity and
 * compare what it lays out with the counts declared on the template enums. Senior pages must
 * create as many picture slots and captions as their type counts. Paperback pages, sized from the
 * page size in the template's name, must also give each slot an aspect ratio within 10% of its
 * frame's.
 */
package com.evderen.mediaartron.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evderen.mediaartron.base.AppBaseApplication;
import com.evderen.mediaartron.data.entity.PaperbackModuleType;
import com.evderen.mediaartron.data.entity.SeniorModuleType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The album pages: every template shows as many picture slots and captions as it is counted to
 * hold, and a paperback slot has the shape of the frame its picture is cut to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppBaseApplication.class)
public class AlbumModuleViewsTest {

    /**
     * JUnit creates a new test instance for each test method, so each test has its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Sets a new root each call so only the current page is attached; idling the main looper runs
     * the pending layout, so slot sizes are set before they are read.
     */
    private void show(View page, int width, int height) {
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        root.addView(page, new FrameLayout.LayoutParams(width, height));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void seniorTemplatesShowTheirSlotsAndCaptions() {
        // One page view per template type; failure messages carry the type's name.
        for (SeniorModuleType type : SeniorModuleType.values()) {
            SeniorModuleView page = new SeniorModuleView(activity);
            page.setModuleType(type);
            show(page, 300, 300);
            assertEquals(type.name(), type.getPicCount(), page.getContentImage().size());
            assertEquals(type.name(), type.getTextCount(), page.getContentText().size());
        }
    }

    /** The page size a paperback template belongs to, from its name: 210x210 unless suffixed. */
    private static String size(PaperbackModuleType type) {
        // Matches by suffix: a name ending in 210_285 gives "210x285", and a name with none of the
        // four suffixes gives "210x210".
        for (String size : new String[]{"145_210", "210_145", "210_285", "285_210"}) {
            if (type.name().endsWith(size)) {
                return size.replace('_', 'x');
            }
        }
        return "210x210";
    }

    @Test
    public void paperbackTemplatesOfEverySizeShowSlotsShapedLikeTheirFrames() {
        for (PaperbackModuleType type : PaperbackModuleType.values()) {
            // Null is skipped; every other paperback type is checked.
            if (type == PaperbackModuleType.Null) {
                continue;
            }
            String size = size(type);
            String[] mm = size.split("x");
            PaperbackAlbumModuleView page = new PaperbackAlbumModuleView(activity);
            page.setModuleType(type, size);
            // Width 400 and height from the page's ratio: 210x285 gives 400 * 285 / 210 = 542.86,
            // rounded to 543.
            show(page, 400, Math.round(400 * Float.parseFloat(mm[1]) / Float.parseFloat(mm[0])));

            assertEquals(type.name(), type.getPicCount(), page.getContentImage().size());
            for (int i = 0; i < type.getPicCount(); i++) {
                ImageView slot = page.getContentImage().get(i);
                // Passes when the shown ratio is within 10% of the frame's; for example, shown
                // 1.05 against a frame of 1.0 gives 0.05.
                float shown = slot.getWidth() / (float) slot.getHeight();
                float frame = type.getWidth(i) / type.getHeight(i);
                assertTrue(type.name() + " slot " + i + ": " + slot.getWidth() + "x" + slot.getHeight()
                        + " for a frame of " + type.getWidth(i) + "x" + type.getHeight(i),
                        Math.abs(shown / frame - 1) < 0.1f);
            }
        }
    }
}
