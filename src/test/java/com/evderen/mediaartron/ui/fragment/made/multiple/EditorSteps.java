package com.evderen.mediaartron.ui.fragment.made.multiple;

import static com.evderen.mediaartron.testing.Views.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.testing.AppScreens;
import com.evderen.mediaartron.testing.Ui;
import com.evderen.mediaartron.ui.activity.HomeDetailActivity;
import com.evderen.mediaartron.ui.activity.MainActivity;
import com.evderen.mediaartron.ui.activity.MultipleGraphsActivity;
import com.evderen.mediaartron.ui.activity.PictureSelectionActivity;
import com.evderen.mediaartron.ui.fragment.dialog.ImageUploadDialogFragment;
import com.evderen.mediaartron.ui.fragment.made.picture.DeviceImages;
import com.evderen.mediaartron.ui.fragment.made.picture.PictureSelectionFragment;
import com.evderen.mediaartron.ui.v2.dialog.GoodParamDialogFragment;
import com.evderen.mediaartron.ui.v2.dialog.BuilderCheckItemDialogFragment;
import com.evderen.mediaartron.ui.widget.CopyView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Steps through the double-page editors: the pictures the picker hands on, dragging with a finger,
 * and the dialogs on the way to the draft box and the cart.
 */
public final class EditorSteps {

    private EditorSteps() {
    }

    /**
     * On the goods detail the spec row opens the parameter sheet; the option shown under text (if
     * any) is chosen and made, which starts the picker.
     */
    public static void makeWith(HomeDetailActivity detail, String option) {
        Ui.waitUntil("the goods", () -> detail.findViewById(R.id.rl_spec) != null
                && detail.findViewById(R.id.rl_spec).isShown());
        AppScreens.tap(detail, R.id.rl_spec);
        View sheet = dialog(detail, GoodParamDialogFragment.class).getDialog().getWindow().getDecorView();
        if (option != null) {
            AppScreens.tap(rowShowing(sheet, option));
        }
        AppScreens.tap(sheet.findViewById(R.id.ll_make));
    }

    /**
     * From the app's start: the goods tab lists every goods; the one shown under goodsName opens
     * its detail.
     */
    public static HomeDetailActivity goodsDetail(String goodsName) {
        MainActivity main = AppScreens.startMain();
        AppScreens.openTab(main, 1);
        View goods = main.getWindow().getDecorView();
        Ui.waitUntil("the goods", () -> shownList(goods, R.id.rv_content) != null
                && shownList(goods, R.id.rv_content).getAdapter().getItemCount() > 0);
        RecyclerView list = shownList(goods, R.id.rv_content);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (Ui.shownTexts(row).contains(goodsName)) {
                AppScreens.tap(row);
                return AppScreens.next(main, HomeDetailActivity.class);
            }
        }
        throw new AssertionError(goodsName + " is not among the goods");
    }

    private static RecyclerView shownList(View root, int id) {
        if (root.getId() == id && root.isShown() && root instanceof RecyclerView
                && ((RecyclerView) root).getAdapter() != null) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView list = shownList(((ViewGroup) root).getChildAt(i), id);
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    /** The row of a list under root that shows text. */
    private static View rowShowing(View root, String text) {
        if (root.getParent() instanceof RecyclerView && root.isShown() && Ui.shownTexts(root).contains(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View row = rowShowing(((ViewGroup) root).getChildAt(i), text);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }

    /**
     * count pictures of about 520 KB in the device's camera album (the picker takes none under
     * 500 KB); the app may read them.
     */
    public static void devicePictures(int count) throws Exception {
        DeviceImages.allowReading();
        for (int i = 0; i < count; i++) {
            DeviceImages.add("Camera", 420, 420);
        }
    }

    /**
     * In the picker every picture of the device's album is picked, in the album's order, and the
     * picking finished: the paths picked.
     */
    public static List<String> pickAll(PictureSelectionActivity picker) {
        RecyclerView album = null;
        Fragment tabs = picker.getSupportFragmentManager().findFragmentByTag("TabFragment");
        for (Fragment fragment : tabs.getChildFragmentManager().getFragments()) {
            if (fragment instanceof PictureSelectionFragment) {
                album = fragment.getView().findViewById(R.id.General_recycler);
            }
        }
        RecyclerView list = album;
        Ui.waitUntil("the album", () -> list.getAdapter().getItemCount() > 1);
        List<String> picked = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View check = row(list, i).findViewById(R.id.PictureSelectionFragmentItem_iv_check);
            if (check != null && check.isShown()) {
                picked.add(((BaseMedia) check.getTag()).getPath());
                AppScreens.tap(check);
            }
        }
        shadowOf(picker).clickMenuItem(R.id.menu_selection);
        AppScreens.idle();
        return picked;
    }

    /** count pictures on the device, as the picker hands them on. */
    public static ArrayList<BaseMedia> picked(int count) throws Exception {
        ArrayList<BaseMedia> medias = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked" + i + ".jpg");
            Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(4 * i, 120, 200));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            medias.add(new ImageMedia(file));
        }
        return medias;
    }

    /** The screen the picker opens for the product type with the pictures picked. */
    public static Intent multipleGraphs(int type, ArrayList<BaseMedia> pictures) {
        return new Intent(RuntimeEnvironment.getApplication(), MultipleGraphsActivity.class)
                .putParcelableArrayListExtra(MultipleGraphsActivity.SELECTED_PICTURES, pictures)
                .putExtra(MultipleGraphsActivity.TYPE, type);
    }

    public static Rect onScreen(View view) {
        Rect rect = new Rect();
        assertTrue("not on screen: " + view, view.getGlobalVisibleRect(rect));
        return rect;
    }

    /**
     * The finger holds the copy that a tap on a picture or a module lifted, moves it onto the
     * middle of target and lets go; the copy's animations run to their end.
     */
    public static void dragTo(Activity activity, Rect target) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View copy = decor.getChildAt(decor.getChildCount() - 1);
        assertTrue("nothing was lifted", copy instanceof CopyView);
        Rect from = onScreen(copy);
        long time = SystemClock.uptimeMillis();
        touch(copy, time, MotionEvent.ACTION_DOWN, from.centerX(), from.centerY());
        touch(copy, time + 50, MotionEvent.ACTION_MOVE, (from.centerX() + target.centerX()) / 2f,
                (from.centerY() + target.centerY()) / 2f);
        touch(copy, time + 100, MotionEvent.ACTION_MOVE, target.centerX(), target.centerY());
        AppScreens.later(1000);
        touch(copy, time + 1200, MotionEvent.ACTION_UP, target.centerX(), target.centerY());
        AppScreens.later(1000);
    }

    private static void touch(View view, long time, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Lets the screen draw frames for a while, as animations that move on while drawing (the
     * drawer sliding open) need.
     */
    public static void frames(Activity activity, long millis) {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        for (long t = 0; t < millis; t += 16) {
            AppScreens.later(16);
            decor.draw(canvas);
        }
    }

    /** Taps the positive button of the alert dialog showing last. */
    public static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        AppScreens.tap(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Saves the works from the screen's toolbar that many times; each save says 保存成功. */
    public static void saveTimes(Activity screen, int times) {
        for (int save = 1; save <= times; save++) {
            int shown = ShadowToast.shownToastCount() + 1;
            AppScreens.tap(screen, R.id.iv_save);
            Ui.waitUntil("save " + save, () -> ShadowToast.shownToastCount() == shown);
            assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        }
    }

    /** The dialog fragment of that class the activity shows. */
    public static <T extends DialogFragment> T dialog(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " is shown");
    }

    /**
     * On the check list the editor shows before making, the disclaimer is agreed to and the works
     * committed: its pictures go up to the server.
     */
    public static void commit(FragmentActivity activity) {
        View check = dialog(activity, BuilderCheckItemDialogFragment.class).getView();
        AppScreens.tap(check.findViewById(R.id.tv_check_agree));
        AppScreens.tap(check.findViewById(R.id.tv_commit));
    }

    /**
     * The pictures go up from the screen's cart button after the check list is committed: the
     * upload ends in the screen's 上传出错 dialog, and no upload dialog is left open.
     */
    public static void uploadEndsInTheErrorDialog(FragmentActivity screen) {
        AppScreens.tap(screen, R.id.iv_shopping_cart);
        commit(screen);
        Ui.waitUntil("the error", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().getOwnerActivity() == screen
                && Ui.shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("上传出错"));
        for (Fragment shown : screen.getSupportFragmentManager().getFragments()) {
            assertFalse("the upload dialog is still open", shown instanceof ImageUploadDialogFragment);
        }
    }

    /** After commit, the buy sheet comes: its add-to-cart button sends the works to the cart. */
    public static void commitAndAddToCart(FragmentActivity activity) {
        commit(activity);
        Ui.waitUntil("the buy sheet", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.ItemBottomAddVideo_tv_add_shopping_cart) != null);
        AppScreens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ItemBottomAddVideo_tv_add_shopping_cart));
    }
}
