/*
 * Robolectric tests that check the app's string resources load under the test runner and that
 * CommonUtils.numberToCH writes integers as Chinese numerals, across tens and hundreds.
 */
package com.evderen.mediaartron.util;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.evderen.mediaartron.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    @Test
    public void appResourcesLoad() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("MediaArtron", context.getString(R.string.app_name));
    }

    @Test
    public void numberToChineseWritesTensAndHundreds() {
        assertEquals("十二", CommonUtils.numberToCH(12));
        assertEquals("二十五", CommonUtils.numberToCH(25));
        // 105 has no tens digit, so the expected text puts 零 between the hundreds and the units.
        assertEquals("一百零五", CommonUtils.numberToCH(105));
    }
}
