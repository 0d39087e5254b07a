/*
 * Checks how BaseLoadingFragment switches among its loading, error, empty and content views
 * according to a Response's status and data. ListFragment answers each request with a preset
 * Response, counts requests and records the data it is given. With IO work made immediate, the
 * request runs at once and the main looper is idled to deliver the answer. The tests cover
 * success, an empty list with and without skipping, a failed status, and the difference between
 * show, which loads once, and showImmediate, which reloads.
 */
package com.evderen.baselib.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.evderen.baselib.entity.Response;
import com.evderen.mediaartron.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class BaseLoadingFragmentTest {

    /**
     * Public and static so the fragment manager can create it. Its layout's text1 is the content
     * view that shownView checks.
     */
    public static class ListFragment extends BaseLoadingFragment<List<String>> {
        Response<List<String>> answer;
        boolean skip;
        int requests;
        List<String> shown;

        @Override
        protected int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected Observable<Response<List<String>>> retrofitData() {
            requests++;
            // The answer field is read when the request is made, so each test sets it before
            // calling show.
            return Observable.just(answer);
        }

        @Override
        public void initViewWithData(List<String> data) {
            shown = data;
        }

        @Override
        protected boolean isSkip() {
            return skip;
        }
    }

    private ListFragment fragment;

    @Before
    public void setUp() {
        // The request runs at once; its answer is still delivered through the main looper.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        // setup brings the activity to resumed, and commitNow attaches the fragment at once, so
        // its view exists in each test.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new ListFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
    }

    private static Response<List<String>> answer(String status, List<String> data) {
        Response<List<String>> response = new Response<>();
        response.setStatus(status);
        response.setData(data);
        return response;
    }

    /**
     * Which of the page's four views is visible.
     */
    private String shownView() {
        View page = fragment.getView();
        // Names are appended, so two visible views show up together, e.g. "loadingcontent",
        // instead of one hiding the other.
        String shown = "";
        if (page.findViewById(R.id.baselib_loading).getVisibility() == View.VISIBLE) shown += "loading";
        if (page.findViewById(R.id.baselib_error).getVisibility() == View.VISIBLE) shown += "error";
        if (page.findViewById(R.id.baselib_empty).getVisibility() == View.VISIBLE) shown += "empty";
        if (page.findViewById(android.R.id.text1).getVisibility() == View.VISIBLE) shown += "content";
        return shown;
    }

    private void deliver() {
        // Runs the tasks posted to the main looper, which delivers the pending answer.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void successShowsLoadingThenContentWithData() {
        fragment.answer = answer("true", Arrays.asList("a"));

        fragment.show();
        // Before delivery only the loading view is visible.
        assertEquals("loading", shownView());
        deliver();

        assertEquals("content", shownView());
        assertEquals(Arrays.asList("a"), fragment.shown);
    }

    @Test
    public void emptyDataShowsEmptyViewUnlessSkipped() {
        // Status "1" still does not count as failure: the empty list leads to the empty view, not
        // the error view, and initViewWithData is not called.
        fragment.answer = answer("1", Collections.<String>emptyList());
        fragment.show();
        deliver();
        assertEquals("empty", shownView());
        assertNull(fragment.shown);

        // With isSkip true the same empty list goes to the content view and is passed on.
        fragment.skip = true;
        fragment.showImmediate();
        deliver();
        assertEquals("content", shownView());
        assertEquals(Collections.<String>emptyList(), fragment.shown);
    }

    @Test
    public void failedStatusShowsErrorView() {
        // A "false" status shows the error view even though data came with it.
        fragment.answer = answer("false", Arrays.asList("a"));
        fragment.show();
        deliver();

        assertEquals("error", shownView());
        assertNull(fragment.shown);
    }

    @Test
    public void showLoadsOnceButShowImmediateReloads() {
        fragment.answer = answer("true", Arrays.asList("a"));
        fragment.show();
        deliver();

        fragment.answer = answer("true", Arrays.asList("b"));
        fragment.show();
        deliver();
        // The second show neither requests nor rebinds, so the count stays 1 and "a" stays shown.
        assertEquals(1, fragment.requests);
        assertEquals(Arrays.asList("a"), fragment.shown);

        fragment.showImmediate();
        // Reloading keeps the content visible, with no loading view before the new answer.
        assertEquals("content", shownView());
        deliver();
        assertEquals(2, fragment.requests);
        assertEquals(Arrays.asList("b"), fragment.shown);
    }
}
