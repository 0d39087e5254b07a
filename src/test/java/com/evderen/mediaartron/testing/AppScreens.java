package com.evderen.mediaartron.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityClient;
import android.app.IActivityClientController;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.collection.SparseArrayCompat;

import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.config.DbConfig;
import com.evderen.mediaartron.data.config.UserInfo;
import com.evderen.mediaartron.data.entity.LoginData;
import com.evderen.mediaartron.ui.activity.MainActivity;
import com.evderen.mediaartron.ui.fragment.factory.HomeFragmentFactory;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Steps a user takes through the app's screens, and a fresh app for each test. */
public final class AppScreens {

    private static final List<ActivityController<? extends Activity>> STACK = new ArrayList<>();

    private AppScreens() {
    }

    /**
     * The app keeps its database session, signed-in holder, live activities and home tabs in
     * statics for the whole process, while every Robolectric test gets a new application and new
     * files: they are dropped here and opened again as start-up does.
     */
    public static void freshApp() throws Exception {
        clear(DbConfig.class, "sConfig");
        clear(UserInfo.class, "instance");
        clear(Class.forName("com.google.android.material.snackbar.SnackbarManager"), "snackbarManager");
        // Screens of earlier tests stay subscribed to the event bus and would take this test's events.
        clear(org.greenrobot.eventbus.EventBus.class, "defaultInstance");
        // The single-picture making's size pages and the edit data of the picture being made.
        clear(com.evderen.mediaartron.ui.fragment.factory.CustomFragmentFactory.class, "instance");
        clear(com.evderen.mediaartron.data.production.SuitableSizeHelper.class, "sHelper");
        // ButterKnife's click debouncing turns all bound clicks off until a runnable it posts turns
        // them on again: a test that ends before that runnable runs leaves later clicks ignored.
        Field debounce = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
        Field activities = com.evderen.baselib.controller.ActivityController.class.getDeclaredField("sActivities");
        activities.setAccessible(true);
        ((List<?>) activities.get(null)).clear();
        Field tabs = HomeFragmentFactory.class.getDeclaredField("factory");
        tabs.setAccessible(true);
        ((SparseArrayCompat<?>) tabs.get(HomeFragmentFactory.getInstance())).clear();
        UIUtils.init(RuntimeEnvironment.getApplication());
        AppProfile.init(RuntimeEnvironment.getApplication());
    }

    /** The app's process starts again: the signed-in user is read back from the database. */
    public static void restartProcess() throws Exception {
        clear(UserInfo.class, "instance");
        AppProfile.init(RuntimeEnvironment.getApplication());
    }

    /** A member registered on the server and signed in on the app, as the sign-in screen leaves it. */
    public static LoginData signedIn(ServerRule shop, String mobile, String password) {
        LoginData member = shop.signUp(mobile, password);
        AppProfile.getUserInfo().login(member);
        return member;
    }

    private static void clear(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Starts the app as the launcher does; the screens opened later stack on it. */
    public static MainActivity startMain() {
        return start(MainActivity.class, null);
    }

    /** Taps the bottom navigation item at position (0 custom made ... 3 my centre). */
    public static void openTab(Activity main, int position) {
        ViewGroup items = (ViewGroup) ((ViewGroup) main.findViewById(R.id.MainFragment_bnv)).getChildAt(0);
        tap(items.getChildAt(position));
    }

    /** Opens a screen as the step before it would, with the intent that step hands on. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        STACK.clear();
        try {
            navigateUpAsTheSystemDoes();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return show(type, intent);
    }

    private static <T extends Activity> T show(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        STACK.add(controller);
        idle();
        return controller.get();
    }

    private static ActivityController<? extends Activity> controllerOf(Activity activity) {
        for (ActivityController<? extends Activity> controller : STACK) {
            if (controller.get() == activity) {
                return controller;
            }
        }
        throw new AssertionError(activity.getClass().getSimpleName() + " is not on the screen stack");
    }

    /**
     * Opens the screen that from started last, which must be of the class given: from goes to the
     * background, or away if it closed itself.
     */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<? extends Activity> below = controllerOf(from);
        if (from.isFinishing()) {
            below.pause().stop().destroy();
            STACK.remove(below);
        } else {
            below.pause().stop();
        }
        return show(type, parceled(intent));
    }

    /**
     * The system hands the next screen, and a result, a copy of the intent made through a Parcel:
     * the screens share no list or object through it.
     */
    private static Intent parceled(Intent intent) {
        if (intent == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(parcel);
            copy.setExtrasClassLoader(RuntimeEnvironment.getApplication().getClassLoader());
            return copy;
        } finally {
            parcel.recycle();
        }
    }

    /** The screen closed itself: the one below comes back. */
    public static Activity back(Activity closed) {
        return back(closed, false);
    }

    /** The screen closed itself with a result for the one below, which started it for one. */
    public static Activity backWithResult(Activity closed) {
        return back(closed, true);
    }

    private static Activity back(Activity closed, boolean withResult) {
        assertTrue(closed.getClass().getSimpleName() + " did not close", closed.isFinishing());
        ActivityController<? extends Activity> gone = controllerOf(closed);
        STACK.remove(gone);
        gone.pause();
        // Screens between that closed with it (as navigating up closes them) go too.
        ActivityController<? extends Activity> below = STACK.get(STACK.size() - 1);
        while (below.get().isFinishing()) {
            STACK.remove(below);
            below.destroy();
            below = STACK.get(STACK.size() - 1);
        }
        below.restart();
        if (withResult) {
            shadowOf(below.get()).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(),
                    parceled(shadowOf(closed).getResultIntent()));
        }
        below.resume();
        gone.stop().destroy();
        idle();
        return below.get();
    }

    /**
     * Robolectric's system answers an activity's navigateUpTo with false and does nothing. This
     * does what the system does when the parent is on the stack: every screen above the parent
     * closes, each with the result it set.
     */
    private static void navigateUpAsTheSystemDoes() throws Exception {
        Method current = ActivityClient.class.getDeclaredMethod("getActivityClientController");
        current.setAccessible(true);
        Object system = current.invoke(null);
        if (Proxy.isProxyClass(system.getClass()) && Proxy.getInvocationHandler(system) instanceof UpNavigation) {
            return;
        }
        ActivityClient.setActivityClientController((IActivityClientController) Proxy.newProxyInstance(
                IActivityClientController.class.getClassLoader(), new Class<?>[]{IActivityClientController.class},
                new UpNavigation(system)));
    }

    private static final class UpNavigation implements InvocationHandler {
        private final Object system;

        UpNavigation(Object system) {
            this.system = system;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (!method.getName().equals("navigateUpTo")) {
                return method.invoke(system, args);
            }
            String parent = ((Intent) args[1]).getComponent().getClassName();
            Field token = Activity.class.getDeclaredField("mToken");
            token.setAccessible(true);
            for (int i = STACK.size() - 1; i >= 0; i--) {
                if (token.get(STACK.get(i).get()) == args[0]) {
                    for (int j = i - 1; j >= 0; j--) {
                        if (STACK.get(j).get().getClass().getName().equals(parent)) {
                            for (int k = i; k > j; k--) {
                                STACK.get(k).get().finish();
                            }
                            return true;
                        }
                    }
                }
            }
            return false;
        }
    }

    /** The user presses the back key. */
    public static void pressBack(Activity activity) {
        activity.onBackPressed();
        idle();
    }

    /** Puts the cursor in the field and types the text. */
    public static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        assertTrue(field.isShown());
        field.requestFocus();
        field.setText(text);
    }

    public static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    public static void tap(View view) {
        // Content that the server's answers bring is shown once the looper has run them.
        Ui.waitUntil("shown: " + view, view::isShown);
        assertTrue("not enabled: " + view, view.isEnabled());
        view.performClick();
        idle();
    }

    /** Taps an item of the toolbar's menu, which must be showing. */
    public static void menu(Activity activity, int id) {
        Toolbar toolbar = activity.findViewById(R.id.General_toolbar);
        assertTrue(toolbar.getMenu().findItem(id).isVisible());
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    /** The texts of the snackbars shown in the activity's window, oldest first. */
    public static List<String> snackbars(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectSnackbars(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collectSnackbars(View view, List<String> texts) {
        if (view.getId() == com.google.android.material.R.id.snackbar_text) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectSnackbars(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * Waits for the app's calls, letting the main thread's clock run so that a snackbar shown
     * before gives way to the next.
     */
    public static void waitForSnackbar(Activity activity, String text) {
        long end = System.currentTimeMillis() + 15000;
        while (!snackbars(activity).contains(text)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for snackbar " + text + ", shown: " + snackbars(activity));
            }
            later(50);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main thread until the app's calls are answered and what it posted has run. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the clock of the main thread run on, for the app's delayed steps. */
    public static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
