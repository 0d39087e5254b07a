/*
 * Drives the paperback album through the app under Robolectric with native graphics, against the
 * server held by the ServerRule. Each test starts from a reset app, signs in and puts sixty
 * pictures on the device, then opens the picker from the main screen and chooses a size or page
 * count on the product's sheet. The book being built lives in PaperbackAlbumDataManager's
 * singleton, so book(), slots() and picture() read the same spreads the screens edit. Tests move
 * from screen to screen with next() and back(), checking the page data, the drafts kept by
 * AppProfile's draft manager and the cart after each step.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.paperback;

import static com.evderen.mediaartron.testing.AppScreens.back;
import static com.evderen.mediaartron.testing.AppScreens.freshApp;
import static com.evderen.mediaartron.testing.AppScreens.next;
import static com.evderen.mediaartron.testing.AppScreens.signedIn;
import static com.evderen.mediaartron.testing.AppScreens.startMain;
import static com.evderen.mediaartron.testing.AppScreens.tap;
import static com.evderen.mediaartron.testing.Views.row;
import static com.evderen.mediaartron.ui.v2.AlbumSteps.dialog;
import static com.evderen.mediaartron.ui.v2.AlbumSteps.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.evderen.mediaartron.ui.fragment.made.multiple.EditorSteps.saveTimes;
import static com.evderen.mediaartron.ui.fragment.made.multiple.EditorSteps.uploadEndsInTheErrorDialog;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.AppBaseApplication;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.entity.DraftPaperbackAlbumData;
import com.evderen.mediaartron.data.entity.PaperbackAlbumDoublePageData;
import com.evderen.mediaartron.data.entity.PaperbackModuleType;
import com.evderen.mediaartron.data.production.CreateFrameData;
import com.evderen.mediaartron.data.production.PaperbackAlbumDataManager;
import com.evderen.mediaartron.testing.AppScreens;
import com.evderen.mediaartron.testing.ServerRule;
import com.evderen.mediaartron.testing.ShopSteps;
import com.evderen.mediaartron.testing.Ui;
import com.evderen.mediaartron.ui.activity.MainActivity;
import com.evderen.mediaartron.ui.activity.PictureSelectionActivityNew;
import com.evderen.mediaartron.ui.activity.ShoppingCartActivity;
import com.evderen.mediaartron.ui.fragment.made.picture.DeviceImages;
import com.evderen.mediaartron.ui.v2.AlbumSteps;
import com.evderen.mediaartron.ui.v2.dialog.BuilderCheckItemDialogFragment;
import com.evderen.mediaartron.ui.v2.dialog.BuilderEditDialogFragment;
import com.evderen.mediaartron.ui.widget.PaperbackAlbumModuleView;

import java.io.FileOutputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The paperback album: the size chosen on the product's sheet, the pictures picked filling its
 * pages, the builder's edits, the preview, the draft and the cart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppBaseApplication.class)
public class PaperbackAlbumFlowTest {

    /**
     * The tests' server: setUp signs in through it, and the cart checks, draft saves and failed
     * uploads below depend on its answers.
     */
    @Rule
    public final ServerRule shop = new ServerRule();

    @Before
    public void setUp() throws Exception {
        // freshApp runs first so that the sign-in, the device pictures and the storage permission
        // all land in a reset app.
        freshApp();
        signedIn(shop, "13800001402", "secret");
        AlbumSteps.devicePictures(60);
        DeviceImages.allowReading();
    }

    /**
     * Asks the singleton on every call, so callers see the page list as it stands at that moment,
     * including edits made by the screens.
     */
    private static List<PaperbackAlbumDoublePageData> book() {
        return PaperbackAlbumDataManager.getInstance().getPageData();
    }

    /** The picture slots of the whole book. */
    private static int slots() {
        // Adds up the memory edit entries of both pages of each spread: a spread with one on the
        // left and two on the right adds 3, and an empty page list gives 0.
        int slots = 0;
        for (PaperbackAlbumDoublePageData spread : book()) {
            slots += spread.getLeftPage().getMemoryEditData().size() + spread.getRightPage().getMemoryEditData().size();
        }
        return slots;
    }

    /**
     * Reads the picture path in one slot of a page; a slot index past the page's list throws, and
     * an empty slot is tested with TextUtils.isEmpty (or assertNull in the travel book).
     */
    private static String picture(PaperbackAlbumDoublePageData.PaperbackAlbumPage page, int slot) {
        return page.getMemoryEditData().get(slot).getFrameData().getMemoryImage().getContentImage();
    }

    /**
     * AlbumSteps.spread finds the fragment for the pager position by comparing it with
     * getCurrentPosition, and the left flag picks which page view is looked up in that fragment's
     * layout.
     */
    private static PaperbackAlbumModuleView page(BuilderPaperbackEditActivity editor, int position, boolean left) {
        return AlbumSteps.spread(editor, PaperbackEditContentItemFragmentNew.class, position,
                PaperbackEditContentItemFragmentNew::getCurrentPosition).getView().findViewById(left
                ? R.id.LayoutVoyageEditContent_vmv_page_left : R.id.LayoutVoyageEditContent_vmv_page_right);
    }

    /** Taps the right page's picture in the spread's miniature under the pages. */
    private static void openSpread(BuilderPaperbackEditActivity editor, int position) {
        // The strip is the miniature list under the pages; tapping a row's right-page picture must
        // move the pager, which the assert after the tap checks.
        RecyclerView strip = editor.findViewById(R.id.framelayout_preview).findViewById(R.id.General_recycler);
        PaperbackAlbumModuleView miniature = row(strip, position).findViewById(R.id.LayoutVoyagePreview_vmv_page_right);
        tap(miniature.getContentImage().get(0));
        assertEquals(position, ((ViewPager) editor.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void theAlbumOfTheChosenSizeIsMadeFromThePickedPicturesEditedSavedAndSentToTheCart() {
        MainActivity main = startMain();
        // Tapping row 1 of the sheet's content list chooses the size that the assertions below
        // expect, 145x210.
        PictureSelectionActivityNew picker = AlbumSteps.openPicker(main, AlbumSteps.PAPERBACK_ALBUM,
                sheet -> tap(row(sheet.findViewById(R.id.rv_content), 1)));

        // The 145x210 book, filled picture by picture in the page-type list's order.
        int slots = slots();
        // Picking exactly as many pictures as there are slots gives each slot one picture, in
        // picking order.
        List<String> picked = AlbumSteps.pickOnGrid(AlbumSteps.pictureGrid(picker), slots);
        assertEquals(slots, picked.size());
        // The first spread holds the back cover on the left and the cover on the right, so picture
        // 0 goes to the back cover, picture 1 to the cover and picture 2 to the first inner right
        // page.
        assertEquals(PaperbackModuleType.BackCover_145_210, book().get(0).getLeftPage().getType());
        assertEquals(PaperbackModuleType.Cover_145_210, book().get(0).getRightPage().getType());
        assertEquals(picked.get(0), picture(book().get(0).getLeftPage(), 0));
        assertEquals(picked.get(1), picture(book().get(0).getRightPage(), 0));
        assertEquals(PaperbackModuleType.PaperbackAlbum1_145_210, book().get(1).getRightPage().getType());
        assertEquals(picked.get(2), picture(book().get(1).getRightPage(), 0));
        assertEquals("145x210", book().get(1).getRightPage().getMemoryEditData().get(0).getFrameData().getSize());
        // Goes past the warning the picker shows before making, which then opens the portrait
        // editor.
        AlbumSteps.makeDespiteTheWarning(picker);
        BuilderPaperbackEditActivity editor = next(picker, BuilderPaperbackEditActivity.class);

        // Layout mode offers the 145x210 templates; the left page of the fourth spread takes the
        // one with two pictures, the second slot empty.
        openSpread(editor, 3);
        // Switches the editor to layout mode, which shows the template list.
        tap(editor, R.id.ll_banshi);
        List<PaperbackModuleType> templates = CreateFrameData.makePaperbackAlbumModuleType145x210();
        RecyclerView list = editor.findViewById(R.id.recycler_view_module);
        // The list must have one row per 145x210 template, so that templates.indexOf below gives
        // the row to tap.
        assertEquals(templates.size(), list.getAdapter().getItemCount());
        // Keeps the first picture from before the template change, to show that the change carries
        // it over while the new second slot starts empty.
        String kept = picture(book().get(3).getLeftPage(), 0);
        tap(row(list, templates.indexOf(PaperbackModuleType.PaperbackAlbum24_145_210)));
        PaperbackAlbumDoublePageData.PaperbackAlbumPage changed = book().get(3).getLeftPage();
        assertEquals(PaperbackModuleType.PaperbackAlbum24_145_210, changed.getType());
        assertEquals(kept, picture(changed, 0));
        assertTrue(TextUtils.isEmpty(picture(changed, 1)));
        assertEquals(2, page(editor, 3, true).getContentImage().size());

        // The empty slot takes a picture from the builder's own picker.
        tap(editor, R.id.ll_image);
        // The spread is opened again after returning to picture mode, so that the page views
        // looked up next belong to spread 3.
        openSpread(editor, 3);
        tap(page(editor, 3, true).getContentImage().get(1));
        // The picture panel appears for the empty slot, and the next pick from its grid fills that
        // slot.
        assertTrue(editor.findViewById(R.id.ll_select_image).isShown());
        String again = AlbumSteps.pickOnGrid(AlbumSteps.pictureGrid(editor), 1).get(0);
        assertEquals(again, picture(changed, 1));
        // Hides the picture panel before the right page is tapped.
        tap(editor, R.id.v_hide_select_image);

        // A picture's actions, then the preview of the book.
        tap(page(editor, 3, false).getContentImage().get(0));
        // Tapping a placed picture shows these three actions, in this order, in the edit dialog.
        assertEquals(List.of("编辑", "换图", "删除"),
                Ui.shownTexts(window(dialog(editor, BuilderEditDialogFragment.class))));
        // The dialog is dismissed before the preview button is tapped.
        dialog(editor, BuilderEditDialogFragment.class).dismiss();
        tap(editor, R.id.iv_liulan);
        BuilderPaperbackAlbumPreviewActivity preview = next(editor, BuilderPaperbackAlbumPreviewActivity.class);
        RecyclerView spreads = preview.findViewById(R.id.framelayout_preview).findViewById(R.id.General_recycler);
        // The preview lists one row per spread of the book.
        assertEquals(book().size(), spreads.getAdapter().getItemCount());
        // The preview is finished before back() so that control returns to the editor.
        preview.finish();
        back(preview);

        // Saved as a draft with the new template.
        tap(editor, R.id.iv_save);
        // The save is awaited until its toast appears instead of being checked at once.
        Ui.waitUntil("the draft", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        List<DraftPaperbackAlbumData> drafts = AppProfile.getPaperbackAlbumDraftManager().queryDraft();
        assertEquals(1, drafts.size());
        // The draft stores spread 3's left page with the two-picture template chosen above.
        assertEquals(PaperbackModuleType.PaperbackAlbum24_145_210,
                drafts.get(0).getPageList().get(3).getLeftPage().getType());

        // Every page has its picture: the check lists only the small pictures; the album goes to
        // the cart.
        tap(editor, R.id.iv_shopping_cart);
        View check = dialog(editor, BuilderCheckItemDialogFragment.class).getView();
        List<String> problems = Ui.shownTexts(check);
        // The text shown right after the cover label must be the low-quality notice; the list is
        // printed if it is not.
        assertEquals(problems.toString(), "图片质量低", problems.get(problems.indexOf("封面") + 1));
        assertTrue(problems.toString(), problems.stream().noneMatch(text -> text.contains("缺少图片")));
        // The agreement is ticked before commit, and commit then starts the cart screen that is
        // awaited next.
        tap(check.findViewById(R.id.tv_check_agree));
        tap(check.findViewById(R.id.tv_commit));
        Ui.waitUntil("the cart", () -> shadowOf(editor).peekNextStartedActivity() != null);
        ShoppingCartActivity cart = next(editor, ShoppingCartActivity.class);
        // Passes once the cart screen shows the album's name.
        Ui.waitUntil("the album in the cart", () -> Ui.shownTexts(cart.getWindow().getDecorView()).contains("平装画册"));
    }

    @Test
    public void thirtyTwoPagesPickedOnTheSheetMakeTheThirtyTwoPageBookAndPutItsSkuInTheCart() {
        PictureSelectionActivityNew picker = AlbumSteps.openPicker(startMain(), AlbumSteps.PAPERBACK_ALBUM, sheet -> {
            // Child 1 of the sheet's root holds the page-count choices; row 1 of its list is the
            // second count.
            View pages = ((ViewGroup) sheet.findViewById(R.id.ll_root)).getChildAt(1);
            assertTrue(Ui.shownTexts(pages).containsAll(List.of("页数", "24张", "32张", "40张")));
            tap(row(pages.findViewById(R.id.rv_content), 1));
        });
        AlbumSteps.pickOnGrid(AlbumSteps.pictureGrid(picker), slots());
        AlbumSteps.makeDespiteTheWarning(picker);
        BuilderPaperbackEditActivity editor = next(picker, BuilderPaperbackEditActivity.class);
        // 17 spreads and the closing one on pages 32/33, four more than the 24-page book's.
        assertEquals(18, ((ViewPager) editor.findViewById(R.id.view_pager)).getAdapter().getCount());
        // Spread 17, the closing one, starts on page 32.
        assertEquals(32, book().get(17).getLeftPageNum());
        tap(editor, R.id.iv_shopping_cart);
        View check = dialog(editor, BuilderCheckItemDialogFragment.class).getView();
        tap(check.findViewById(R.id.tv_check_agree));
        tap(check.findViewById(R.id.tv_commit));
        Ui.waitUntil("the cart", () -> shadowOf(editor).peekNextStartedActivity() != null);
        // The SKU and price come from the cart that the server returns for the 32-page book.
        assertEquals("H050102", ShopSteps.cart().get(0).getSkuCode());
        assertEquals(52f, ShopSteps.cart().get(0).getPrice(), 0f);
    }

    @Test
    public void aNewAlbumSavedThreeTimesOnItsPreviewKeepsOneDraft() {
        BuilderPaperbackAlbumPreviewActivity preview = newAlbumPreview();
        // Three saves of a new album on its preview must update one draft instead of adding three.
        saveTimes(preview, 3);
        assertEquals(1, AppProfile.getPaperbackAlbumDraftManager().queryDraft().size());
    }

    @Test
    public void aSaveInTheEditorAfterASaveOnThePreviewReplacesThatDraft() {
        BuilderPaperbackAlbumPreviewActivity preview = newAlbumPreview();
        // The toast count is reset so that counts 1 and 2 below come only from these two saves.
        ShadowToast.reset();
        tap(preview, R.id.iv_save);
        Ui.waitUntil("the save on the preview", () -> ShadowToast.shownToastCount() == 1);
        AppScreens.pressBack(preview);
        // After the back press, backWithResult hands back the editor that opened the preview, and
        // its own save must replace the preview's draft.
        BuilderPaperbackEditActivity opener = (BuilderPaperbackEditActivity) AppScreens.backWithResult(preview);
        tap(opener, R.id.iv_save);
        Ui.waitUntil("the save in the editor", () -> ShadowToast.shownToastCount() == 2);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, AppProfile.getPaperbackAlbumDraftManager().queryDraft().size());
    }

    @Test
    public void aPictureTheServerTurnsDownEndsTheUploadOnTheLandscapePreviewInTheErrorDialog() throws Exception {
        PictureSelectionActivityNew picker = AlbumSteps.openPicker(startMain(), AlbumSteps.PAPERBACK_ALBUM,
                sheet -> tap(row(sheet.findViewById(R.id.rv_content), 1)));
        List<String> picked = AlbumSteps.pickOnGrid(AlbumSteps.pictureGrid(picker), slots());
        AlbumSteps.makeDespiteTheWarning(picker);
        BuilderPaperbackEditActivity editor = next(picker, BuilderPaperbackEditActivity.class);
        // The rotate button opens the landscape editor, and that editor's preview button opens the
        // landscape preview.
        tap(editor, R.id.iv_rotate);
        BuilderPaperbackEditLandActivity land = next(editor, BuilderPaperbackEditLandActivity.class);
        tap(land, R.id.iv_liulan);
        BuilderPaperbackAlbumPreviewLandActivity preview = next(land, BuilderPaperbackAlbumPreviewLandActivity.class);

        // The third picture is emptied on the device, so the server answers its upload with a
        // failed status while the others go up.
        new FileOutputStream(picked.get(2)).close();
        uploadEndsInTheErrorDialog(preview);
    }

    @Test
    public void thePreviewShowsTheBookAgainWhenTheSystemRecreatesIt() {
        BuilderPaperbackAlbumPreviewActivity preview = newAlbumPreview();

        // The system re-creates the screen and its pages from what it kept of them.
        BuilderPaperbackAlbumPreviewActivity again = Robolectric.buildActivity(BuilderPaperbackAlbumPreviewActivity.class,
                preview.getIntent()).setup().recreate().get();
        // Lets the re-created screen finish its pending work before its list is counted.
        AppScreens.idle();
        RecyclerView spreads = again.findViewById(R.id.framelayout_preview).findViewById(R.id.General_recycler);
        assertEquals(book().size(), spreads.getAdapter().getItemCount());
    }

    @Test
    public void aPictureTheServerTurnsDownEndsTheUploadInTheEditorInTheErrorDialog() throws Exception {
        PictureSelectionActivityNew picker = AlbumSteps.openPicker(startMain(), AlbumSteps.PAPERBACK_ALBUM,
                sheet -> tap(row(sheet.findViewById(R.id.rv_content), 1)));
        List<String> picked = AlbumSteps.pickOnGrid(AlbumSteps.pictureGrid(picker), slots());
        AlbumSteps.makeDespiteTheWarning(picker);
        BuilderPaperbackEditActivity editor = next(picker, BuilderPaperbackEditActivity.class);
        // The third picture is emptied on the device, so the server answers its upload with a
        // failed status.
        new FileOutputStream(picked.get(2)).close();
        uploadEndsInTheErrorDialog(editor);
    }

    /** A new album on the first page count, open on the preview of its editor. */
    private BuilderPaperbackAlbumPreviewActivity newAlbumPreview() {
        PictureSelectionActivityNew picker = AlbumSteps.openPicker(startMain(), AlbumSteps.PAPERBACK_ALBUM,
                sheet -> tap(row(sheet.findViewById(R.id.rv_content), 1)));
        AlbumSteps.pickOnGrid(AlbumSteps.pictureGrid(picker), slots());
        AlbumSteps.makeDespiteTheWarning(picker);
        BuilderPaperbackEditActivity editor = next(picker, BuilderPaperbackEditActivity.class);
        // The portrait editor's preview button opens the preview that this helper returns.
        tap(editor, R.id.iv_liulan);
        return next(editor, BuilderPaperbackAlbumPreviewActivity.class);
    }
}
