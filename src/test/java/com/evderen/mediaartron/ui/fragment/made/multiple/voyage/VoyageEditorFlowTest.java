/*
 * Runs the travel book under Robolectric on a 640x360 dp screen, against the server of a
 * ServerRule. The main test goes from the goods detail to the picker, the book list in
 * MultipleGraphsActivity and the VoyageEditActivity for one double page. It then goes back, to
 * read mode, to the draft box through the works list, and to the cart, checking
 * VoyageDataManager's pages and the preview fragment's lists after each move. The helpers read a
 * slot's picture, the use count of a picture in the bottom list, and the VoyagePreviewFragment
 * nested in the activity's first fragment. The second test re-creates the editor from its intent
 * and checks its title.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.voyage;

import static com.evderen.mediaartron.testing.Views.row;
import static com.evderen.mediaartron.ui.fragment.made.multiple.EditorSteps.dragTo;
import static com.evderen.mediaartron.ui.fragment.made.multiple.EditorSteps.onScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.BaseFragmentPagerAdapter;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.entity.DraftVoyageData;
import com.evderen.mediaartron.data.entity.ModuleType;
import com.evderen.mediaartron.data.entity.ShoppingCartItemData;
import com.evderen.mediaartron.data.entity.VoyageDoublePageData;
import com.evderen.mediaartron.data.entity.VoyageEditContentBottomData;
import com.evderen.mediaartron.data.production.VoyageDataManager;
import com.evderen.mediaartron.testing.AppScreens;
import com.evderen.mediaartron.testing.ServerRule;
import com.evderen.mediaartron.testing.ShopSteps;
import com.evderen.mediaartron.testing.Ui;
import com.evderen.mediaartron.ui.activity.HomeDetailActivity;
import com.evderen.mediaartron.ui.activity.MainActivity;
import com.evderen.mediaartron.ui.activity.MultipleGraphsActivity;
import com.evderen.mediaartron.ui.activity.PictureSelectionActivity;
import com.evderen.mediaartron.ui.activity.ShoppingCartActivity;
import com.evderen.mediaartron.ui.activity.VoyageEditActivity;
import com.evderen.mediaartron.ui.activity.WorksActivity;
import com.evderen.mediaartron.ui.fragment.made.multiple.EditorSteps;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The travel book, from the goods list: the picked pictures are laid into its double pages, one
 * double page is edited (a module, pictures dragged onto its pages, a text), the book is read,
 * saved in the draft box, reopened from there and put in the cart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-xhdpi")
public class VoyageEditorFlowTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void setUp() throws Exception {
        AppScreens.freshApp();
        AppScreens.signedIn(server, "13800001301", "abc12345");
        // 42 device pictures: 40 fill the book's places and 2 are left in the bottom list.
        EditorSteps.devicePictures(42);
    }

    private static String picture(VoyageDoublePageData.VoyagePage page, int slot) {
        return page.getMemoryEditData().get(slot).getFrameData().getMemoryImage().getContentImage();
    }

    /**
     * Returns the use count of the first bottom entry whose picture path equals the given one;
     * throws AssertionError instead of returning 0 when no entry matches, so a lost picture fails
     * the test.
     */
    private static int count(List<VoyageEditContentBottomData> bottom, String picture) {
        for (VoyageEditContentBottomData data : bottom) {
            if (data.getMemoryFrame().getMemoryImage().getContentImage().equals(picture)) {
                return data.getCount();
            }
        }
        throw new AssertionError(picture + " is not in the bottom list");
    }

    private static VoyagePreviewFragment preview(MultipleGraphsActivity graphs) {
        // The preview sits among the child fragments of the activity's first fragment; get()
        // throws if no VoyagePreviewFragment is there.
        return (VoyagePreviewFragment) graphs.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof VoyagePreviewFragment).findFirst().get();
    }

    @Test
    public void travelBookIsEditedReadSavedReopenedAndPutInTheCart() throws Exception {
        // From the goods list to the travel book's detail and its making; 42 pictures are picked
        // for its 40 places: the last two wait in the bottom list.
        HomeDetailActivity detail = EditorSteps.goodsDetail("旅行记");
        EditorSteps.makeWith(detail, null);
        PictureSelectionActivity picker = AppScreens.next(detail, PictureSelectionActivity.class);
        List<String> picked = EditorSteps.pickAll(picker);
        assertEquals(42, picked.size());
        MultipleGraphsActivity graphs = AppScreens.next(picker, MultipleGraphsActivity.class);
        RecyclerView book = graphs.findViewById(R.id.General_recycler);
        // The book list has 18 rows for the 42 picked pictures.
        assertEquals(18, book.getAdapter().getItemCount());

        // The third double page: one tall picture with a text on each side.
        AppScreens.tap(row(book, 2));
        VoyageEditActivity editor = AppScreens.next(graphs, VoyageEditActivity.class);
        assertEquals("编辑页2/3", ((TextView) editor.findViewById(R.id.General_title)).getText().toString());
        ViewPager pager = editor.findViewById(R.id.VoyageEditContentFragment_pager);
        VoyageEditContentItemFragment spread = (VoyageEditContentItemFragment)
                ((BaseFragmentPagerAdapter) pager.getAdapter()).getFragment(2);
        VoyageDoublePageData pages = VoyageDataManager.getInstance().getItem(2);
        assertEquals(picked.get(2), picture(pages.getLeftPage(), 0));
        assertEquals(picked.get(3), picture(pages.getRightPage(), 0));

        // The right page gets the two-picture module from the drawer: its second place is empty.
        AppScreens.tap(editor, R.id.VoyageEditActivity_tv_module);
        EditorSteps.frames(editor, 500);
        RecyclerView menu = editor.findViewById(R.id.GeneralRecycler_recycler);
        // Row 1 of the drawer holds the two-picture modules; its first one is picked and dropped
        // on the right page's frame.
        RecyclerView twoPictures = row(menu, 1).findViewById(R.id.ItemVoyageEditLeftMenu_recycler_content);
        AppScreens.tap(row(twoPictures, 0));
        dragTo(editor, onScreen(spread.getRightFrameLayout()));
        assertEquals(ModuleType.TwoImages, pages.getRightPage().getType());
        assertEquals(2, spread.getRightModuleView().getContentImage().size());
        assertEquals(picked.get(3), picture(pages.getRightPage(), 0));
        // The module change keeps the right page's picture in place 0 and leaves place 1 null.
        assertNull(picture(pages.getRightPage(), 1));

        // Pictures dragged from the bottom list: the 41st into the empty place, the 42nd over
        // the left page's picture, which goes back to the list unused.
        AppScreens.tap(editor, R.id.VoyageEditContentFragment_iv_switch);
        // Waits a second after the switch so the bottom list is in place before its rows are
        // tapped.
        AppScreens.later(1000);
        RecyclerView bottom = editor.findViewById(R.id.VoyageEditContentFragment_recycler_bottom);
        // Rows are zero-based, so row 40 is the 41st picture and row 41 the 42nd.
        AppScreens.tap(row(bottom, 40));
        dragTo(editor, onScreen(spread.getRightModuleView().getContentImage().get(1)));
        AppScreens.tap(row(bottom, 41));
        // Dropping the 42nd picture over the left page replaces picture 2, which the later count
        // shows as used 0 times.
        dragTo(editor, onScreen(spread.getLeftModuleView().getContentImage().get(0)));
        assertEquals(picked.get(40), picture(pages.getRightPage(), 1));
        assertEquals(picked.get(41), picture(pages.getLeftPage(), 0));
        // Row 41's number shows that the 42nd picture is now used once.
        assertEquals("1", ((TextView) row(bottom, 41).findViewById(R.id.ItemVoyageEditContentBottom_tv_number)).getText().toString());

        // A text on the right page.
        EditText text = spread.getRightModuleView().getContentText().get(0);
        text.setText("在路上");
        // Typing updates the page's text data directly, with no save step.
        assertEquals("在路上", pages.getRightPage().getTextData().get(0).getContent());

        // Back on the book the counts come back with the editor's answer.
        AppScreens.pressBack(editor);
        // backWithResult hands back the book activity, which takes the counts from the editor's
        // result.
        graphs = (MultipleGraphsActivity) AppScreens.backWithResult(editor);
        List<VoyageEditContentBottomData> counts = preview(graphs).getVoyageBottomData();
        assertEquals(0, count(counts, picked.get(2)));
        assertEquals(1, count(counts, picked.get(41)));

        // Read, then saved in the draft box on the way back.
        AppScreens.tap(graphs, R.id.MultipleGraphsActivity_tv_read);
        assertTrue(graphs.findViewById(R.id.VoyageReadFragment_surface_book).isShown());
        // Leaves read mode for the preview before the back press, which then asks to save.
        AppScreens.tap(graphs, R.id.MultipleGraphsActivity_tv_preview);
        AppScreens.pressBack(graphs);
        EditorSteps.confirm();
        // A final copy of graphs lets the lambda use it, since graphs is reassigned later.
        MultipleGraphsActivity closing = graphs;
        Ui.waitUntil("the draft", closing::isFinishing);
        MainActivity main = (MainActivity) AppScreens.back(graphs);
        List<DraftVoyageData> drafts = AppProfile.getVoyageDraftManager().queryDraft();
        assertEquals(1, drafts.size());

        // The draft box reopens it as it was left.
        AppScreens.openTab(main, 3);
        AppScreens.tap(main, R.id.MyCenterFragment_tv_my_works);
        WorksActivity works = AppScreens.next(main, WorksActivity.class);
        AppScreens.tap(((TabLayout) works.findViewById(R.id.WorksFragment_tab)).getTabAt(1).view);
        RecyclerView draftList = works.findViewById(R.id.General_recycler);
        // Waits until the draft list has its adapter and exactly one row.
        Ui.waitUntil("the draft row", () -> draftList.getAdapter() != null && draftList.getAdapter().getItemCount() == 1);
        AppScreens.tap(row(draftList, 0).findViewById(R.id.ItemWorksDraft_btn_buy_again));
        graphs = AppScreens.next(works, MultipleGraphsActivity.class);
        // The reopened spread keeps the module, the swapped picture and the typed text.
        VoyageDoublePageData reopened = preview(graphs).getVoyagePageData().get(2);
        assertEquals(ModuleType.TwoImages, reopened.getRightPage().getType());
        assertEquals(picked.get(41), picture(reopened.getLeftPage(), 0));
        assertEquals("在路上", reopened.getRightPage().getTextData().get(0).getContent());

        // Made and put in the cart.
        AppScreens.menu(graphs, R.id.menu_make_finish);
        EditorSteps.commitAndAddToCart(graphs);
        // Copied to a final variable for the lambda for the same reason as closing above.
        MultipleGraphsActivity made = graphs;
        Ui.waitUntil("the cart", () -> shadowOf(made).peekNextStartedActivity() != null);
        AppScreens.next(graphs, ShoppingCartActivity.class);
        List<ShoppingCartItemData> cart = ShopSteps.cart();
        assertEquals(1, cart.size());
        assertEquals("voyage", cart.get(0).getWorksTypeCode());
        assertEquals("D09006", cart.get(0).getSkuCode());
    }

    @Test
    public void theEditorIsBuiltAgainWhenTheScreenTurns() throws Exception {
        HomeDetailActivity detail = EditorSteps.goodsDetail("旅行记");
        EditorSteps.makeWith(detail, null);
        PictureSelectionActivity picker = AppScreens.next(detail, PictureSelectionActivity.class);
        EditorSteps.pickAll(picker);
        MultipleGraphsActivity graphs = AppScreens.next(picker, MultipleGraphsActivity.class);
        AppScreens.tap(row(graphs, R.id.General_recycler, 2));
        VoyageEditActivity editor = AppScreens.next(graphs, VoyageEditActivity.class);

        // The system re-creates the screen and its pages from what it kept of them.
        VoyageEditActivity turned = Robolectric.buildActivity(VoyageEditActivity.class, editor.getIntent()).setup().recreate().get();
        AppScreens.idle();
        assertEquals("编辑页2/3", ((TextView) turned.findViewById(R.id.General_title)).getText().toString());
    }
}
