/*
 * Makes a 照片 poster at its first size and follows it to the cart. A device picture is picked into
 * the empty poster, then moved, scaled and rotated on the edit page. A second picture replaces it
 * and is placed afresh, after which the edit is saved, previewed and added to the cart through the
 * bottom sheet. The helpers are package-private statics: pick confirms a device picture in the
 * picker, and assertCovers checks that the image fills the edit view. drag and pinch send touch
 * sequences at the view's centre, pinch building its two-pointer events through twoFingers.
 */
package com.evderen.mediaartron.ui.fragment.made.single;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.AppBaseApplication;
import com.evderen.mediaartron.data.entity.ImageEditData;
import com.evderen.mediaartron.data.entity.ShoppingCartItemData;
import com.evderen.mediaartron.data.production.SuitableSizeHelper;
import com.evderen.mediaartron.testing.AppScreens;
import com.evderen.mediaartron.testing.ServerRule;
import com.evderen.mediaartron.testing.ShopSteps;
import com.evderen.mediaartron.testing.Ui;
import com.evderen.mediaartron.testing.Views;
import com.evderen.mediaartron.ui.activity.CustomMadeActivity;
import com.evderen.mediaartron.ui.activity.EditPagePortraitActivity;
import com.evderen.mediaartron.ui.activity.HomeDetailActivity;
import com.evderen.mediaartron.ui.activity.PictureSelectionActivity;
import com.evderen.mediaartron.ui.activity.PreviewActivity;
import com.evderen.mediaartron.ui.activity.ShoppingCartActivity;
import com.evderen.mediaartron.ui.adapter.PictureSelectionAdapter;
import com.evderen.mediaartron.ui.fragment.made.MakeSteps;
import com.evderen.mediaartron.ui.fragment.made.picture.DeviceImages;
import com.evderen.mediaartron.ui.widget.TransformCustomImageView;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * A poster: the picture picked into the poster of the chosen size, moved, scaled, turned and
 * replaced on the edit page, previewed, then put in the cart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppBaseApplication.class)
public class PosterFlowTest {

    @Rule
    public ServerRule shop = new ServerRule();

    @Before
    public void setUp() throws Exception {
        AppScreens.freshApp();
        AppScreens.signedIn(shop, "13800001121", "secret21");
        DeviceImages.allowReading();
    }

    @Test
    public void pickedPictureIsEditedPreviewedAndPutInTheCart() throws Exception {
        // A square picture and a wider one; the width check in the later wait tells the second
        // from the first.
        String first = DeviceImages.add("Camera", 500, 500);
        String second = DeviceImages.add("Camera", 600, 500);

        HomeDetailActivity detail = MakeSteps.makeFromHome("照片");
        CustomMadeActivity made = AppScreens.next(detail, CustomMadeActivity.class);
        List<String> texts = Ui.shownTexts(made.getWindow().getDecorView());
        // The first size shown is 400X500mm at ￥39.0, the values the cart line is checked against.
        assertTrue(texts.toString(), texts.containsAll(List.of("照片定制", "400X500mm", "￥39.0")));

        // The empty poster opens the picker; the picture picked goes into it.
        View poster = made.findViewById(R.id.SelectionHorizontalFragment_iv_image);
        // While the poster is empty, a tap on it opens the picker; once it is filled, the same tap
        // opens the edit page.
        AppScreens.tap(poster);
        PictureSelectionActivity picker = AppScreens.next(made, PictureSelectionActivity.class);
        pick(picker, first);
        AppScreens.backWithResult(picker);
        // The hint text must be shown once the picture is in the poster.
        assertTrue(Ui.shownTexts(made.getWindow().getDecorView()).contains("点击图片可编辑"));

        // The edit page places it over the whole poster.
        AppScreens.tap(poster);
        EditPagePortraitActivity edit = AppScreens.next(made, EditPagePortraitActivity.class);
        TransformCustomImageView image = edit.findViewById(R.id.EditPageFragment_iv_edit);
        // The wait ends once the view reports an image rect.
        Ui.waitUntil("the picture", () -> image.getImageRectF() != null);
        assertCovers(image);
        // A copy, so the drag below is measured against the rect as first placed, whatever object
        // the view returns.
        RectF placed = new RectF(image.getImageRectF());

        // Dragging 20 px right must move the left edge by 20: a left of -50 becomes -30.
        drag(image, 20, 0);
        assertEquals(placed.left + 20, image.getImageRectF().left, 0.01f);
        float scale = image.getScaleFactor();
        // Fingers 100 px apart spread to 200 px, a span ratio of 2, so the scale must double; the
        // picture must still cover the view afterwards.
        pinch(image, 100, 200);
        assertEquals(scale * 2, image.getScaleFactor(), 0.01f);
        assertCovers(image);
        // One rotate tap turns the picture by 90 degrees.
        AppScreens.tap(edit, R.id.EditPageFragment_tv_rotate);
        assertEquals(90, image.getCurrentRotateDegree(), 0.01f);

        // 换图: another picture replaces it, placed afresh.
        AppScreens.tap(edit, R.id.EditPageFragment_tv_change);
        PictureSelectionActivity again = AppScreens.next(edit, PictureSelectionActivity.class);
        pick(again, second);
        AppScreens.backWithResult(again);
        // The new picture is 600 by 500, so its drawable is wider than tall, unlike the square
        // first one; this marks the replacement as loaded.
        Ui.waitUntil("the new picture", () -> image.getDrawable().getIntrinsicWidth() > image.getDrawable().getIntrinsicHeight());
        // Replacing resets the rotation to 0 and places the picture to cover the view again; the
        // following rotate tap gives the 90 degrees checked after saving.
        assertEquals(0, image.getCurrentRotateDegree(), 0.01f);
        assertCovers(image);
        AppScreens.tap(edit, R.id.EditPageFragment_tv_rotate);

        shadowOf(edit).clickMenuItem(R.id.menu_save);
        AppScreens.idle();
        AppScreens.backWithResult(edit);
        // After save and return, the helper's single-picture edit data must hold the second
        // picture's path, the 90-degree turn and a clipped bitmap.
        ImageEditData edited = SuitableSizeHelper.getHelper().getEditDataSinglePic();
        assertEquals(second, edited.getFrameData().getMemoryImage().getContentImage());
        assertEquals(90, edited.getMaterialEditBean().getRotate(), 0.01f);
        assertTrue(edited.getClipBitmap() != null);

        // Preview opens from the making screen's menu; its next button leads to the bottom sheet.
        shadowOf(made).clickMenuItem(R.id.menu_preview);
        AppScreens.idle();
        PreviewActivity preview = AppScreens.next(made, PreviewActivity.class);
        assertEquals("照片预览", ((TextView) preview.findViewById(R.id.General_title)).getText().toString());
        AppScreens.tap(preview, R.id.PreviewFragment_btn_next);
        Ui.waitUntil("the cart or buy sheet", () -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.ItemBottomAddVideo_tv_add_shopping_cart).performClick();
        // peekNextStartedActivity leaves the intent queued for the class-name check below.
        Ui.waitUntil("the cart", () -> shadowOf(preview).peekNextStartedActivity() != null);
        assertEquals(ShoppingCartActivity.class.getName(),
                shadowOf(preview).getNextStartedActivity().getComponent().getClassName());

        // The picture was uploaded and the works made from it is in the cart.
        List<ShoppingCartItemData> cart = ShopSteps.cart();
        assertEquals(1, cart.size());
        ShoppingCartItemData line = cart.get(0);
        assertEquals("haibao", line.getWorksTypeCode());
        assertEquals("400X500", line.getWorksSize());
        assertEquals(39f, line.getPrice(), 0.001f);
        // The thumbnail must be served by the test server under /files/.
        assertTrue(line.getWorksThumbnailUrl(), line.getWorksThumbnailUrl().startsWith(shop.server().url() + "/files/"));
    }

    /** Picks the device picture of the path in the single-picture picker and finishes. */
    static void pick(PictureSelectionActivity picker, String path) {
        // Expects the single-picture picker's device grid at General_recycler, with a
        // PictureSelectionAdapter.
        RecyclerView device = picker.findViewById(R.id.General_recycler);
        // The device's pictures are read off the main thread.
        Ui.waitUntil("the device's pictures", () -> !((PictureSelectionAdapter) device.getAdapter()).getAllMedias().isEmpty());
        // Rows are scanned in order; the first whose media path equals path is tapped, and the
        // pick is confirmed through the selection menu at once.
        for (int i = 0; i < device.getAdapter().getItemCount(); i++) {
            View check = Views.row(device, i)
                    .findViewById(R.id.PictureSelectionFragmentItem_iv_check);
            if (path.equals(((com.bilibili.boxing.model.entity.BaseMedia) check.getTag()).getPath())) {
                AppScreens.tap(check);
                shadowOf(picker).clickMenuItem(R.id.menu_selection);
                AppScreens.idle();
                return;
            }
        }
        // Thrown when no row holds the path, so a wrong path fails here rather than at a later
        // wait.
        throw new AssertionError("not on the device: " + path);
    }

    /** The picture covers the whole edit view: no part of the frame is left empty. */
    static void assertCovers(TransformCustomImageView image) {
        // The rect must reach past all four edges, with 0.01 px slack for float rounding. For a
        // 1000 by 800 view, (-40, 0, 1060, 800) passes, but a left of 5 fails.
        RectF rect = image.getImageRectF();
        assertTrue(rect.toString(), rect.left <= 0.01f && rect.top <= 0.01f
                && rect.right >= image.getWidth() - 0.01f && rect.bottom >= image.getHeight() - 0.01f);
    }

    static void drag(View view, float dx, float dy) {
        // The gesture starts at the view's centre.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        // All events share t as their down time; event times step by 10 ms.
        long t = SystemClock.uptimeMillis();
        // Down, a single move by dx and dy, then up at the moved point, with no intermediate
        // moves.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** Two fingers about the centre, from the distance apart given to the other. */
    static void pinch(View view, float from, float to) {
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The first finger goes down alone at from/2 left of centre, as the only pointer of its
        // event.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x - from / 2, y, 0));
        // The second pointer goes down with index 1 packed into the action's pointer-index bits;
        // both fingers sit at the centre plus or minus from/2.
        view.dispatchTouchEvent(twoFingers(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, from));
        // One move spreads the fingers to plus or minus to/2: for 100 to 200, from x-50 and x+50
        // to x-100 and x+100.
        view.dispatchTouchEvent(twoFingers(t, t + 20, MotionEvent.ACTION_MOVE, x, y, to));
        // Pointer 1 lifts first, then pointer 0 lifts alone at its moved position.
        view.dispatchTouchEvent(twoFingers(t, t + 30, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, to));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x - to / 2, y, 0));
    }

    private static MotionEvent twoFingers(long down, long at, int action, float x, float y, float apart) {
        // Builds a two-pointer event with ids 0 and 1, both fingers at the same y: pointer 0 sits
        // apart/2 left of x and pointer 1 apart/2 right of it.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = x + (i == 0 ? -apart / 2 : apart / 2);
            coords[i].y = y;
        }
        // After the pointer arrays come meta state, button state, x and y precision of 1, device
        // id, edge flags, source and flags; all but the precisions are 0.
        return MotionEvent.obtain(down, at, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
