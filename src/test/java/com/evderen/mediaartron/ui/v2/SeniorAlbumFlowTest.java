/*
 * Robolectric tests that drive the senior-year album from the picture picker through the builder
 * (BuilderEditActivity), its landscape and preview screens, the check dialog and the cart.
 * Assertions read the spreads held by the SeniorDataManager singleton as well as the views. Each
 * test starts from setUp's fresh, signed-in app with 40 device pictures. Most tests enter through
 * editor(): open the picker, pick one picture per slot, accept the small-picture warning and take
 * the builder it starts. Some tests re-create activities or fragments to check that state is
 * rebuilt, and others check draft saving and failed uploads.
 */
package com.evderen.mediaartron.ui.v2;

import static com.evderen.mediaartron.testing.AppScreens.backWithResult;
import static com.evderen.mediaartron.testing.AppScreens.menu;
import static com.evderen.mediaartron.testing.AppScreens.freshApp;
import static com.evderen.mediaartron.testing.AppScreens.idle;
import static com.evderen.mediaartron.testing.AppScreens.next;
import static com.evderen.mediaartron.testing.AppScreens.openTab;
import static com.evderen.mediaartron.testing.AppScreens.pressBack;
import static com.evderen.mediaartron.testing.AppScreens.signedIn;
import static com.evderen.mediaartron.testing.AppScreens.start;
import static com.evderen.mediaartron.testing.AppScreens.startMain;
import static com.evderen.mediaartron.testing.AppScreens.tap;
import static com.evderen.mediaartron.testing.Views.row;
import static com.evderen.mediaartron.ui.v2.AlbumSteps.dialog;
import static com.evderen.mediaartron.ui.v2.AlbumSteps.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.evderen.mediaartron.ui.fragment.made.multiple.EditorSteps.saveTimes;
import static com.evderen.mediaartron.ui.fragment.made.multiple.EditorSteps.uploadEndsInTheErrorDialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.AppBaseApplication;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.entity.DraftSeniorData;
import com.evderen.mediaartron.data.entity.ImageEditData;
import com.evderen.mediaartron.data.entity.SeniorDoublePageData;
import com.evderen.mediaartron.data.entity.SeniorModuleType;
import com.evderen.mediaartron.data.production.CreateFrameData;
import com.evderen.mediaartron.data.production.SeniorDataManager;
import com.evderen.mediaartron.testing.ServerRule;
import com.evderen.mediaartron.testing.Ui;
import com.evderen.mediaartron.ui.activity.EditPagePortraitActivity;
import com.evderen.mediaartron.ui.activity.MainActivity;
import com.evderen.mediaartron.ui.activity.PictureSelectionActivityNew;
import com.evderen.mediaartron.ui.activity.ShoppingCartActivity;
import com.evderen.mediaartron.ui.activity.WorksActivity;
import com.evderen.mediaartron.ui.fragment.made.picture.DeviceImages;
import com.evderen.mediaartron.ui.v2.dialog.BuilderCheckItemDialogFragment;
import com.evderen.mediaartron.ui.v2.dialog.BuilderEditDialogFragment;
import com.evderen.mediaartron.ui.widget.SeniorModuleView;
import com.google.android.material.tabs.TabLayout;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The senior-year album: the pictures picked fill its pages, which are edited in the builder,
 * saved as a draft and sent to the cart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppBaseApplication.class)
public class SeniorAlbumFlowTest {

    /**
     * Server rule that setUp's signedIn call uses to sign the test user in.
     */
    @Rule
    public final ServerRule shop = new ServerRule();

    /**
     * Runs before each test: resets the app, signs in, puts 40 pictures on the device and allows
     * reading them, so the picker grid has pictures to pick.
     */
    @Before
    public void setUp() throws Exception {
        freshApp();
        signedIn(shop, "13800001401", "secret");
        AlbumSteps.devicePictures(40);
        DeviceImages.allowReading();
    }

    /**
     * Asks the singleton again on every call rather than caching, so each assertion sees the book
     * after the latest step.
     */
    private static List<SeniorDoublePageData> book() {
        return SeniorDataManager.getInstance().getPageData();
    }

    /**
     * Path of the content image in the given slot of a page; the delete test shows it is an empty
     * string once the slot's picture is removed.
     */
    private static String picture(SeniorDoublePageData.SeniorPage page, int slot) {
        return page.getMemoryEditData().get(slot).getFrameData().getMemoryImage().getContentImage();
    }

    /**
     * Adds the left and right pages' image-data sizes over every spread. For example, spreads of
     * 0+1 and 1+2 slots give 4, which is how many pictures fill picks.
     */
    private static int slots() {
        int slots = 0;
        for (SeniorDoublePageData spread : book()) {
            slots += spread.getLeftPage().getMemoryEditData().size() + spread.getRightPage().getMemoryEditData().size();
        }
        return slots;
    }

    /** Every slot of the book gets a picture from the grid; the paths, in the order picked. */
    private static List<String> fill(PictureSelectionActivityNew picker) {
        // Both arguments are computed before any picture is picked, so the book must already hold
        // its pages while the picker is open.
        return AlbumSteps.pickOnGrid(AlbumSteps.pictureGrid(picker), slots());
    }

    /** The picker as the product's detail opens it for the senior-year album. */
    private static PictureSelectionActivityNew picker() {
        // Multi-pick config capped at 60 pictures; Boxing builds the intent for
        // PictureSelectionActivityNew, and the extras below are added before start so the activity
        // has them when it is created.
        Boxing boxing = Boxing.of(new BoxingConfig(BoxingConfig.Mode.MULTI_IMG).withMaxCount(60))
                .withIntent(RuntimeEnvironment.getApplication(), PictureSelectionActivityNew.class);
        Intent intent = boxing.getIntent();
        intent.putExtra("IsHaveTabFragment", true);
        intent.putExtra("StartNewActivity", true);
        intent.putExtra("StartActivityType", 1005);
        return start(PictureSelectionActivityNew.class, intent);
    }

    /**
     * Common entry into the builder. The warning must be accepted before next(), since the picker
     * only hands the pictures on after it.
     */
    private static BuilderEditActivity editor() {
        PictureSelectionActivityNew picker = picker();
        fill(picker);
        AlbumSteps.makeDespiteTheWarning(picker);
        return next(picker, BuilderEditActivity.class);
    }

    /**
     * Finds the content fragment the pager shows at this position by matching its
     * getCurrentPosition.
     */
    private static SeniorEditContentItemFragmentNew spread(BuilderEditActivity editor, int position) {
        return AlbumSteps.spread(editor, SeniorEditContentItemFragmentNew.class, position,
                SeniorEditContentItemFragmentNew::getCurrentPosition);
    }

    /**
     * Left or right page view of that spread; the tests open the spread first so that its fragment
     * has a view.
     */
    private static SeniorModuleView page(BuilderEditActivity editor, int position, boolean left) {
        return spread(editor, position).getView().findViewById(left
                ? R.id.LayoutVoyageEditContent_vmv_page_left : R.id.LayoutVoyageEditContent_vmv_page_right);
    }

    /** Taps the spread's miniature in the preview strip under the pages. */
    private static void openSpread(BuilderEditActivity editor, int position) {
        // The id General_recycler is looked up inside framelayout_preview, so only the preview
        // strip matches. The assertion then confirms the pager moved, so later page() lookups
        // reach the spread that was tapped.
        RecyclerView strip = editor.findViewById(R.id.framelayout_preview).findViewById(R.id.General_recycler);
        tap(row(strip, position));
        assertEquals(position, ((ViewPager) editor.findViewById(R.id.view_pager)).getCurrentItem());
    }

    /**
     * Substring match over every text; false for an empty list.
     */
    private static boolean mentions(List<String> texts, String part) {
        for (String text : texts) {
            if (text.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the check dialog through the cart button and returns every text it shows; the dialog
     * stays open, so callers can tap its buttons afterwards.
     */
    private static List<String> checkList(BuilderEditActivity editor) {
        tap(editor, R.id.iv_shopping_cart);
        return Ui.shownTexts(dialog(editor, BuilderCheckItemDialogFragment.class).getView());
    }

    @Test
    public void theAlbumIsMadeFromThePickedPicturesEditedSavedAndSentToTheCart() {
        MainActivity main = startMain();
        // The picker sheet's callback does nothing; the picker opens for AlbumSteps.SENIOR_YEAR.
        PictureSelectionActivityNew picker = AlbumSteps.openPicker(main, AlbumSteps.SENIOR_YEAR, sheet -> {
        });
        List<String> picked = fill(picker);

        // The pictures sit in the page-type list's order: the front cover, then page after page.
        assertEquals(SeniorModuleType.Front, book().get(0).getRightPage().getType());
        // With picks going page after page: pick 0 fills the cover, pick 1 the right page of
        // spread 1, pick 2 the only slot of spread 2's left page, then picks 3 and 4 fill slots 0
        // and 1 of its right page.
        assertEquals(picked.get(0), picture(book().get(0).getRightPage(), 0));
        assertEquals(picked.get(1), picture(book().get(1).getRightPage(), 0));
        assertEquals(picked.get(2), picture(book().get(2).getLeftPage(), 0));
        assertEquals(picked.get(4), picture(book().get(2).getRightPage(), 1));
        // The pictures are under 500K: the picker warns before handing them on.
        List<String> warning = AlbumSteps.makeDespiteTheWarning(picker);
        // Title, message and the two button labels, in the order the dialog shows them.
        assertEquals(List.of("温馨提示", "您上传的图片中含有不符合印刷标准（小于500K）的图片无法保证印刷质量，您是否继续上传？",
                "更换图片", "继续上传"), warning);
        // The builder is started once the warning is accepted.
        BuilderEditActivity editor = next(picker, BuilderEditActivity.class);

        // Layout mode: the left page of the fourth spread takes the sixth module of the list.
        openSpread(editor, 3);
        // Row 5 of the module list is the sixth template; the book and the page view must both
        // report it.
        tap(editor, R.id.ll_banshi);
        tap(row(editor.findViewById(R.id.recycler_view_module), 5));
        assertEquals(SeniorModuleType.SeniorEight, book().get(3).getLeftPage().getType());
        assertEquals(SeniorModuleType.SeniorEight, page(editor, 3, true).getCurrentModuleType());
        // Switches from the module list back to picture mode before the picture steps below.
        tap(editor, R.id.ll_image);

        // A caption is typed on page 3, and its first picture turned in the picture editor.
        openSpread(editor, 2);
        SeniorModuleView page3 = page(editor, 2, false);
        EditText caption = page3.getContentText().get(0);
        // Focus is taken first, as when a user types; the next assertion shows the text reaches
        // the page's text data as soon as it is set.
        caption.requestFocus();
        caption.setText("2020届三班");
        assertEquals("2020届三班", book().get(2).getRightPage().getTextData().get(0).getContent());
        tap(page3.getContentImage().get(0));
        BuilderEditDialogFragment actions = dialog(editor, BuilderEditDialogFragment.class);
        // The actions dialog for a filled slot offers edit, change picture and delete, in that
        // order.
        assertEquals(List.of("编辑", "换图", "删除"), Ui.shownTexts(window(actions)));
        tap(window(actions).findViewById(R.id.bt_edit));
        EditPagePortraitActivity pictureEditor = next(editor, EditPagePortraitActivity.class);
        tap(pictureEditor, R.id.EditPageFragment_tv_rotate);
        // Saving from the options menu closes the picture editor; backWithResult then delivers its
        // result to the builder, and only after that does the book hold the clip bitmap and
        // rotation checked below.
        menu(pictureEditor, R.id.menu_save);
        Ui.waitUntil("the picture editor to close", pictureEditor::isFinishing);
        backWithResult(pictureEditor);
        ImageEditData turned = book().get(2).getRightPage().getMemoryEditData().get(0);
        assertNotNull(turned.getClipBitmap());
        // One rotate tap gives 90 degrees; the 0.5 delta allows for float rounding.
        assertEquals(90, turned.getMaterialEditBean().getRotate(), 0.5f);

        // Saved as a draft, with the layout and the caption.
        tap(editor, R.id.iv_save);
        // The save finishes when its success toast appears, so the draft query waits for that.
        Ui.waitUntil("the draft", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one draft, holding spread 3's new left layout and spread 2's caption.
        List<DraftSeniorData> drafts = AppProfile.getSeniorDraftManager().queryDraft();
        assertEquals(1, drafts.size());
        assertEquals(SeniorModuleType.SeniorEight, drafts.get(0).getPageList().get(3).getLeftPage().getType());
        assertEquals("2020届三班", drafts.get(0).getPageList().get(2).getRightPage().getTextData().get(0).getContent());

        // The check lists the pages still without a caption, page 3 no more, and the small
        // pictures; the pictures go up and the album goes to the cart.
        List<String> check = checkList(editor);
        // The check texts put each page label right before its problem text. If a label is
        // missing, indexOf gives -1 and the +1 reads the first text instead of failing.
        String problemsOfPage1 = check.get(check.indexOf("第1页") + 1);
        String problemsOfPage3 = check.get(check.indexOf("第3页") + 1);
        assertTrue(check.toString(), problemsOfPage1.contains("缺少文字"));
        assertFalse(check.toString(), problemsOfPage3.contains("缺少文字"));
        // The device's pictures are small.
        assertTrue(check.toString(), problemsOfPage3.contains("图片质量低"));
        View checkView = dialog(editor, BuilderCheckItemDialogFragment.class).getView();
        // The agreement is ticked before commit; the next test shows commit stays off while a
        // picture is missing.
        tap(checkView.findViewById(R.id.tv_check_agree));
        tap(checkView.findViewById(R.id.tv_commit));
        // peekNextStartedActivity leaves the intent in place, so next() can still take the cart.
        Ui.waitUntil("the cart", () -> shadowOf(editor).peekNextStartedActivity() != null);
        ShoppingCartActivity cart = next(editor, ShoppingCartActivity.class);
        // Waits until the cart's screen shows the album's title text.
        Ui.waitUntil("the album in the cart", () -> Ui.shownTexts(cart.getWindow().getDecorView()).contains("毕业季"));
    }

    @Test
    public void aPageWithoutItsPictureHoldsTheAlbumBackUntilItIsFilledAgain() {
        BuilderEditActivity editor = editor();
        openSpread(editor, 2);
        tap(page(editor, 2, false).getContentImage().get(0));
        tap(window(dialog(editor, BuilderEditDialogFragment.class)).findViewById(R.id.bt_delete));
        // Deleting leaves the slot in place with an empty path; it does not remove the slot.
        assertEquals("", picture(book().get(2).getRightPage(), 0));

        // Agreeing leaves the commit button off while a picture is missing; the page's row leads
        // back to its spread.
        openSpread(editor, 0);
        List<String> check = checkList(editor);
        assertTrue(check.toString(), check.contains("第3页") && mentions(check, "缺少图片"));
        BuilderCheckItemDialogFragment dialog = dialog(editor, BuilderCheckItemDialogFragment.class);
        tap(dialog.getView().findViewById(R.id.tv_check_agree));
        assertFalse(dialog.getView().findViewById(R.id.tv_commit).isEnabled());
        RecyclerView rows = dialog.getView().findViewById(R.id.rv);
        // Keeps the last row that mentions the missing picture; if none does, missing stays -1 and
        // row(rows, -1) fails the test.
        int missing = -1;
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            if (mentions(Ui.shownTexts(row(rows, i)), "缺少图片")) {
                missing = i;
            }
        }
        tap(row(rows, missing));
        assertEquals(2, ((ViewPager) editor.findViewById(R.id.view_pager)).getCurrentItem());

        // The empty slot opens the pictures, and the one picked fills it.
        tap(page(editor, 2, false).getContentImage().get(0));
        // An empty slot opens the builder's own picture panel instead of the actions dialog.
        assertTrue(editor.findViewById(R.id.ll_select_image).isShown());
        String again = AlbumSteps.pickOnGrid(AlbumSteps.pictureGrid(editor), 1).get(0);
        assertEquals(again, picture(book().get(2).getRightPage(), 0));
        // The panel is hidden before the check dialog is opened again.
        tap(editor, R.id.v_hide_select_image);
        check = checkList(editor);
        assertFalse(check.toString(), mentions(check, "缺少图片"));
    }

    @Test
    public void aPictureChangedInThePictureEditorTakesTheSlot() throws Exception {
        BuilderEditActivity editor = editor();
        // Adds a 60x40 picture to the device's Camera album and returns its path.
        String other = DeviceImages.add("Camera", 60, 40);
        openSpread(editor, 2);
        tap(page(editor, 2, false).getContentImage().get(0));
        tap(window(dialog(editor, BuilderEditDialogFragment.class)).findViewById(R.id.bt_edit));
        EditPagePortraitActivity pictureEditor = next(editor, EditPagePortraitActivity.class);

        tap(pictureEditor, R.id.EditPageFragment_tv_change);
        // The picture editor started a picker; the test answers it directly with an OK result
        // carrying one ImageMedia in Boxing's result extra, without running the picker's screen.
        Intent picker = shadowOf(pictureEditor).getNextStartedActivity();
        ArrayList<BaseMedia> picks = new ArrayList<>(List.of(new ImageMedia.Builder("other", other).build()));
        shadowOf(pictureEditor).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(Boxing.EXTRA_RESULT, picks));
        menu(pictureEditor, R.id.menu_save);
        Ui.waitUntil("the picture editor to close", pictureEditor::isFinishing);
        backWithResult(pictureEditor);
        // After save and return, the slot holds the new picture's path.
        assertEquals(other, picture(book().get(2).getRightPage(), 0));
    }

    @Test
    public void aModuleWithMoreSlotsAddsEmptyOnesAndOneWithFewerDropsTheLast() {
        BuilderEditActivity editor = editor();
        // The module rows follow this list's order, so indexOf gives each template's row.
        List<SeniorModuleType> modules = CreateFrameData.makeSeniorModuleType();
        openSpread(editor, 3);
        String kept = picture(book().get(3).getLeftPage(), 0);
        tap(editor, R.id.ll_banshi);
        RecyclerView list = editor.findViewById(R.id.recycler_view_module);

        // SeniorEleven has three slots: the first keeps its picture and the two added slots are
        // empty.
        tap(row(list, modules.indexOf(SeniorModuleType.SeniorEleven)));
        SeniorDoublePageData.SeniorPage page = book().get(3).getLeftPage();
        assertEquals(3, page.getMemoryEditData().size());
        assertEquals(kept, picture(page, 0));
        // isEmpty is true for both null and an empty string.
        assertTrue(TextUtils.isEmpty(picture(page, 1)));
        assertTrue(TextUtils.isEmpty(picture(page, 2)));
        assertEquals(3, page(editor, 3, true).getContentImage().size());

        // SeniorOne has one slot, so the slots past the first are dropped and slot 0 keeps its
        // picture. page was read before this tap, so these checks expect the change on the same
        // page object.
        tap(row(list, modules.indexOf(SeniorModuleType.SeniorOne)));
        assertEquals(1, page.getMemoryEditData().size());
        assertEquals(kept, picture(page, 0));
        // SeniorOne carries a caption, which the page gets, empty.
        assertEquals(1, page.getTextData().size());

        // The cover spread keeps its layout.
        tap(editor, R.id.ll_image);
        // The module list found above is reused for the cover spread.
        openSpread(editor, 0);
        tap(editor, R.id.ll_banshi);
        tap(row(list, modules.indexOf(SeniorModuleType.SeniorThree)));
        // The cover refuses the template with this toast and its type stays Front.
        assertEquals("因生产制作原因该页不支持替换模板请重新选定", ShadowToast.getTextOfLatestToast());
        assertEquals(SeniorModuleType.Front, book().get(0).getRightPage().getType());
    }

    @Test
    public void aSavedDraftReopensFromMyWorksWithItsLayoutCaptionAndPictures() {
        BuilderEditActivity editor = editor();
        String cover = picture(book().get(0).getRightPage(), 0);
        openSpread(editor, 2);
        // The caption is set without taking focus first.
        page(editor, 2, false).getContentText().get(0).setText("毕业快乐");
        // Back asks first; saving closes the builder.
        pressBack(editor);
        // The positive button of the dialog that back raises saves the album.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Ui.waitUntil("the builder to close", editor::isFinishing);
        // Releasing the singleton makes the reopened book come from the saved draft, not from this
        // builder's pages.
        SeniorDataManager.getInstance().release();

        MainActivity main = startMain();
        // Fourth tab of the main screen; its works button opens WorksActivity.
        openTab(main, 3);
        tap(main, R.id.MyCenterFragment_tv_my_works);
        WorksActivity works = next(main, WorksActivity.class);
        TabLayout tabs = works.findViewById(R.id.WorksFragment_tab);
        // The second tab lists drafts; the list may fill only after the tab shows, so the test
        // waits for one row.
        tap(tabs.getTabAt(1).view);
        RecyclerView drafts = works.findViewById(R.id.General_recycler);
        Ui.waitUntil("the draft", () -> drafts.getAdapter() != null && drafts.getAdapter().getItemCount() == 1);
        tap(row(drafts, 0).findViewById(R.id.ItemWorksDraft_btn_buy_again));
        BuilderEditActivity reopened = next(works, BuilderEditActivity.class);

        assertEquals(cover, picture(book().get(0).getRightPage(), 0));
        openSpread(reopened, 2);
        assertEquals("毕业快乐", page(reopened, 2, false).getContentText().get(0).getText().toString());
        // The reopened builder carries the draft's id in its intent.
        assertNotNull(reopened.getIntent().getStringExtra(BuilderEditActivity.DRAFT_ID));
    }

    @Test
    public void theTurnedBuilderKeepsTheSpreadAndPreviewsTheWholeBook() {
        BuilderEditActivity editor = editor();
        openSpread(editor, 4);
        tap(editor, R.id.iv_rotate);
        // Turning opens the landscape builder on the same spread, 4.
        BuilderEditLandActivity land = next(editor, BuilderEditLandActivity.class);
        assertEquals(4, ((ViewPager) land.findViewById(R.id.view_pager)).getCurrentItem());

        tap(land, R.id.iv_liulan);
        BuilderPreviewLandActivity preview = next(land, BuilderPreviewLandActivity.class);
        RecyclerView spreads = preview.findViewById(R.id.framelayout_preview).findViewById(R.id.General_recycler);
        // The landscape preview has one row per spread and shows its buy button.
        assertEquals(book().size(), spreads.getAdapter().getItemCount());
        assertTrue(preview.findViewById(R.id.tv_buy).isShown());
    }

    @Test
    public void aSpreadIsBuiltAgainFromTheBookWhenTheSystemRecreatesIt() {
        // Called only to fill the book; the builder itself is not used.
        editor();
        // A bare host activity holds the spread fragment for spread 2; commitNow builds its view
        // before the activity is re-created.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, SeniorEditContentItemFragmentNew.newInstance(book().get(2), 2, false)).commitNow();

        // The system re-creates the page from what it kept of it.
        FragmentActivity again = host.recreate().get();
        // Runs pending main-looper work so the re-created fragment has its view.
        idle();
        View spread = again.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
        // The re-created right page must show the same template type as the book's page.
        assertEquals(book().get(2).getRightPage().getType(),
                ((SeniorModuleView) spread.findViewById(R.id.LayoutVoyageEditContent_vmv_page_right)).getCurrentModuleType());
    }

    @Test
    public void thePreviewShowsTheWholeBookAgainWhenTheSystemRecreatesIt() {
        BuilderEditActivity editor = editor();
        tap(editor, R.id.iv_liulan);
        // The preview's intent is reused to build a second preview, which setup then re-creates.
        BuilderPreviewActivity preview = next(editor, BuilderPreviewActivity.class);

        // A change of font size re-creates the screen with the preview it kept.
        BuilderPreviewActivity again = Robolectric.buildActivity(BuilderPreviewActivity.class, preview.getIntent())
                .setup().recreate().get();
        idle();
        RecyclerView spreads = again.findViewById(R.id.framelayout_preview).findViewById(R.id.General_recycler);
        // The re-created preview still has one row per spread.
        assertEquals(book().size(), spreads.getAdapter().getItemCount());
    }

    @Test
    public void aNewAlbumSavedThreeTimesInItsBuilderKeepsOneDraft() {
        BuilderEditActivity editor = editor();
        // Three saves of the same new album update one draft rather than adding two more.
        saveTimes(editor, 3);
        assertEquals(1, AppProfile.getSeniorDraftManager().queryDraft().size());
    }

    @Test
    public void aNewAlbumSavedOnItsPreviewSavesAgainInItsBuilder() {
        BuilderEditActivity editor = editor();
        // Clearing toasts first means the count of 2 below is the preview's save plus the
        // builder's save.
        ShadowToast.reset();
        tap(editor, R.id.iv_liulan);
        BuilderPreviewActivity preview = next(editor, BuilderPreviewActivity.class);
        tap(preview, R.id.iv_save);
        Ui.waitUntil("the preview to close", preview::isFinishing);
        // The preview closes after saving, and its result is delivered back to the builder before
        // it saves again.
        backWithResult(preview);
        tap(editor, R.id.iv_save);
        Ui.waitUntil("the builder's save", () -> ShadowToast.shownToastCount() == 2);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, AppProfile.getSeniorDraftManager().queryDraft().size());
    }

    @Test
    public void aNewAlbumIsSavedOnTheTurnedBuildersPreview() {
        BuilderEditActivity editor = editor();
        tap(editor, R.id.iv_rotate);
        BuilderEditLandActivity land = next(editor, BuilderEditLandActivity.class);
        tap(land, R.id.iv_liulan);
        BuilderPreviewLandActivity preview = next(land, BuilderPreviewLandActivity.class);
        // Cleared after reaching the preview, so the single toast counted is this save's.
        ShadowToast.reset();
        tap(preview, R.id.iv_save);
        Ui.waitUntil("the save", () -> ShadowToast.shownToastCount() == 1);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, AppProfile.getSeniorDraftManager().queryDraft().size());
    }

    @Test
    public void aPictureTheServerTurnsDownEndsTheUploadInTheErrorDialogInBothBuilders() throws Exception {
        BuilderEditActivity editor = editor();
        // A picture of page 3 is emptied on the device, so the server answers its upload with a
        // failed status while the others go up.
        new FileOutputStream(picture(book().get(2).getRightPage(), 0)).close();
        uploadEndsInTheErrorDialog(editor);
        // The same failing picture is then uploaded from the landscape builder opened from this
        // editor.
        tap(editor, R.id.iv_rotate);
        uploadEndsInTheErrorDialog(next(editor, BuilderEditLandActivity.class));
    }

    @Test
    public void aPictureTheServerTurnsDownEndsTheUploadOnTheTurnedPreviewInTheErrorDialog() throws Exception {
        BuilderEditActivity editor = editor();
        // A picture of page 3 is emptied on the device, so the server answers its upload with a
        // failed status.
        new FileOutputStream(picture(book().get(2).getRightPage(), 0)).close();
        tap(editor, R.id.iv_rotate);
        BuilderEditLandActivity land = next(editor, BuilderEditLandActivity.class);
        tap(land, R.id.iv_liulan);
        uploadEndsInTheErrorDialog(next(land, BuilderPreviewLandActivity.class));
    }
}
