/*
 * Checks the finished-works part of the works screen against the server rule, end to end. Each
 * test signs in, stores works on the server by adding them to the cart, then drives the screen. It
 * checks the list, the detail and share popup, deletion, the per-type tabs, a re-created tab,
 * paging past the first page, and deleting a works that is already gone. The helpers count work
 * rows without the footer and read the server's list directly, so the screen and the server can be
 * compared after each step.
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
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evderen.baselib.adapter.recyclerview.LoadMoreWrapper;
import com.evderen.baselib.entity.Response;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.entity.Works;
import com.evderen.mediaartron.data.entity.WorksData;
import com.evderen.mediaartron.data.net.RetrofitHelper;
import com.evderen.mediaartron.data.task.AddShoppingCartTask;
import com.evderen.mediaartron.testing.AppScreens;
import com.evderen.mediaartron.testing.ServerRule;
import com.evderen.mediaartron.testing.Ui;
import com.evderen.mediaartron.ui.activity.GeneralActivity;
import com.evderen.mediaartron.ui.activity.MainActivity;
import com.evderen.mediaartron.ui.activity.WorksActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * My works, finished: the works the member made are listed from the server, one opens in its
 * detail page and is shared from there, and several are deleted from the list.
 */
@RunWith(RobolectricTestRunner.class)
public class WorksFinishFlowTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void setUp() throws Exception {
        // Every test starts from a fresh app with a member signed in, so the works they make
        // belong to that member.
        AppScreens.freshApp();
        AppScreens.signedIn(server, "13800000101", "abc12345");
    }

    /** A works as an editor makes it and puts it in the cart, which keeps it on the server. */
    private static void made(Works works) {
        // Blocks on the observable until its single response arrives; if the status is false, the
        // server's message becomes the assertion's failure text.
        Response response = AddShoppingCartTask.addShoppingCart(works).toBlocking().single();
        assertTrue(response.getMessage(), response.isStatus());
    }

    private static List<WorksData.WorksListBean> onServer() {
        // Queries with the signed-in member's token and pass id and blocks for the reply, so the
        // count reflects the server rather than the screen.
        return RetrofitHelper.getWorksApi().queryWorkses(AppProfile.getUserInfo().getUser().getUtoken(),
                AppProfile.getUserInfo().getPassId(), "1", "10", "-1", "", "evderen", "android", "-1")
                .toBlocking().single().getData().getWorksList();
    }

    /** The rows of works, without the load-more row. */
    private static int workRows(RecyclerView list) {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        int rows = 0;
        // A missing adapter gives 0, which lets wait conditions poll safely before the list is
        // bound.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // The footer row has its own view type; for example, two works plus a footer report an
            // item count of 3, and this returns 2.
            if (adapter.getItemViewType(i) != LoadMoreWrapper.ITEM_TYPE_LOAD_MORE) {
                rows++;
            }
        }
        return rows;
    }

    @Test
    public void finishedWorksAreListedOpenedSharedAndDeleted() {
        made(new Works().setWorksName("客厅框画").setWorksPrice(99f).setWorksTypeCode("kuanghua")
                .setWorksShape("原木框原木").setWorksColor("原木").setWorksSize("300X400").setSkuCode("K00001"));
        made(new Works().setWorksName("旅行海报").setWorksPrice(39f).setWorksTypeCode("haibao")
                .setWorksShape("外观尺寸").setWorksColor("白色").setWorksSize("300X200").setSkuCode("P00001"));

        MainActivity main = AppScreens.startMain();
        AppScreens.openTab(main, 3);
        AppScreens.tap(main, R.id.MyCenterFragment_tv_my_works);
        WorksActivity works = AppScreens.next(main, WorksActivity.class);
        RecyclerView list = works.findViewById(R.id.WorksFinishContentFragment_recycler);
        // Polls until both works are bound, since the list loads asynchronously after the activity
        // opens.
        Ui.waitUntil("the finished works", () -> workRows(list) == 2);
        // Newest first.
        assertTrue(Ui.shownTexts(row(list, 0)).contains("旅行海报"));
        assertTrue(Ui.shownTexts(row(list, 1)).contains("客厅框画"));

        // The detail of the framed picture, and sharing it.
        AppScreens.tap(row(list, 1));
        GeneralActivity detail = AppScreens.next(works, GeneralActivity.class);
        List<String> texts = Ui.shownTexts(detail.findViewById(R.id.General_content));
        // The size is shown with a unit added, so 300X400 from the works becomes 300X400mm on the
        // detail page.
        assertTrue(texts.toString(), texts.containsAll(List.of("客厅框画", "框画", "原木框原木", "300X400mm")));
        AppScreens.tap(detail, R.id.WorksFinishDetailFragment_btn_share);
        // The share button opens a popup window, which is read from the application shadow.
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        // While the popup shows, the detail window is dimmed to alpha 0.4; choosing the first
        // entry closes it and restores alpha 1.
        assertEquals(0.4f, detail.getWindow().getAttributes().alpha, 0f);
        AppScreens.tap(share.getContentView().findViewById(R.id.first));
        assertFalse(share.isShowing());
        assertEquals(1f, detail.getWindow().getAttributes().alpha, 0f);
        // Leaves the detail so the later taps reach the works list again.
        AppScreens.pressBack(detail);
        AppScreens.back(detail);

        // Deleting both, one after the other.
        for (int left = 1; left >= 0; left--) {
            AppScreens.tap(row(list, 0).findViewById(R.id.ItemWorksFinishContent_btn_delete));
            // The dialog runs the deletion on the button of its third text, 确定.
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            AppScreens.tap(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
            // A copy is taken because the lambda may only capture an effectively final variable,
            // and left changes with the loop.
            int expected = left;
            Ui.waitUntil("the row to go", () -> workRows(list) == expected);
            assertEquals(expected, onServer().size());
        }
    }

    /** The list of works on the page the type tabs show. */
    private static RecyclerView shownList(ViewPager types) {
        for (int i = 0; i < types.getChildCount(); i++) {
            View page = types.getChildAt(i);
            // A page laid out at the current position starts at current item times pager width;
            // for example, item 4 in a 1080-wide pager starts at 4320. Null means no page has been
            // laid out there yet.
            if (page.getLeft() == types.getCurrentItem() * types.getWidth()) {
                return page.findViewById(R.id.WorksFinishContentFragment_recycler);
            }
        }
        return null;
    }

    private static WorksActivity openWorks() {
        // Starts the works screen directly with an explicit intent, skipping the main screen and
        // the centre tab.
        return AppScreens.start(WorksActivity.class, new Intent(RuntimeEnvironment.getApplication(), WorksActivity.class));
    }

    @Test
    public void aTypeTabListsTheWorksOfThatTypeOnly() {
        made(new Works().setWorksName("客厅框画").setWorksPrice(99f).setWorksTypeCode("kuanghua")
                .setWorksShape("原木框原木").setWorksColor("原木").setWorksSize("300X400").setSkuCode("K00001"));
        made(new Works().setWorksName("旅行海报").setWorksPrice(39f).setWorksTypeCode("haibao")
                .setWorksShape("外观尺寸").setWorksColor("白色").setWorksSize("300X200").setSkuCode("P00001"));
        WorksActivity works = openWorks();
        RecyclerView all = works.findViewById(R.id.WorksFinishContentFragment_recycler);
        Ui.waitUntil("all works", () -> workRows(all) == 2);

        // The finished page's own tabs, one per type; 框画 is the fifth.
        ViewGroup finished = (ViewGroup) ((ViewGroup) works.findViewById(R.id.WorksFragment_pager)).getChildAt(0);
        TabLayout tabs = finished.findViewById(R.id.WorksFragment_tab);
        ViewPager pages = finished.findViewById(R.id.WorksFragment_pager);
        assertEquals("框画", tabs.getTabAt(4).getText().toString());
        AppScreens.later(20);
        AppScreens.tap(tabs.getTabAt(4).view);
        // Each poll looks up the shown list again, because the selected page may not be laid out
        // or bound on earlier polls. It passes only when exactly the framed picture is listed.
        Ui.waitUntil("the framed pictures", () -> {
            AppScreens.later(20);
            RecyclerView list = shownList(pages);
            return list != null && list.getAdapter() != null && workRows(list) == 1
                    && Ui.shownTexts(row(list, 0)).contains("客厅框画");
        });
    }

    @Test
    public void aTypeTabListsItsOwnWorksWhenTheSystemRecreatesIt() {
        made(new Works().setWorksName("客厅框画").setWorksPrice(99f).setWorksTypeCode("kuanghua")
                .setWorksShape("原木框原木").setWorksColor("原木").setWorksSize("300X400").setSkuCode("K00001"));
        made(new Works().setWorksName("旅行海报").setWorksPrice(39f).setWorksTypeCode("haibao")
                .setWorksShape("外观尺寸").setWorksColor("白色").setWorksSize("300X200").setSkuCode("P00001"));
        // A bare host activity carries the 框画 content fragment alone. commitNow attaches it
        // synchronously, so it exists before the recreation.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, WorksFinishContentFragment.newInstance(WorksFinishFragment.ContentType.框画)).commitNow();

        // The system re-creates the tab from what it kept of it; selecting the tab loads it.
        FragmentActivity again = host.recreate().get();
        ((WorksFinishContentFragment) again.getSupportFragmentManager().getFragments().get(0)).show();
        // After recreation, the only fragment is the restored one. Calling show stands in for the
        // tab being selected.
        RecyclerView list = again.findViewById(R.id.WorksFinishContentFragment_recycler);
        // First waits for any row, then lets more work run before asserting exactly one, so a late
        // load of another type's works would still be caught.
        Ui.waitUntil("the framed pictures", () -> workRows(list) > 0);
        AppScreens.later(20);
        assertEquals(1, workRows(list));
        assertTrue(Ui.shownTexts(row(list, 0)).contains("客厅框画"));
    }

    @Test
    public void moreThanAPageOfWorksLoadsAtTheEndOfTheList() {
        // Eleven works are one more than the ten rows of the first page, so the eleventh can only
        // come from a second load.
        for (int i = 1; i <= 11; i++) {
            made(new Works().setWorksName("海报" + i).setWorksPrice(39f).setWorksTypeCode("haibao")
                    .setWorksShape("外观尺寸").setWorksColor("白色").setWorksSize("300X200").setSkuCode("P00001"));
        }
        WorksActivity works = openWorks();
        RecyclerView list = works.findViewById(R.id.WorksFinishContentFragment_recycler);
        Ui.waitUntil("the first page", () -> workRows(list) == 10);
        Ui.waitUntil("the second page", () -> {
            // Scrolling to the last item, which is the footer, is what asks for the next page; the
            // scroll repeats on each poll.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            AppScreens.later(20);
            return workRows(list) == 11;
        });
        // The list is newest first, so the first works made, 海报1, ends up in the eleventh row at
        // index 10.
        assertTrue(Ui.shownTexts(row(list, 10)).contains("海报1"));
    }

    @Test
    public void aWorksAlreadyGoneStaysListedWithTheServersMessage() {
        made(new Works().setWorksName("旅行海报").setWorksPrice(39f).setWorksTypeCode("haibao")
                .setWorksShape("外观尺寸").setWorksColor("白色").setWorksSize("300X200").setSkuCode("P00001"));
        WorksActivity works = openWorks();
        RecyclerView list = works.findViewById(R.id.WorksFinishContentFragment_recycler);
        Ui.waitUntil("the works", () -> workRows(list) == 1);
        // Deleted meanwhile on another device.
        String id = onServer().get(0).getId();
        RetrofitHelper.getWorksApi().deleteWorks(AppProfile.getUserInfo().getUser().getUtoken(),
                AppProfile.getUserInfo().getPassId(), id).toBlocking().single();

        AppScreens.tap(row(list, 0).findViewById(R.id.ItemWorksFinishContent_btn_delete));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        AppScreens.tap(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        Ui.waitUntil("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
        // The toast carries the server's message with the works id, and the row is not removed
        // from the list.
        assertEquals("作品不存在：" + id, ShadowToast.getTextOfLatestToast());
        assertEquals(1, workRows(list));
    }
}
