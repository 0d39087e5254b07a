package com.evderen.mediaartron.ui.fragment.made.multiple.calendar;

import static com.evderen.mediaartron.testing.AppScreens.back;
import static com.evderen.mediaartron.testing.AppScreens.later;
import static com.evderen.mediaartron.testing.AppScreens.next;
import static com.evderen.mediaartron.testing.AppScreens.openTab;
import static com.evderen.mediaartron.testing.AppScreens.pressBack;
import static com.evderen.mediaartron.testing.AppScreens.start;
import static com.evderen.mediaartron.testing.AppScreens.tap;
import static com.evderen.mediaartron.testing.Views.count;
import static com.evderen.mediaartron.testing.Views.row;
import static com.evderen.mediaartron.testing.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.entity.ImageEditData;
import com.evderen.mediaartron.data.production.CalendarDataManager;
import com.evderen.mediaartron.testing.Ui;
import com.evderen.mediaartron.ui.activity.HomeDetailActivity;
import com.evderen.mediaartron.ui.activity.MainActivity;
import com.evderen.mediaartron.ui.activity.ShoppingCartActivity;
import com.evderen.mediaartron.ui.activity.WorksActivity;
import com.evderen.mediaartron.ui.fragment.made.picture.DeviceImages;
import com.evderen.mediaartron.ui.fragment.made.picture.TabFragmentNew;
import com.evderen.mediaartron.ui.v2.dialog.BuilderCheckItemDialogFragment;
import com.evderen.mediaartron.ui.v2.dialog.GoodParamDialogFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** Steps a user takes to make a calendar: the product, its parameters, the pictures, the pages. */
public final class CalendarSteps {

    private CalendarSteps() {
    }

    /** count pictures of more than 500 KB in the device's camera album, newest last. */
    public static List<String> cameraPictures(int count) throws Exception {
        DeviceImages.allowReading();
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            paths.add(DeviceImages.add("Camera", 640 + i, 480));
        }
        return paths;
    }

    /** From the product tab, the product named name: its detail screen. */
    public static HomeDetailActivity openProduct(MainActivity main, String name) {
        openTab(main, 1);
        Ui.waitUntil("more goods", () -> count(main, R.id.rv_content) > 0);
        for (int i = 0; i < count(main, R.id.rv_content); i++) {
            View row = row(main, R.id.rv_content, i);
            if (Ui.shownTexts(row).contains(name)) {
                tap(row);
                HomeDetailActivity detail = next(main, HomeDetailActivity.class);
                Ui.waitUntil("the product", () -> name.equals(text(detail, R.id.tv_name)));
                return detail;
            }
        }
        throw new AssertionError("no product " + name);
    }

    /** The parameter sheet of the detail screen, opened from its spec row. */
    public static View parameters(HomeDetailActivity detail) {
        tap(detail, R.id.rl_spec);
        return dialog(detail, GoodParamDialogFragment.class).getDialog().getWindow().getDecorView();
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        T found = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                found = (T) fragment;
            }
        }
        assertNotNull("no " + type.getSimpleName(), found);
        return found;
    }

    public static <T extends DialogFragment> T dialog(FragmentActivity activity, Class<T> type) {
        T dialog = fragment(activity, type);
        assertNotNull(type.getSimpleName() + " is not showing", dialog.getDialog());
        return dialog;
    }

    public static View dialogView(FragmentActivity activity, Class<? extends DialogFragment> type) {
        return dialog(activity, type).getDialog().getWindow().getDecorView();
    }

    /** The album grid of the picture tabs the activity shows. */
    public static View album(FragmentActivity activity) {
        return fragment(activity, TabFragmentNew.class).getBoxingFragment().getView();
    }

    /** Ticks count pictures of the album grid under root from position first, one after the other. */
    public static void tick(View root, int first, int count) {
        RecyclerView grid = root.findViewById(R.id.General_recycler);
        Ui.waitUntil("the album", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() >= first + count);
        for (int i = first; i < first + count; i++) {
            View check = row(root, R.id.General_recycler, i).findViewById(R.id.PictureSelectionFragmentItem_iv_check);
            tap(check);
            later(1000);
        }
    }

    /** The pictures of the pages being made, "" for a page without one. */
    public static List<String> pages() {
        List<String> pictures = new ArrayList<>();
        for (int i = 0; i < CalendarDataManager.getInstance().size(); i++) {
            pictures.add(picture(CalendarDataManager.getInstance().getItem(i)));
        }
        return pictures;
    }

    /**
     * From the screen shown back to the start screen, then my works, drafts: the draft labelled
     * label reopens in its editor.
     */
    public static <T extends Activity> T reopenDraft(Activity shown, String label, Class<T> editor) {
        while (!(shown instanceof MainActivity)) {
            pressBack(shown);
            shown = back(shown);
        }
        MainActivity main = (MainActivity) shown;
        openTab(main, 3);
        tap(main, R.id.MyCenterFragment_tv_my_works);
        WorksActivity works = next(main, WorksActivity.class);
        TabLayout tabs = works.findViewById(R.id.WorksFragment_tab);
        tap(tabs.getTabAt(1).view);
        Ui.waitUntil("the drafts", () -> count(works, R.id.General_recycler) == 1);
        View draft = row(works, R.id.General_recycler, 0);
        assertEquals(label, text(draft, R.id.ItemWorksDraft_tv_frame_type));
        tap(draft.findViewById(R.id.ItemWorksDraft_btn_buy_again));
        T opened = next(works, editor);
        ViewPager pager = opened.findViewById(R.id.view_pager);
        Ui.waitUntil("the pages", () -> pager.getAdapter() != null);
        return opened;
    }

    /**
     * The cart button of the editor: the check of the pages is agreed to, the pictures go up and
     * the cart opens with the work in it: the texts of its row (not of its type's title row).
     */
    public static List<String> addToCart(FragmentActivity editor, String name) {
        tap(editor, R.id.iv_shopping_cart);
        View check = dialogView(editor, BuilderCheckItemDialogFragment.class);
        tap(check.findViewById(R.id.tv_check_agree));
        tap(check.findViewById(R.id.tv_commit));
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent[] cart = new Intent[1];
        Ui.waitUntil("the cart", () -> (cart[0] = app.getNextStartedActivity()) != null);
        assertEquals(ShoppingCartActivity.class.getName(), cart[0].getComponent().getClassName());
        ShoppingCartActivity screen = start(ShoppingCartActivity.class, cart[0]);
        Ui.waitUntil("the cart's works", () -> count(screen, R.id.ShoppingCartFragment_recycler) > 0);
        for (int i = 0; i < count(screen, R.id.ShoppingCartFragment_recycler); i++) {
            List<String> texts = Ui.shownTexts(row(screen, R.id.ShoppingCartFragment_recycler, i));
            if (texts.contains(name) && texts.size() > 1) {
                return texts;
            }
        }
        throw new AssertionError(name + " is not in the cart");
    }

    /** The picture a page holds, "" when it has none. */
    public static String picture(ImageEditData page) {
        String path = page.getFrameData().getMemoryImage().getContentImage();
        return path == null ? "" : path;
    }

    /** The thumbnail at position of the strip of pages under root, tapped. */
    public static void choosePage(View root, int position) {
        tap(row(root, R.id.General_recycler, position).findViewById(R.id.ItemCalendarPreview_iv_cover));
    }
}
