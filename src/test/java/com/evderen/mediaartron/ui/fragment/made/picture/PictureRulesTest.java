/*
 * Checks three rules of the picture picker against device pictures added by each test. In
 * single-picture mode a second pick replaces the first, and a picture that is too small is refused
 * when the pick is confirmed. Choosing an album limits the grid to that album's pictures.
 * onePicturePicker starts PictureSelectionActivity through Boxing in single-image mode for the
 * first two tests; the third starts PictureSelectionActivityNew in multi-image mode and drives the
 * album dialog. The helpers pictures and check read the grid's media paths and a row's check icon.
 */
package com.evderen.mediaartron.ui.fragment.made.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.AppBaseApplication;
import com.evderen.mediaartron.testing.AppScreens;
import com.evderen.mediaartron.testing.Ui;
import com.evderen.mediaartron.testing.Views;
import com.evderen.mediaartron.testing.ServerRule;
import com.evderen.mediaartron.ui.activity.PictureSelectionActivity;
import com.evderen.mediaartron.ui.activity.PictureSelectionActivityNew;
import com.evderen.mediaartron.ui.adapter.PictureSelectionAdapterNew;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The picker's rules: one picture for a single-picture product, none under 500 KB, and an album
 * shows its own pictures only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppBaseApplication.class)
public class PictureRulesTest {

    @Rule
    public ServerRule shop = new ServerRule();

    @Before
    public void setUp() throws Exception {
        AppScreens.freshApp();
        AppScreens.signedIn(shop, "13800001141", "secret41");
        DeviceImages.allowReading();
    }

    /** The picker as a poster's frame opens it: one picture, with the material library beside. */
    private static PictureSelectionActivity onePicturePicker() {
        // Single-image mode with a camera entry; the IsHaveTabFragment extra is set on the same
        // intent Boxing builds, before the activity starts.
        Boxing boxing = Boxing.of(new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG).needCamera(R.drawable.ic_selection_picture_camera))
                .withIntent(RuntimeEnvironment.getApplication(), PictureSelectionActivity.class);
        boxing.getIntent().putExtra("IsHaveTabFragment", true);
        return AppScreens.start(PictureSelectionActivity.class, boxing.getIntent());
    }

    @Test
    public void aSecondPictureReplacesTheFirstWhenOneIsTaken() throws Exception {
        DeviceImages.add("Camera", 500, 500);
        DeviceImages.add("Camera", 500, 500);
        PictureSelectionActivity picker = onePicturePicker();
        RecyclerView device = picker.findViewById(R.id.General_recycler);
        // Both check views are captured before any tap; their tags are media objects whose
        // selected flag is read after the taps.
        View first = check(device, 0);
        View second = check(device, 1);

        // Picking the second picture while the first is picked must clear the first, leaving
        // exactly one picked.
        AppScreens.tap(first);
        AppScreens.tap(second);
        assertFalse(((ImageMedia) first.getTag()).isSelected());
        assertTrue(((ImageMedia) second.getTag()).isSelected());

        shadowOf(picker).clickMenuItem(R.id.menu_selection);
        AppScreens.idle();
        assertTrue(picker.isFinishing());
        // Confirming finishes the picker. Boxing.getResult reads the picked media back from the
        // result intent, which must hold only the second picture.
        List<BaseMedia> result = Boxing.getResult(shadowOf(picker).getResultIntent());
        assertEquals(1, result.size());
        assertEquals(((BaseMedia) second.getTag()).getPath(), result.get(0).getPath());
    }

    @Test
    public void aPictureUnder500KBIsNotTaken() throws Exception {
        // About 120 KB, then about 750 KB.
        DeviceImages.add("Camera", 200, 200);
        // Only the large picture's path is kept, for the final assertion.
        String large = DeviceImages.add("Camera", 500, 500);
        PictureSelectionActivity picker = onePicturePicker();
        RecyclerView device = picker.findViewById(R.id.General_recycler);

        // Row 1 is the small picture and row 0 the large one, the newest being listed first, as
        // the final result confirms.
        AppScreens.tap(check(device, 1));
        shadowOf(picker).clickMenuItem(R.id.menu_selection);
        AppScreens.idle();
        // The small picture is refused: the picker stays open after confirming.
        assertFalse(picker.isFinishing());

        // In single mode, tapping row 0 replaces the refused pick, so confirming now finishes with
        // the large picture.
        AppScreens.tap(check(device, 0));
        shadowOf(picker).clickMenuItem(R.id.menu_selection);
        AppScreens.idle();
        assertTrue(picker.isFinishing());
        assertEquals(large, Boxing.getResult(shadowOf(picker).getResultIntent()).get(0).getPath());
    }

    @Test
    public void anAlbumShowsOnlyItsPictures() throws Exception {
        for (int i = 0; i < 3; i++) {
            DeviceImages.add("Camera", 300, 300);
        }
        // The Travel paths are kept in a set so they can be compared with the grid regardless of
        // order.
        Set<String> travel = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            travel.add(DeviceImages.add("Travel", 300, 200));
        }
        // The picker as a wall calendar's detail opens it.
        Boxing boxing = Boxing.of(new BoxingConfig(BoxingConfig.Mode.MULTI_IMG).needCamera(R.drawable.ic_selection_picture_camera).withMaxCount(13))
                .withIntent(RuntimeEnvironment.getApplication(), PictureSelectionActivityNew.class);
        // The Boxing config allows up to 13 pictures, and the intent is given type 1002 along with
        // the tab and new-activity flags.
        Intent intent = boxing.getIntent();
        intent.putExtra("IsHaveTabFragment", true);
        intent.putExtra("StartNewActivity", true);
        intent.putExtra("StartActivityType", 1002);
        PictureSelectionActivityNew picker = AppScreens.start(PictureSelectionActivityNew.class, intent);
        RecyclerView device = null;
        // The device page is the PictureSelectionFragmentNew among the TabFragment's child
        // fragments.
        for (Fragment page : picker.getSupportFragmentManager().findFragmentByTag("TabFragment").getChildFragmentManager().getFragments()) {
            if (page instanceof PictureSelectionFragmentNew) {
                device = page.getView().findViewById(R.id.General_recycler);
            }
        }
        // The device's pictures are read off the main thread.
        RecyclerView grid = device;
        // The wait reads through grid, not device: device is assigned in the loop, so only the
        // copy is effectively final and usable in a lambda. Five is every picture added to the
        // device.
        Ui.waitUntil("the device's five pictures", () -> pictures(grid).size() == 5);

        AppScreens.tap(picker.findViewById(R.id.ll_album));
        // The album list is the latest dialog shown: 全部 first, then the albums, with Travel before
        // Camera here.
        Dialog albums = ShadowDialog.getLatestDialog();
        ListView names = albums.findViewById(R.id.list_view);
        assertEquals("全部", names.getItemAtPosition(0));
        assertEquals("Travel", names.getItemAtPosition(1));
        assertEquals("Camera", names.getItemAtPosition(2));
        // Clicking row 1 chooses Travel. The wait ends when the grid's paths, as a set, equal the
        // two Travel paths, so the Camera pictures must be gone.
        names.performItemClick(names.getChildAt(1), 1, 1);
        Ui.waitUntil("the album's pictures only", () -> travel.equals(new HashSet<>(pictures(grid))));
    }

    private static List<String> pictures(RecyclerView grid) {
        List<String> paths = new ArrayList<>();
        // Paths come from the adapter's media list rather than from laid-out rows; the cast
        // requires a PictureSelectionAdapterNew grid.
        for (BaseMedia media : ((PictureSelectionAdapterNew) grid.getAdapter()).getAllMedias()) {
            paths.add(media.getPath());
        }
        return paths;
    }

    /**
     * The row's check icon, whose tag holds that row's media.
     */
    private static View check(RecyclerView grid, int position) {
        return Views.row(grid, position).findViewById(R.id.PictureSelectionFragmentItem_iv_check);
    }
}
