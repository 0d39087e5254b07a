package com.evderen.mediaartron.ui.v2;

import static com.evderen.mediaartron.testing.AppScreens.next;
import static com.evderen.mediaartron.testing.AppScreens.openTab;
import static com.evderen.mediaartron.testing.AppScreens.tap;
import static com.evderen.mediaartron.testing.Views.row;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bilibili.boxing.model.entity.BaseMedia;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.testing.AppScreens;
import com.evderen.mediaartron.testing.Ui;
import com.evderen.mediaartron.ui.activity.HomeDetailActivity;
import com.evderen.mediaartron.ui.activity.MainActivity;
import com.evderen.mediaartron.ui.activity.PictureSelectionActivityNew;
import com.evderen.mediaartron.ui.adapter.PictureSelectionAdapterNew;
import com.evderen.mediaartron.ui.fragment.made.picture.DeviceImages;
import com.evderen.mediaartron.ui.fragment.made.picture.PictureSelectionFragmentNew;
import com.evderen.mediaartron.ui.v2.dialog.BottomTipsDialogFragment;
import com.evderen.mediaartron.ui.v2.dialog.GoodParamDialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.ToIntFunction;

/** Steps of the album builders: the product, its parameter sheet, the picks and the dialogs. */
public final class AlbumSteps {

    /** Rows of the product tab's list. */
    public static final int SENIOR_YEAR = 10;
    public static final int PAPERBACK_ALBUM = 11;

    private AlbumSteps() {
    }

    /** count pictures put on the device, in one album of the gallery. */
    public static void devicePictures(int count) throws Exception {
        for (int i = 0; i < count; i++) {
            DeviceImages.add("Camera", 60, 40);
        }
    }

    /**
     * From the home screen: the product tab, the product's detail, its make button and the
     * parameter sheet, where sheetChoice picks the parameters before the sheet's make button.
     */
    public static PictureSelectionActivityNew openPicker(MainActivity main, int product, SheetChoice sheetChoice) {
        openTab(main, 1);
        RecyclerView goods = main.findViewById(R.id.rv_content);
        Ui.waitUntil("the products", () -> goods.getAdapter() != null && goods.getAdapter().getItemCount() == 12);
        tap(row(goods, product));
        HomeDetailActivity detail = next(main, HomeDetailActivity.class);
        Ui.waitUntil("the make button", () -> detail.findViewById(R.id.tv_make).isShown());
        tap(detail, R.id.tv_make);
        View sheet = dialog(detail, GoodParamDialogFragment.class).getDialog().getWindow().getDecorView();
        sheetChoice.choose(sheet);
        tap(sheet.findViewById(R.id.ll_make));
        return next(detail, PictureSelectionActivityNew.class);
    }

    public interface SheetChoice {
        void choose(View sheet);
    }

    /** The grid of the device's pictures in the picker the screen shows. */
    public static RecyclerView pictureGrid(FragmentActivity screen) {
        Fragment tabs = screen.getSupportFragmentManager().findFragmentByTag("TabFragment");
        for (Fragment fragment : tabs.getChildFragmentManager().getFragments()) {
            if (fragment instanceof PictureSelectionFragmentNew) {
                RecyclerView grid = fragment.getView().findViewById(R.id.General_recycler);
                Ui.waitUntil("the pictures", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
                return grid;
            }
        }
        throw new AssertionError("no picture grid");
    }

    /**
     * Ticks the first count pictures of the grid, each flying into the slot waiting for one; the
     * paths, in the order picked.
     */
    public static List<String> pickOnGrid(RecyclerView grid, int count) {
        List<String> picked = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount() && picked.size() < count; i++) {
            if (grid.getAdapter().getItemViewType(i) != PictureSelectionAdapterNew.VIEW_TYPE_IMAGE) {
                continue;
            }
            View tick = row(grid, i).findViewById(R.id.rl_select);
            picked.add(((BaseMedia) tick.getTag()).getPath());
            tap(tick);
            AppScreens.later(2000);
        }
        return picked;
    }

    /**
     * The picker's make button. The pictures are small, so the picker warns first; the warning's
     * texts, after which 继续上传 hands the pictures on.
     */
    public static List<String> makeDespiteTheWarning(PictureSelectionActivityNew picker) {
        tap(picker, R.id.ll_make);
        BottomTipsDialogFragment warning = dialog(picker, BottomTipsDialogFragment.class);
        List<String> texts = Ui.shownTexts(window(warning));
        tap(window(warning).findViewById(R.id.bt_positive));
        return texts;
    }

    /** The dialog fragment of that class the activity shows. */
    public static <T extends DialogFragment> T dialog(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing()) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " is shown");
    }

    /** The shown view of a dialog fragment's window. */
    public static View window(DialogFragment dialog) {
        return dialog.getDialog().getWindow().getDecorView();
    }

    /** The live fragment of the editor's pager that shows spread position. */
    public static <T extends Fragment> T spread(FragmentActivity editor, Class<T> type, int position,
            ToIntFunction<T> positionOf) {
        for (Fragment fragment : editor.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && positionOf.applyAsInt(type.cast(fragment)) == position) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("spread " + position + " is not shown");
    }
}
