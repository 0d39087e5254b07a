/*
 * A Robolectric test of the rule that a collection can be finished only with every page filled. It
 * starts MultipleGraphsActivity directly with eight picked pictures, which leaves the ninth page
 * empty. Finishing at that point shows a warning dialog and no check dialog. Tapping the empty
 * page opens the picker for exactly one picture, and once that picture is added, finishing shows
 * the check.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.AppBaseApplication;
import com.evderen.mediaartron.testing.AppScreens;
import com.evderen.mediaartron.testing.ServerRule;
import com.evderen.mediaartron.testing.Ui;
import com.evderen.mediaartron.testing.Views;
import com.evderen.mediaartron.ui.activity.MultipleGraphsActivity;
import com.evderen.mediaartron.ui.activity.PictureSelectionActivity;
import com.evderen.mediaartron.ui.fragment.made.picture.DeviceImages;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

/**
 * A collection is finished only with every page filled; an empty page takes the pictures picked
 * for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppBaseApplication.class)
public class CollectionRulesTest {

    @Rule
    public ServerRule shop = new ServerRule();

    @Before
    public void setUp() throws Exception {
        AppScreens.freshApp();
        AppScreens.signedIn(shop, "13800001132", "secret32");
        DeviceImages.allowReading();
    }

    @Test
    public void anEmptyPageIsFilledBeforeTheCollectionIsFinished() throws Exception {
        // Eight pictures for nine pages, as the picker hands them on.
        ArrayList<BaseMedia> picked = new ArrayList<>();
        // Each picked picture is built as the picker would pass it, with id i, its path and its
        // file length as size.
        for (int i = 0; i < 8; i++) {
            String path = DeviceImages.add("Camera", 500, 500);
            picked.add(new ImageMedia.Builder(String.valueOf(i), path).setSize(String.valueOf(new File(path).length())).build());
        }
        // The ninth picture is put on the device but left out of the intent, so it is the newest
        // there and shows first in the picker.
        String last = DeviceImages.add("Camera", 500, 500);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultipleGraphsActivity.class)
                .putParcelableArrayListExtra(MultipleGraphsActivity.SELECTED_PICTURES, picked)
                .putExtra(MultipleGraphsActivity.TYPE, 1006);
        MultipleGraphsActivity graphs = AppScreens.start(MultipleGraphsActivity.class, intent);

        // With a page empty, finishing shows the warning text and the check fragment is not added.
        shadowOf(graphs).clickMenuItem(R.id.menu_make_finish);
        AppScreens.idle();
        assertTrue(Ui.shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("您还有未填充图片的模板在该页面中，\n请添加完毕后完成制作"));
        assertNull(checkDialog(graphs));
        ShadowDialog.getLatestDialog().dismiss();

        // The empty page opens the picker for as many pictures as pages are empty.
        RecyclerView pages = graphs.findViewById(R.id.General_recycler);
        // Scrolls to the last page and idles so its view holder is bound;
        // findViewHolderForAdapterPosition returns null for a position that is not laid out.
        pages.scrollToPosition(8);
        AppScreens.idle();
        AppScreens.tap(pages.findViewHolderForAdapterPosition(8).itemView.findViewById(R.id.ItemCalendarPreview_iv_cover));
        PictureSelectionActivity picker = AppScreens.next(graphs, PictureSelectionActivity.class);
        // One empty page limits the picker to 1–1 pictures.
        assertEquals("请选择1—1张照片", Ui.shownTexts(picker.getWindow().getDecorView()).get(0));
        RecyclerView device = picker.findViewById(R.id.General_recycler);
        View check = Views.row(device, 0).findViewById(R.id.PictureSelectionFragmentItem_iv_check);
        // The first grid row's tag must be the picture left out of the intent.
        assertEquals(last, ((BaseMedia) check.getTag()).getPath());
        AppScreens.tap(check);
        shadowOf(picker).clickMenuItem(R.id.menu_selection);
        AppScreens.idle();
        // Confirms the choice and hands the picker's result back, which fills the ninth page.
        AppScreens.backWithResult(picker);

        shadowOf(graphs).clickMenuItem(R.id.menu_make_finish);
        AppScreens.idle();
        // With every page filled, finishing now shows the check.
        assertNotNull(checkDialog(graphs));
    }

    /** The check shown before the pictures are uploaded, when it is showing. */
    private static Fragment checkDialog(MultipleGraphsActivity graphs) {
        // Found by its tag, and counted as showing only while added, so a fragment that was
        // removed yields null.
        Fragment check = graphs.getSupportFragmentManager().findFragmentByTag("BuilderCheckItemDialogFragment");
        return check != null && check.isAdded() ? check : null;
    }
}
