/*
 * Follows a product's page to its comment list and checks the rows that the test server answers,
 * including paging. Both tests sign in first, open a product from the home page, tap "all
 * comments" once it shows, and read the CommentActivity list. The list pages through the server
 * with a load-more row at its end, which LoadMoreWrapper marks with its own view type. A list is
 * taken as ended once its item count holds only comments and no row has the load-more type.
 */
package com.evderen.mediaartron.ui.fragment.center;

import static com.evderen.mediaartron.testing.Views.row;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evderen.baselib.adapter.recyclerview.LoadMoreWrapper;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.testing.AppScreens;
import com.evderen.mediaartron.testing.ServerRule;
import com.evderen.mediaartron.testing.Ui;
import com.evderen.mediaartron.testing.Views;
import com.evderen.mediaartron.ui.activity.CommentActivity;
import com.evderen.mediaartron.ui.activity.HomeDetailActivity;
import com.evderen.mediaartron.ui.activity.MainActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The comments of a product type: from a product's page, "all comments" lists the comments on
 * that type of product.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentFlowTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void setUp() throws Exception {
        AppScreens.freshApp();
        // Comments are shown to a signed-in member, so the server gets this account before any
        // screen opens.
        AppScreens.signedIn(server, "13800000104", "abc12345");
    }

    @Test
    public void commentsOfAProductTypeAreListed() {
        MainActivity main = AppScreens.startMain();
        // The wall calendar among the samples of the home page.
        RecyclerView samples = main.findViewById(R.id.rv_simple);
        // The home page lists four samples; the wait is for all four, so that row 3 is the wall
        // calendar.
        Ui.waitUntil("the samples", () -> samples.getAdapter() != null && samples.getAdapter().getItemCount() == 4);
        AppScreens.tap(row(samples, 3));
        HomeDetailActivity product = AppScreens.next(main, HomeDetailActivity.class);
        View all = product.findViewById(R.id.tv_look_all);
        // The "all comments" link shows only once the first comment is loaded, so tapping it
        // earlier would not open the list.
        Ui.waitUntil("the first comment", all::isShown);
        AppScreens.tap(all);
        CommentActivity comments = AppScreens.next(product, CommentActivity.class);

        RecyclerView list = comments.findViewById(R.id.FragmentOrderContent_rv);
        Ui.waitUntil("the comments", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Row 0 is read by its shown texts: the commenter's name and the comment body.
        List<String> texts = Ui.shownTexts(row(list, 0));
        assertTrue(texts.toString(), texts.contains("周末"));
        assertTrue(texts.toString(), texts.contains("送给爸妈的挂历，很喜欢。"));
        // The next page is asked for at the end of the list; there is none, and the list ends.
        Ui.waitUntil("the end of the list", () -> {
            // later(100) runs inside the wait so each check lets the page request finish first.
            AppScreens.later(100);
            // One comment and no load-more row give a count of 1; while the footer shows the count
            // is 2.
            return list.getAdapter().getItemCount() == 1;
        });
        // Row 0 must be the comment itself and not the load-more row.
        assertFalse(list.getAdapter().getItemViewType(0) == LoadMoreWrapper.ITEM_TYPE_LOAD_MORE);
    }

    @Test
    public void commentsBeyondTheFirstPageAreAppendedUntilTheListEnds() {
        // Photos have three comments, and the list asks for one a page.
        MainActivity main = AppScreens.startMain();
        // Row 0 of the recommendations is the photo product, whose three comments come one per
        // page.
        AppScreens.tap(Views.row(main, R.id.rv_recommend, 0));
        HomeDetailActivity product = AppScreens.next(main, HomeDetailActivity.class);
        View all = product.findViewById(R.id.tv_look_all);
        Ui.waitUntil("the first comment", all::isShown);
        AppScreens.tap(all);
        RecyclerView list = AppScreens.next(product, CommentActivity.class).findViewById(R.id.FragmentOrderContent_rv);
        // The user scrolls to the end of the list until it ends.
        Ui.waitUntil("the end of the list", () -> {
            // The adapter is set only once the first answer comes, so the scroll waits for it.
            if (list.getAdapter() != null) {
                // Scrolling to the last row reaches the load-more row, which asks for the next
                // page.
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            }
            AppScreens.later(100);
            // Three comments with no footer: row 2 is a comment, not the load-more row, so every
            // page has come.
            return list.getAdapter() != null && list.getAdapter().getItemCount() == 3
                    && list.getAdapter().getItemViewType(2) != LoadMoreWrapper.ITEM_TYPE_LOAD_MORE;
        });
        // The rows keep the server's order across pages: each appended page comes after the last.
        assertTrue(Ui.shownTexts(row(list, 0)).contains("小林"));
        assertTrue(Ui.shownTexts(row(list, 1)).contains("阿青"));
        assertTrue(Ui.shownTexts(row(list, 2)).contains("木木"));
    }
}
