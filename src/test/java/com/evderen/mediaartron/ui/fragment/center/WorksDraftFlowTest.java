/*
 * Robolectric tests of my works' drafts tab. They write drafts directly through AppProfile's draft
 * managers, then check that the list shows them, that each reopens in the right editor with its
 * type and id, and that each can be deleted. saveDraftsOfEveryKind stores one draft for each of
 * ten types, and draftIds reads the stored ids back by type. The main test matches each row to a
 * type by its label, using the types and editors maps. Further tests cover a draft removed after
 * its editor posts RemoveDraftEvent, an editor re-created by the system, and a draft list fragment
 * re-created from its saved state.
 */
package com.evderen.mediaartron.ui.fragment.center;

import static com.evderen.mediaartron.testing.Views.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.event.RemoveDraftEvent;
import com.evderen.mediaartron.data.entity.BabyTimeDoublePageData;
import com.evderen.mediaartron.data.entity.BabyTimeModuleType;
import com.evderen.mediaartron.data.entity.FrameData;
import com.evderen.mediaartron.data.entity.ImageData;
import com.evderen.mediaartron.data.entity.ImageEditData;
import com.evderen.mediaartron.data.entity.LightSetDoublePageData;
import com.evderen.mediaartron.data.entity.LightSetModuleType;
import com.evderen.mediaartron.data.entity.MaterialEditBean;
import com.evderen.mediaartron.data.entity.ModuleType;
import com.evderen.mediaartron.data.entity.PaperbackAlbumDoublePageData;
import com.evderen.mediaartron.data.entity.PaperbackModuleType;
import com.evderen.mediaartron.data.entity.SeniorDoublePageData;
import com.evderen.mediaartron.data.entity.SeniorModuleType;
import com.evderen.mediaartron.data.entity.VoyageDoublePageData;
import com.evderen.mediaartron.data.greendao.DraftDbDataDao;
import com.evderen.mediaartron.testing.AppScreens;
import com.evderen.mediaartron.testing.ServerRule;
import com.evderen.mediaartron.testing.Ui;
import com.evderen.mediaartron.ui.activity.MainActivity;
import com.evderen.mediaartron.ui.activity.MultipleGraphsActivity;
import com.evderen.mediaartron.ui.activity.WorksActivity;
import com.evderen.mediaartron.ui.fragment.made.multiple.calendar.BuilderEditCalendarActivity;
import com.evderen.mediaartron.ui.fragment.made.multiple.desk.BuilderEditDeskCalendarActivity;
import com.evderen.mediaartron.ui.fragment.made.multiple.lightset.BuilderLightSetEditActivity;
import com.evderen.mediaartron.ui.fragment.made.multiple.paperback.BuilderPaperbackEditActivity;
import com.evderen.mediaartron.ui.v2.BuilderEditActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * My works, drafts: a draft of every kind of product, saved in the draft database as the editors
 * save them, is listed, reopens in its editor and is deleted from the list.
 */
@RunWith(RobolectricTestRunner.class)
public class WorksDraftFlowTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void setUp() throws Exception {
        AppScreens.freshApp();
        AppScreens.signedIn(server, "13800000102", "abc12345");
    }

    private static ImageEditData image(String name) {
        // A single picture edit that wraps a frame around an image named by the argument. The name
        // also goes into the sku, so each picture differs.
        ImageEditData image = new ImageEditData(new FrameData(9.9f, new ImageData(0, 0, name), "100X150", 150, 100,
                "外观尺寸", "sku-" + name, 1, name, 20));
        image.setMaterialEditBean(new MaterialEditBean(1, 1));
        return image;
    }

    private static List<ImageEditData> images(String... names) {
        List<ImageEditData> images = new ArrayList<>();
        for (String name : names) {
            images.add(image(name));
        }
        return images;
    }

    /** The drafts the editors of each product save. */
    private void saveDraftsOfEveryKind() {
        // These five types go through the image draft manager. The five types saved after them
        // each use their own manager, which makes the ten drafts the list test waits for.
        int[] imageTypes = {1002, 1003, 1006, 1009, 1010};
        for (int type : imageTypes) {
            assertTrue(AppProfile.getImageDraftManager().saveDraft(images("image" + type), type));
        }
        VoyageDoublePageData voyage = new VoyageDoublePageData();
        voyage.setPage(ModuleType.SingleTall, ModuleType.OnlySquare, images("v1", "v2"), 0);
        assertTrue(AppProfile.getVoyageDraftManager().saveDraft(Collections.singletonList(voyage),
                Collections.emptyList(), 1004));
        SeniorDoublePageData senior = new SeniorDoublePageData();
        senior.setPage(SeniorModuleType.SeniorOne, SeniorModuleType.SeniorThree, images("s1", "s2", "s3"), 0);
        assertTrue(AppProfile.getSeniorDraftManager().saveDraft(Collections.singletonList(senior),
                Collections.emptyList(), 1005));
        LightSetDoublePageData cover = new LightSetDoublePageData();
        // The light-set draft holds two double pages of three pictures each, saved as one draft.
        cover.setPage(LightSetModuleType.LightSetTwoPic, LightSetModuleType.LightSetPicTxet, images("l1", "l2", "l3"), 0);
        LightSetDoublePageData lightSet = new LightSetDoublePageData();
        lightSet.setPage(LightSetModuleType.LightSetTwoPic, LightSetModuleType.LightSetPicTxet, images("l4", "l5", "l6"), 0);
        assertTrue(AppProfile.getLightSetDraftManager().saveDraft(Arrays.asList(cover, lightSet),
                Collections.emptyList(), 1007));
        BabyTimeDoublePageData babyTime = new BabyTimeDoublePageData();
        // The baby-time page takes two numbers after the page index, which are passed as they
        // stand.
        babyTime.setPage(BabyTimeModuleType.BabyTimeLovePic, BabyTimeModuleType.BabyTimeTwoPic1,
                images("b1", "b2", "b3"), 0, 4, 5);
        assertTrue(AppProfile.getBabyTimeDraftManager().saveDraft(Collections.singletonList(babyTime),
                Collections.emptyList(), 1008));
        PaperbackAlbumDoublePageData paperback = new PaperbackAlbumDoublePageData();
        paperback.setPage(PaperbackModuleType.Cover, PaperbackModuleType.PaperbackAlbum1, images("p1", "p2"), 0);
        assertTrue(AppProfile.getPaperbackAlbumDraftManager().saveDraft(Collections.singletonList(paperback),
                Collections.emptyList(), 1011));
    }

    private static String label(View row) {
        return ((TextView) row.findViewById(R.id.ItemWorksDraft_tv_frame_type)).getText().toString();
    }

    /** The id of each stored draft, by its type. */
    private static Map<Integer, String> draftIds() {
        // Maps are keyed by type, so one draft per type is assumed, and a later draft of the same
        // type would overwrite an earlier one.
        Map<Integer, String> ids = new HashMap<>();
        AppProfile.getImageDraftManager().queryDraft().forEach(d -> ids.put(d.getType(), d.getId()));
        AppProfile.getVoyageDraftManager().queryDraft().forEach(d -> ids.put(d.getType(), d.getId()));
        AppProfile.getSeniorDraftManager().queryDraft().forEach(d -> ids.put(d.getType(), d.getId()));
        AppProfile.getLightSetDraftManager().queryDraft().forEach(d -> ids.put(d.getType(), d.getId()));
        AppProfile.getBabyTimeDraftManager().queryDraft().forEach(d -> ids.put(d.getType(), d.getId()));
        AppProfile.getPaperbackAlbumDraftManager().queryDraft().forEach(d -> ids.put(d.getType(), d.getId()));
        return ids;
    }

    @Test
    public void draftsOfEveryKindAreListedReopenedAndDeleted() {
        saveDraftsOfEveryKind();
        Map<Integer, String> ids = draftIds();

        MainActivity main = AppScreens.startMain();
        AppScreens.openTab(main, 3);
        AppScreens.tap(main, R.id.MyCenterFragment_tv_my_works);
        WorksActivity worksActivity = AppScreens.next(main, WorksActivity.class);
        TabLayout tabs = worksActivity.findViewById(R.id.WorksFragment_tab);
        // Tab 1 is the drafts tab.
        AppScreens.tap(tabs.getTabAt(1).view);
        RecyclerView list = worksActivity.findViewById(R.id.General_recycler);
        // The list fills after a load, so the test waits for all ten rows.
        Ui.waitUntil("the drafts", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);

        // The type of each row's label, and the editor that type reopens in.
        Map<String, Integer> types = new HashMap<>();
        types.put("挂历", 1002);
        types.put("台历", 1003);
        types.put("旅行记", 1004);
        types.put("毕业季", 1005);
        types.put("小合集", 1006);
        types.put("拾光集", 1007);
        // The baby-time label is read from the string resource, so it matches whatever the app
        // shows.
        types.put(worksActivity.getString(R.string.baby_time), 1008);
        types.put("照片套装（中）", 1009);
        types.put("照片套装（大）", 1010);
        types.put("平装画册", 1011);
        Map<Integer, Class<?>> editors = new HashMap<>();
        // Every type opens MultipleGraphsActivity by default, and the five lines below override
        // the types that have their own editors.
        for (int type : types.values()) {
            editors.put(type, MultipleGraphsActivity.class);
        }
        editors.put(1002, BuilderEditCalendarActivity.class);
        editors.put(1003, BuilderEditDeskCalendarActivity.class);
        editors.put(1005, BuilderEditActivity.class);
        editors.put(1007, BuilderLightSetEditActivity.class);
        editors.put(1011, BuilderPaperbackEditActivity.class);

        Set<String> listed = new HashSet<>();
        for (int i = 0; i < 10; i++) {
            View row = row(list, i);
            String label = label(row);
            // Each label may appear only once, and the label is the assert message so a failure
            // names the row.
            assertTrue(label, listed.add(label));
            int type = types.get(label);
            AppScreens.tap(row.findViewById(R.id.ItemWorksDraft_btn_buy_again));
            Intent editor = shadowOf(worksActivity).getNextStartedActivity();
            assertEquals(label, editors.get(type).getName(), editor.getComponent().getClassName());
            assertEquals(label, type, editor.getIntExtra("ContentType", 0));
            // The two kinds of editor read the draft id under different extra keys.
            String draftKey = editors.get(type) == MultipleGraphsActivity.class
                    ? MultipleGraphsActivity.DRAFT_ID : BuilderEditActivity.DRAFT_ID;
            assertEquals(label, ids.get(type), editor.getStringExtra(draftKey));
        }
        // All ten labels are listed, with none missing.
        assertEquals(types.keySet(), listed);

        // Deleting the first row removes that draft from the database and its row from the list.
        View first = row(list, 0);
        // The type is read before the delete, while the row still exists.
        int deleted = types.get(label(first));
        AppScreens.tap(first.findViewById(R.id.ItemWorksDraft_btn_delete));
        // The dialog deletes on the button of its third text, 确定.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // As in the other screens, the dialog's negative button is the one that confirms.
        AppScreens.tap(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        // The row leaves the list right away, and the database must hold the other nine drafts.
        assertEquals(9, list.getAdapter().getItemCount());
        Map<Integer, String> left = draftIds();
        assertEquals(9, left.size());
        assertFalse(left.containsKey(deleted));
    }

    @Test
    public void aDraftUsedUpInItsEditorLeavesTheList() {
        assertTrue(AppProfile.getImageDraftManager().saveDraft(images("calendar"), 1002));
        assertTrue(AppProfile.getImageDraftManager().saveDraft(images("collection"), 1006));
        WorksActivity worksActivity = worksListingDrafts(2);
        RecyclerView list = worksActivity.findViewById(R.id.General_recycler);
        // The two rows may come in either order, so the collection row is found by its label.
        View collection = label(row(list, 0)).equals("小合集") ? row(list, 0) : row(list, 1);
        AppScreens.tap(collection.findViewById(R.id.ItemWorksDraft_btn_buy_again));
        MultipleGraphsActivity editor = AppScreens.next(worksActivity, MultipleGraphsActivity.class);

        // Its works is ordered: the draft is used up.
        EventBus.getDefault().post(new RemoveDraftEvent(true));
        // The draft is removed off the main thread, its pictures before its own row: the row is
        // waited for, as a full read in between would find the draft without its pictures.
        Ui.waitUntil("the draft to go", () -> AppProfile.getDaoSession().getDraftDbDataDao().queryBuilder()
                .where(DraftDbDataDao.Properties.Type.eq(1006)).count() == 0);
        assertFalse(draftIds().containsKey(1006));
        editor.finish();
        AppScreens.back(editor);
        // Time is advanced on each poll, letting the list refresh after the works screen resumes.
        Ui.waitUntil("the list without it", () -> {
            AppScreens.later(20);
            return list.getAdapter().getItemCount() == 1;
        });
        assertEquals("挂历", label(row(list, 0)));
    }

    @Test
    public void aReopenedDraftKeepsItsPicturesWhenTheScreenTurns() {
        assertTrue(AppProfile.getImageDraftManager().saveDraft(images("collection"), 1006));
        WorksActivity worksActivity = worksListingDrafts(1);
        RecyclerView list = worksActivity.findViewById(R.id.General_recycler);
        AppScreens.tap(row(list, 0).findViewById(R.id.ItemWorksDraft_btn_buy_again));
        MultipleGraphsActivity editor = AppScreens.next(worksActivity, MultipleGraphsActivity.class);

        // The system re-creates the screen, which builds its pages from the draft again.
        MultipleGraphsActivity turned = Robolectric.buildActivity(MultipleGraphsActivity.class, editor.getIntent()).setup().recreate().get();
        AppScreens.idle();
        RecyclerView pages = turned.findViewById(R.id.General_recycler);
        // The collection draft was saved from one picture, and it comes back as one item.
        assertEquals(1, pages.getAdapter().getItemCount());
    }

    @Test
    public void aDraftListOfOneTypeListsItsDraftsWhenTheSystemRecreatesIt() {
        assertTrue(AppProfile.getImageDraftManager().saveDraft(images("calendar"), 1002));
        // A plain FragmentActivity hosts the list fragment alone, showing the calendar type.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, WorksDraftContentFragment.newInstance(WorksFinishFragment.ContentType.挂历)).commitNow();

        // The system re-creates the list from what it kept of it.
        RecyclerView list = host.recreate().get().findViewById(R.id.WorksDraftContentFragment_recycler);
        // After re-creation, the fragment must still load the one calendar draft.
        Ui.waitUntil("the calendar draft", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
    }

    /** My works opened on its drafts tab, once the tab lists that many drafts. */
    private static WorksActivity worksListingDrafts(int count) {
        // My works is started directly, without the main screen.
        WorksActivity worksActivity = AppScreens.start(WorksActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WorksActivity.class));
        TabLayout tabs = worksActivity.findViewById(R.id.WorksFragment_tab);
        // Time is advanced before the tab tap so the tab layout has settled.
        AppScreens.later(20);
        AppScreens.tap(tabs.getTabAt(1).view);
        RecyclerView list = worksActivity.findViewById(R.id.General_recycler);
        // The caller's expected count is what the wait ends on, so a caller passing the wrong
        // count fails with a timeout here.
        Ui.waitUntil("the drafts", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return worksActivity;
    }
}
