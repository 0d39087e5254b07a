/*
 * Makes a 框画 framed picture at the third size of the size pager and follows it to the cart. One
 * device picture is picked into the frame through PosterFlowTest.pick. The next step shows a check
 * dialog to agree to, and the bottom sheet adds the works to the cart. The assertions read the
 * shared SuitableSizeHelper works, ShoppingCartFragment's static model code and the cart fetched
 * from the test server; all must reflect 500X500 rather than the first size. shownFrame finds the
 * visible size page, so the frame tapped belongs to that size.
 */
package com.evderen.mediaartron.ui.fragment.made.single;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.AppBaseApplication;
import com.evderen.mediaartron.data.entity.ShoppingCartItemData;
import com.evderen.mediaartron.data.entity.Works;
import com.evderen.mediaartron.data.production.SuitableSizeHelper;
import com.evderen.mediaartron.testing.AppScreens;
import com.evderen.mediaartron.testing.ServerRule;
import com.evderen.mediaartron.testing.ShopSteps;
import com.evderen.mediaartron.testing.Ui;
import com.evderen.mediaartron.ui.activity.CustomMadeActivity;
import com.evderen.mediaartron.ui.activity.HomeDetailActivity;
import com.evderen.mediaartron.ui.activity.PictureSelectionActivity;
import com.evderen.mediaartron.ui.activity.ShoppingCartActivity;
import com.evderen.mediaartron.ui.fragment.factory.CustomFragmentFactory;
import com.evderen.mediaartron.ui.fragment.made.MakeSteps;
import com.evderen.mediaartron.ui.fragment.made.picture.DeviceImages;
import com.evderen.mediaartron.ui.fragment.shoppingcart.ShoppingCartFragment;
import com.evderen.mediaartron.ui.widget.CustomHorizontalViewPager;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import me.kaelaela.verticalviewpager.VerticalViewPager;

/**
 * A framed picture made at another size than the first: the size the user scrolls to is the one
 * that goes to the cart, with its price, SKU and print template.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppBaseApplication.class)
public class FramedPictureTest {

    @Rule
    public ServerRule shop = new ServerRule();

    @Before
    public void setUp() throws Exception {
        AppScreens.freshApp();
        AppScreens.signedIn(shop, "13800001122", "secret22");
        DeviceImages.allowReading();
    }

    @Test
    public void theSizeScrolledToGoesToTheCart() throws Exception {
        // The only device picture, picked into the frame below.
        String picture = DeviceImages.add("Camera", 600, 600);
        HomeDetailActivity detail = MakeSteps.makeFromHome("框画");
        CustomMadeActivity made = AppScreens.next(detail, CustomMadeActivity.class);
        assertTrue(Ui.shownTexts(made.getWindow().getDecorView()).contains("框画定制"));

        // The sizes of the frame scroll up and down: the third is 500X500.
        CustomHorizontalViewPager shapes = made.findViewById(R.id.CustomSelectionFragment_v_pager);
        // The size pager belongs to the fragment for the shape page currently shown in the
        // horizontal pager.
        VerticalViewPager sizes = CustomFragmentFactory.getInstance().getFragment(shapes.getCurrentItem()).getVerticalViewPager();
        // Index 2 is the third size; after idling, its size and price texts must be on screen.
        sizes.setCurrentItem(2);
        AppScreens.idle();
        List<String> texts = Ui.shownTexts(made.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("500X500mm", "￥229.0")));

        // The frame tapped is the one on the visible size page, so the picker opens for that size.
        AppScreens.tap(shownFrame(sizes));
        PictureSelectionActivity picker = AppScreens.next(made, PictureSelectionActivity.class);
        // pick is a package-private static of PosterFlowTest, in the same package.
        PosterFlowTest.pick(picker, picture);
        AppScreens.backWithResult(picker);

        // 下一步: the picture is uploaded, the check agreed to, and the works put in the cart.
        AppScreens.tap(made, R.id.CustomSelectionFragment_btn_next);
        // The wait requires the latest dialog to hold tv_commit, so a different dialog being
        // latest does not end it.
        Ui.waitUntil("the check", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit) != null);
        Dialog check = ShadowDialog.getLatestDialog();
        AppScreens.tap(check.findViewById(R.id.tv_check_agree));
        AppScreens.tap(check.findViewById(R.id.tv_commit));
        Ui.waitUntil("the cart or buy sheet", () -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.ItemBottomAddVideo_tv_add_shopping_cart).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
        // returns it.
        Ui.waitUntil("the cart", () -> shadowOf(made).peekNextStartedActivity() != null);
        assertEquals(ShoppingCartActivity.class.getName(),
                shadowOf(made).getNextStartedActivity().getComponent().getClassName());

        // The works kept by the helper must carry this SKU and template number, and the static
        // model code must match as well.
        Works works = SuitableSizeHelper.getHelper().getWorks();
        assertEquals("KH0003", works.getSkuCode());
        assertEquals(3, works.getMaterialEdits().get(0).getTemplateNumber());
        assertEquals("framedPicture_middle", ShoppingCartFragment.worksModelCode);
        // The cart read from the test server must hold one line priced 229, the price shown for
        // 500X500mm.
        List<ShoppingCartItemData> cart = ShopSteps.cart();
        assertEquals(1, cart.size());
        assertEquals("kuanghua", cart.get(0).getWorksTypeCode());
        assertEquals("500X500", cart.get(0).getWorksSize());
        assertEquals(229f, cart.get(0).getPrice(), 0.001f);
    }

    /** The frame of the size page shown. */
    private static View shownFrame(VerticalViewPager sizes) {
        // The vertical pager stacks pages top to bottom, so the visible page's top equals scrollY;
        // its image view is the frame.
        for (int i = 0; i < sizes.getChildCount(); i++) {
            View page = sizes.getChildAt(i);
            if (page.getTop() == sizes.getScrollY()) {
                return page.findViewById(R.id.SelectionHorizontalFragment_iv_image);
            }
        }
        throw new AssertionError("no size shown");
    }
}
