/*
 * Checks the home tab and the product tab against the server rule's shop data for a signed-in
 * member. The home tab shows four hot products with their starting prices, the lower carousels,
 * and a tutorial that opens the video player. The product tab lists twelve products, and tapping
 * one opens its detail with the name and type code in the intent.
 */
package com.evderen.mediaartron.ui.fragment.custom;

import static com.evderen.mediaartron.testing.AppScreens.freshApp;
import static com.evderen.mediaartron.testing.AppScreens.next;
import static com.evderen.mediaartron.testing.AppScreens.openTab;
import static com.evderen.mediaartron.testing.AppScreens.signedIn;
import static com.evderen.mediaartron.testing.AppScreens.startMain;
import static com.evderen.mediaartron.testing.AppScreens.tap;
import static com.evderen.mediaartron.testing.Views.count;
import static com.evderen.mediaartron.testing.Views.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.testing.ServerRule;
import com.evderen.mediaartron.testing.Ui;
import com.evderen.mediaartron.ui.activity.HomeDetailActivity;
import com.evderen.mediaartron.ui.activity.MainActivity;
import com.evderen.mediaartron.ui.activity.VideoPlayActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeContentTest {

    @Rule
    public final ServerRule shop = new ServerRule();

    @Before
    public void setUp() throws Exception {
        freshApp();
        signedIn(shop, "13800009001", "secret");
    }

    @Test
    public void homeShowsTheShopAndMoreGoodsListsEveryProduct() {
        MainActivity main = startMain();

        // The hot products, one line per type, with the prices of their first SKU.
        Ui.waitUntil("hot products", () -> count(main, R.id.rv_recommend) > 0);
        // Four rows, one per product type, each showing the name and the lowest price of its first
        // SKU.
        assertEquals(4, count(main, R.id.rv_recommend));
        assertEquals(Arrays.asList("照片", "￥39/起"), Ui.shownTexts(row(main, R.id.rv_recommend, 0)));
        assertEquals(Arrays.asList("框画", "￥199/起"), Ui.shownTexts(row(main, R.id.rv_recommend, 1)));
        // The carousels of the lower position, with the pages added for wrapping around.
        ViewPager bottom = main.findViewById(R.id.bottom_banner_vp);
        // The adapter is set later than the first layout, so the wait tolerates a null adapter
        // first.
        Ui.waitUntil("carousels", () -> bottom.getAdapter() != null && bottom.getAdapter().getCount() == 4);

        // A tutorial video plays.
        tap(row(main, R.id.rv_lesson, 0));
        VideoPlayActivity video = next(main, VideoPlayActivity.class);
        // The player receives the video address in the Url extra.
        assertTrue(video.getIntent().getStringExtra("Url").endsWith("composing.mp4"));
        // Finishing the player returns control to the main screen for the product tab.
        video.finish();

        // The product tab lists the first SKU of every product.
        openTab(main, 1);
        Ui.waitUntil("more goods", () -> count(main, R.id.rv_content) == 12);
        // Row 1 is the framed picture, whose detail intent carries the name 框画 and the type code
        // kuanghua.
        tap(row(main, R.id.rv_content, 1));
        HomeDetailActivity detail = next(main, HomeDetailActivity.class);
        assertEquals("框画", detail.getIntent().getStringExtra(HomeDetailActivity.NAME));
        assertEquals("kuanghua", detail.getIntent().getStringExtra(HomeDetailActivity.WORKS_TYPE_CODE));
    }
}
