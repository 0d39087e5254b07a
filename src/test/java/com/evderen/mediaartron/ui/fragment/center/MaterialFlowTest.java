/*
 * Checks the material library: device pictures are uploaded through the picker, listed, counted in
 * the storage header, then checked and recycled in manage mode. Upload and recycle results are
 * read both from the server, through onServer, and from the list's check boxes, through pictures.
 * The list rebinds its rows after each upload answer and after the manage tap, so tick waits for
 * the boxes and taps inside the wait. The second test opens the library by its intent to check
 * that recycling with no selection asks for one.
 */
package com.evderen.mediaartron.ui.fragment.center;

import static com.evderen.mediaartron.testing.Views.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.entity.MaterialData;
import com.evderen.mediaartron.data.net.RetrofitHelper;
import com.evderen.mediaartron.testing.AppScreens;
import com.evderen.mediaartron.testing.ServerRule;
import com.evderen.mediaartron.testing.Ui;
import com.evderen.mediaartron.ui.activity.GeneralActivity;
import com.evderen.mediaartron.ui.activity.MainActivity;
import com.evderen.mediaartron.ui.activity.PictureSelectionActivity;
import com.evderen.mediaartron.ui.fragment.made.picture.DeviceImages;
import com.evderen.mediaartron.util.CacheUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The material library: pictures picked on the device are uploaded and listed under their upload
 * day, and several are checked and recycled in the manage mode.
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialFlowTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void setUp() throws Exception {
        AppScreens.freshApp();
        AppScreens.signedIn(server, "13800000103", "abc12345");
    }

    /**
     * Counts the member's materials on the server's first page of up to 50, outside the app's
     * screens.
     */
    private static int onServer() {
        MaterialData data = RetrofitHelper.getMaterialApi().queryMaterial(AppProfile.getUserInfo().getUser().getUtoken(),
                AppProfile.getUserInfo().getPassId(), 1, 50, "evderen", "android").toBlocking().single().getData();
        return data.getMaterialList().size();
    }

    /** The check boxes of the pictures the list shows, in order. */
    private static List<CheckBox> pictures(View view) {
        List<CheckBox> boxes = new ArrayList<>();
        if (view instanceof CheckBox && view.getId() == R.id.ItemMaterialManagerContent_cb_check) {
            boxes.add((CheckBox) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                boxes.addAll(pictures(((ViewGroup) view).getChildAt(i)));
            }
        }
        return boxes;
    }

    /**
     * Ticks the box of the list's picture at index. The rows are bound again with new boxes (after
     * the manage tap, and when a late page answer comes), so the box is taken once it shows.
     */
    private static void tick(RecyclerView list, int index) {
        // The tap is made inside the wait, so if the rows rebind before the box shows, the next
        // check finds the new boxes.
        Ui.waitUntil("the box " + index, () -> {
            List<CheckBox> shown = pictures(list);
            // Exactly three boxes are expected, one per uploaded picture; a shorter list means the
            // rows are still binding.
            if (shown.size() != 3 || !shown.get(index).isShown()) {
                return false;
            }
            AppScreens.tap(shown.get(index));
            return true;
        });
    }

    @Test
    public void picturesAreUploadedListedAndRecycled() throws Exception {
        MainActivity main = AppScreens.startMain();
        AppScreens.openTab(main, 3);
        AppScreens.tap(main, R.id.MyCenterFragment_tv_material_depot);
        GeneralActivity library = AppScreens.next(main, GeneralActivity.class);
        RecyclerView list = library.findViewById(R.id.MaterialManagerFragment_recycler);
        Ui.waitUntil("the library", () -> list.getAdapter() != null);
        // A new member's library starts empty.
        assertEquals(0, pictures(list).size());

        // Upload: three pictures of the device, ticked in the picker (which takes pictures of
        // 500 KB and more).
        DeviceImages.allowReading();
        // The file sizes of the three pictures are summed, to check the storage header below.
        long bytes = 0;
        for (int i = 0; i < 3; i++) {
            // Each picture gets a different first size, 430, 431 and 432, with 430 as the second.
            bytes += new File(DeviceImages.add("Camera", 430 + i, 430)).length();
        }
        AppScreens.tap(library, R.id.MaterialManagerFragment_tv_upload);
        PictureSelectionActivity picker = AppScreens.next(library, PictureSelectionActivity.class);
        RecyclerView album = picker.findViewById(R.id.General_recycler);
        Ui.waitUntil("the album", () -> album.getAdapter() != null && album.getAdapter().getItemCount() >= 3);
        // The last three rows of the album are ticked, by index from the end.
        int first = album.getAdapter().getItemCount() - 3;
        for (int i = first; i < first + 3; i++) {
            AppScreens.tap(row(album, i).findViewById(R.id.PictureSelectionFragmentItem_iv_check));
        }
        AppScreens.menu(picker, R.id.menu_selection);
        // The selection is sent back as a result to the library, which uploads each picture.
        AppScreens.backWithResult(picker);
        // Three on the server means every upload has been answered.
        Ui.waitUntil("the uploads", () -> onServer() == 3);
        Ui.waitUntil("the pictures listed", () -> {
            AppScreens.later(20);
            return pictures(list).size() == 3;
        });
        // Each upload's answer reloads the list: the last reload is waited for.
        Ui.settle();
        TextView used = library.findViewById(R.id.ItemMaterialManagerHeader_tv_size);
        // The header shows the summed file sizes through CacheUtils.formatFileSize, out of 5G.
        assertEquals("存储空间 " + CacheUtils.formatFileSize(bytes) + "/5G", used.getText().toString());

        // Manage: check two and recycle them.
        TextView manage = library.findViewById(R.id.MaterialManagerFragment_tv_manager);
        TextView upload = library.findViewById(R.id.MaterialManagerFragment_tv_upload);
        AppScreens.tap(manage);
        // In manage mode the upload button becomes the delete button.
        assertEquals("删除", upload.getText().toString());
        tick(list, 0);
        tick(list, 1);
        AppScreens.tap(upload);
        // Two of the three are recycled, so the server keeps one.
        Ui.waitUntil("the recycling", () -> onServer() == 1);
        Ui.waitUntil("the list without them", () -> {
            AppScreens.later(20);
            return pictures(list).size() == 1;
        });
    }

    @Test
    public void recyclingWithNothingCheckedAsksForASelection() throws Exception {
        // The library is opened by its intent directly, with the type and title that
        // GeneralActivity reads.
        GeneralActivity library = AppScreens.start(GeneralActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GeneralActivity.class)
                        .putExtra(GeneralActivity.TYPE, GeneralActivity.MATERIAL_REPERTORY)
                        .putExtra(GeneralActivity.TITLE, "素材库"));
        RecyclerView list = library.findViewById(R.id.MaterialManagerFragment_recycler);
        Ui.waitUntil("the library", () -> list.getAdapter() != null);
        AppScreens.tap(library, R.id.MaterialManagerFragment_tv_manager);
        AppScreens.tap(library, R.id.MaterialManagerFragment_tv_upload);
        // With nothing checked, a toast asks for a selection and no activity is started.
        assertEquals("请选择素材", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(library).getNextStartedActivity());
    }
}
