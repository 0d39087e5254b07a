/*
 * Drives the picture picker for the 小合集 product against the test server. setUp puts eight Camera
 * pictures on the device and uploads two more to the material library. The test then picks eight
 * device pictures, opens one in the large viewer and returns, and adds one library picture to
 * reach nine. It checks that the started MultipleGraphsActivity receives all nine in the order
 * they were picked. The helpers grid, item and check find views inside the picker's two tab pages,
 * and shownPage finds the page the viewer shows; each picture's media object is read from its
 * check view's tag.
 */
package com.evderen.mediaartron.ui.fragment.made.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.AppBaseApplication;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.task.MaterialLibraryTask;
import com.evderen.mediaartron.testing.AppScreens;
import com.evderen.mediaartron.testing.ServerRule;
import com.evderen.mediaartron.testing.Ui;
import com.evderen.mediaartron.testing.Views;
import com.evderen.mediaartron.ui.activity.HomeDetailActivity;
import com.evderen.mediaartron.ui.activity.MultipleGraphsActivity;
import com.evderen.mediaartron.ui.activity.PictureSelectionActivity;
import com.evderen.mediaartron.ui.activity.PictureViewActivity;
import com.evderen.mediaartron.ui.fragment.made.MakeSteps;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Picking the pictures of a collection: the device's pictures and the material library's, up to
 * the count the goods take, one of them viewed large on the way.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppBaseApplication.class)
public class PickPicturesTest {

    @Rule
    public ServerRule shop = new ServerRule();

    /**
     * Paths of the eight Camera pictures that setUp adds to the device.
     */
    private final List<String> devicePictures = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppScreens.freshApp();
        AppScreens.signedIn(shop, "13800001111", "secret11");
        DeviceImages.allowReading();
        for (int i = 0; i < 8; i++) {
            devicePictures.add(DeviceImages.add("Camera", 500, 500));
        }
        // Two pictures the member uploaded to the material library earlier.
        for (int i = 0; i < 2; i++) {
            // Each upload is blocked on with toBlocking().single(), so both library pictures exist
            // on the server before the test starts. The uploaded files are first added to the
            // device under Old, so the device holds ten pictures in all.
            new MaterialLibraryTask().uploadMaterial(AppProfile.getUserInfo().getUser().getUtoken(),
                    AppProfile.getUserInfo().getPassId(), "android", "evderen",
                    DeviceImages.add("Old", 500, 500)).toBlocking().single();
        }
    }

    @Test
    public void devicePicturesAndALibraryPictureUpToTheCount() {
        HomeDetailActivity detail = MakeSteps.makeFromHome("小合集");
        PictureSelectionActivity picker = AppScreens.next(detail, PictureSelectionActivity.class);
        TextView title = picker.findViewById(R.id.General_title);
        assertEquals("请选择1—9张照片", title.getText().toString());

        // The device's pictures, newest first: eight of them are picked.
        RecyclerView device = grid(picker, 0);
        // Ten rows: the eight Camera pictures plus the two Old ones added while uploading.
        Ui.waitUntil("the device's pictures", () -> device.getAdapter().getItemCount() == 10);
        List<String> picked = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            // The path is read from the check view's tag before the tap, so picked keeps the order
            // of picking, which the final assertions compare against the started intent's list.
            picked.add(((BaseMedia) check(device, i).getTag()).getPath());
            AppScreens.tap(check(device, i));
        }
        assertEquals("已选择8张", title.getText().toString());

        // A picture viewed large, among the picked ones, and back.
        AppScreens.tap(item(device, 2));
        PictureViewActivity viewer = AppScreens.next(picker, PictureViewActivity.class);
        assertEquals("已选择8张照片", ((TextView) viewer.findViewById(R.id.title)).getText().toString());
        ViewPager pages = viewer.findViewById(R.id.pager);
        assertEquals(2, pages.getCurrentItem());
        // The wait ends once the shown page has a drawable, rather than checking as soon as the
        // viewer starts.
        Ui.waitUntil("the picture large", () -> shownPage(pages).getDrawable() != null);
        // Back closes the viewer and backWithResult hands its result to the picker; the count must
        // still read eight afterwards.
        AppScreens.pressBack(viewer);
        AppScreens.backWithResult(viewer);
        assertEquals("已选择8张", title.getText().toString());

        // The material library: one more reaches the count of nine, after which no other is taken.
        TabLayout tabs = picker.findViewById(R.id.TabFragment_tab);
        // The TabLayout's first child is its strip of tab views, so child 1 of that strip is the
        // second tab, the material library.
        AppScreens.tap(((ViewGroup) tabs.getChildAt(0)).getChildAt(1));
        RecyclerView library = grid(picker, 1);
        // Two rows, the pictures uploaded in setUp.
        Ui.waitUntil("the library", () -> library.getAdapter() != null && library.getChildCount() == 2);
        AppScreens.tap(check(library, 0));
        assertEquals("已选择9张", title.getText().toString());
        // The second library picture is clicked with nine already taken; it must stay unselected
        // and the count must stay at nine.
        View other = check(library, 1);
        other.performClick();
        AppScreens.idle();
        assertFalse(((ImageMedia) other.getTag()).isSelected());
        assertEquals("已选择9张", title.getText().toString());

        shadowOf(picker).clickMenuItem(R.id.menu_selection);
        AppScreens.idle();
        Intent made = shadowOf(picker).getNextStartedActivity();
        assertEquals(MultipleGraphsActivity.class.getName(), made.getComponent().getClassName());
        // The type extra must be 1006. In the picture list, indices 0 to 7 are the device pictures
        // in picking order and index 8 is the library one.
        assertEquals(1006, made.getIntExtra(MultipleGraphsActivity.TYPE, 0));
        ArrayList<BaseMedia> pictures = made.getParcelableArrayListExtra(MultipleGraphsActivity.SELECTED_PICTURES);
        assertEquals(9, pictures.size());
        for (int i = 0; i < 8; i++) {
            assertEquals(picked.get(i), pictures.get(i).getPath());
        }
        assertTrue(pictures.get(8) instanceof ScaleMedia);
        // The library picture arrives as a ScaleMedia whose path is an address on the test server,
        // not a device path.
        assertTrue(pictures.get(8).getPath(), pictures.get(8).getPath().startsWith(shop.server().url() + "/"));
    }

    /** The page the viewer shows. */
    private static ImageView shownPage(ViewPager pages) {
        // ViewPager lays pages side by side and scrolls horizontally, so the page whose left edge
        // equals scrollX is the one on screen. With no page margin, page 2 of width w sits at left
        // 2w once the pager has scrolled to 2w.
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).getLeft() == pages.getScrollX()) {
                return (ImageView) pages.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    /** The grid of the picker's page: 0 the device's pictures, 1 the material library's. */
    private static RecyclerView grid(PictureSelectionActivity picker, int page) {
        // The picker's pages are child fragments of the fragment tagged TabFragment.
        Fragment tabs = picker.getSupportFragmentManager().findFragmentByTag("TabFragment");
        for (Fragment fragment : tabs.getChildFragmentManager().getFragments()) {
            // Page 0 matches the PictureSelectionFragment; any other page number matches the first
            // child that is not one.
            if ((page == 0) == (fragment instanceof PictureSelectionFragment)) {
                return fragment.getView().findViewById(R.id.General_recycler);
            }
        }
        // Reached when no child fragment matches the page asked for.
        throw new AssertionError("no page " + page);
    }

    /**
     * The media layout of a row; tapping it opens the large viewer.
     */
    private static View item(RecyclerView grid, int position) {
        return Views.row(grid, position).findViewById(R.id.PictureSelectionFragmentItem_media_layout);
    }

    /**
     * The check icon of a row, whose tag holds the row's media; tapping it picks the picture.
     */
    private static View check(RecyclerView grid, int position) {
        return Views.row(grid, position).findViewById(R.id.PictureSelectionFragmentItem_iv_check);
    }
}
