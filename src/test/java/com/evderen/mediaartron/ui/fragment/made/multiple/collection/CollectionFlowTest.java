/*
 * A Robolectric test of making a 小合集 from nine device pictures. The picker hands the ticked
 * pictures to MultipleGraphsActivity, which lays them out one a page. The first, landscape page is
 * switched to portrait on its edit page. Finishing shows the check, then a bottom sheet whose
 * add-to-cart button starts the cart. Afterwards the test compares the work's material edits with
 * the materials the test server holds for the member, and checks the single cart item's type, size
 * and price.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.collection;

import static com.evderen.mediaartron.testing.Views.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.AppBaseApplication;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.entity.ImageEditData;
import com.evderen.mediaartron.data.entity.MaterialData;
import com.evderen.mediaartron.data.entity.MaterialEditBean;
import com.evderen.mediaartron.data.entity.ShoppingCartItemData;
import com.evderen.mediaartron.data.entity.Works;
import com.evderen.mediaartron.data.net.RetrofitHelper;
import com.evderen.mediaartron.data.production.SuitableSizeHelper;
import com.evderen.mediaartron.testing.AppScreens;
import com.evderen.mediaartron.testing.ServerRule;
import com.evderen.mediaartron.testing.ShopSteps;
import com.evderen.mediaartron.testing.Ui;
import com.evderen.mediaartron.ui.activity.CollectionEditPageLandscapeActivity;
import com.evderen.mediaartron.ui.activity.HomeDetailActivity;
import com.evderen.mediaartron.ui.activity.MultipleGraphsActivity;
import com.evderen.mediaartron.ui.activity.PictureSelectionActivity;
import com.evderen.mediaartron.ui.activity.ShoppingCartActivity;
import com.evderen.mediaartron.ui.fragment.made.MakeSteps;
import com.evderen.mediaartron.ui.fragment.made.picture.DeviceImages;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A little collection: nine pictures laid out one a page, a page edited, then the collection put
 * in the cart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppBaseApplication.class)
public class CollectionFlowTest {

    @Rule
    public ServerRule shop = new ServerRule();

    /**
     * Each run starts fresh with a signed-in member. Reading device images is allowed before any
     * are added or listed.
     */
    @Before
    public void setUp() throws Exception {
        AppScreens.freshApp();
        AppScreens.signedIn(shop, "13800001131", "secret31");
        DeviceImages.allowReading();
    }

    @Test
    public void ninePicturesOnPagesAPageEditedAndTheCollectionInTheCart() throws Exception {
        // Newest first on the device: the landscape picture comes first.
        for (int i = 0; i < 8; i++) {
            // Eight square 500×500 pictures; the ninth, added last, is 600 wide by 500 high.
            DeviceImages.add("Camera", 500, 500);
        }
        DeviceImages.add("Camera", 600, 500);

        HomeDetailActivity detail = MakeSteps.makeFromHome("小合集");
        PictureSelectionActivity picker = AppScreens.next(detail, PictureSelectionActivity.class);
        RecyclerView device = picker.findViewById(R.id.General_recycler);
        // Ticks grid rows 0 through 8, so all nine pictures are chosen.
        for (int i = 0; i < 9; i++) {
            AppScreens.tap(row(device, i).findViewById(R.id.PictureSelectionFragmentItem_iv_check));
        }
        // Confirms the selection from the menu, and idle() lets the pending work run before the
        // next screen is taken.
        shadowOf(picker).clickMenuItem(R.id.menu_selection);
        AppScreens.idle();

        // One picture a page, each page filled.
        MultipleGraphsActivity graphs = AppScreens.next(picker, MultipleGraphsActivity.class);
        RecyclerView pages = graphs.findViewById(R.id.General_recycler);
        // One page per picture; the last row is labelled with its number.
        assertEquals(9, pages.getAdapter().getItemCount());
        assertTrue(Ui.shownTexts(row(pages, 8)).contains("第9张"));

        // The first page, landscape, is turned to portrait on its edit page and saved.
        AppScreens.tap(row(pages, 0).findViewById(R.id.ItemCalendarPreview_iv_cover));
        CollectionEditPageLandscapeActivity edit = AppScreens.next(graphs, CollectionEditPageLandscapeActivity.class);
        // The edit data of the page being edited starts at "1" on isVertical; the portrait switch
        // saved below turns it into "2".
        ImageEditData first = SuitableSizeHelper.getHelper().getEditDataSinglePic();
        assertEquals("1", first.getIsVertical());
        // Waits for the landscape image view to get its picture, then switches the template and
        // waits for the portrait view to get one.
        Ui.waitUntil("the picture", () -> ((android.widget.ImageView) edit.findViewById(R.id.EditPageFragment_iv_edit_horizontal)).getDrawable() != null);
        AppScreens.tap(edit, R.id.EditPageFragment_tv_template);
        Ui.waitUntil("the portrait view", () -> ((android.widget.ImageView) edit.findViewById(R.id.EditPageFragment_iv_edit_vertical)).getDrawable() != null);
        shadowOf(edit).clickMenuItem(R.id.menu_save);
        AppScreens.idle();
        // Saving and idling let the edit page finish; backWithResult then hands its result to the
        // pages screen, after which the first page holds a clipped bitmap.
        AppScreens.backWithResult(edit);
        assertEquals("2", first.getIsVertical());
        assertNotNull(first.getClipBitmap());

        // 完成: the check is agreed to, the pictures are uploaded, and the collection goes to the cart.
        shadowOf(graphs).clickMenuItem(R.id.menu_make_finish);
        AppScreens.idle();
        Dialog check = ShadowDialog.getLatestDialog();
        AppScreens.tap(check.findViewById(R.id.tv_check_agree));
        AppScreens.tap(check.findViewById(R.id.tv_commit));
        // After the check is agreed to and committed, the upload runs until a bottom sheet shows,
        // and its add-to-cart button starts the cart activity.
        Ui.waitUntil("the cart or buy sheet", () -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.ItemBottomAddVideo_tv_add_shopping_cart).performClick();
        Ui.waitUntil("the cart", () -> shadowOf(graphs).peekNextStartedActivity() != null);
        assertEquals(ShoppingCartActivity.class.getName(),
                shadowOf(graphs).getNextStartedActivity().getComponent().getClassName());

        Works works = SuitableSizeHelper.getHelper().getWorks();
        List<MaterialEditBean> edits = works.getMaterialEdits();
        assertEquals(9, edits.size());
        // After the switch the first page's edit carries template number 2.
        assertEquals(2, edits.get(0).getTemplateNumber());
        // Each page's picture was uploaded to the member's material library.
        Set<String> uploaded = new HashSet<>();
        // Asks the server, blocking, for the first page of up to 50 materials in the member's
        // library.
        for (MaterialData.MaterialListBean material : RetrofitHelper.getMaterialApi().queryMaterial(
                AppProfile.getUserInfo().getUser().getUtoken(), AppProfile.getUserInfo().getPassId(), 1, 50,
                "evderen", "android").toBlocking().single().getData().getMaterialList()) {
            uploaded.add(material.getId());
        }
        Set<String> used = new HashSet<>();
        for (int i = 0; i < 9; i++) {
            // Edits are numbered 1 to 9 in page order.
            assertEquals(i + 1, edits.get(i).getPageNumber());
            used.add(edits.get(i).getMaterialId());
        }
        // Nine distinct uploads whose ids equal the set the pages use: every upload is used by
        // some page and every page's material was uploaded.
        assertEquals(9, uploaded.size());
        assertEquals(uploaded, used);
        // One cart item: the little collection at 148X105, priced 39.
        List<ShoppingCartItemData> cart = ShopSteps.cart();
        assertEquals(1, cart.size());
        assertEquals("littleCollection", cart.get(0).getWorksTypeCode());
        assertEquals("148X105", cart.get(0).getWorksSize());
        assertEquals(39f, cart.get(0).getPrice(), 0.001f);
    }
}
