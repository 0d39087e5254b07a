/*
 * Runs the app once under Robolectric against a local ShopServer and reports what its first screen
 * shows. The server is started with port 0, and its URL is put into the mediaartron.server system
 * property before the launcher activity is built. The finally block clears that property and stops
 * the server even when a later step throws. After setup, the main looper is advanced for a settle
 * time. Then every window in WindowManagerGlobal is composed into one bitmap and written as a PNG.
 */
package com.evderen.mediaartron;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.evderen.mediaartron.testing.Ui;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import shopserver.ShopServer;

/**
 * Starts the program (tools/start.sh): the replacement shop server, then the app's launcher
 * activity in Robolectric as the launcher starts it; prints the texts the screen shows and saves
 * a screenshot. Runs only with -Dstart=true; -Dlatest.version=N makes the server offer version N.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // A failed assumption marks the test as skipped, not failed, so ordinary test runs pass
        // over it unless the system property start is true.
        Assume.assumeTrue("runs only with -Dstart=true", Boolean.getBoolean("start"));

        ShopServer server = new ShopServer();
        String latest = System.getProperty("latest.version");
        if (latest != null && !latest.isEmpty()) {
            // The version name is the number with ".0" appended: -Dlatest.version=7 offers code 7
            // named "7.0". A non-numeric value throws here, before the server starts, so nothing
            // needs stopping.
            server.setLatestVersion(Integer.parseInt(latest), latest + ".0");
        }
        server.start(0);
        // Set only after start, so url() holds the address actually bound. It is cleared in
        // finally so the value does not outlive this run in the same JVM.
        System.setProperty("mediaartron.server", server.url());
        try {
            System.out.println("Shop server: " + server.url());
            Application app = RuntimeEnvironment.getApplication();
            // Takes the activity the manifest marks as launcher instead of a fixed class. If no
            // launcher is declared, the intent is null and the next statement throws.
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> launcher =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            System.out.println("Launcher activity: " + launcher.getName());
            // setup() drives the activity through create, start, postCreate, resume and visible.
            // Passing the launch intent makes getIntent() return it, as a real launch would.
            Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
            // Lets the screen's calls to the server and its image loads finish.
            long end = System.currentTimeMillis() + Long.getLong("settle.ms", 3000);
            while (System.currentTimeMillis() < end) {
                // idleFor moves the paused main looper's clock 50 ms ahead and runs what falls
                // due. The real sleep gives background threads wall-clock time to deliver their
                // results. The default total is 3000 ms, changeable with -Dsettle.ms.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(20);
            }

            // Every window of the screen, the activity's first, then the popups over it, each drawn
            // where its gravity puts it and with its window's alpha.
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            // mViews and mParams are parallel lists, so index i of one belongs to index i of the
            // other.
            List<View> views = field(global, "mViews");
            List<WindowManager.LayoutParams> params = field(global, "mParams");
            View decor = activity.getWindow().getDecorView();
            // The canvas takes the decor view's laid-out size; the qualifiers give a 360 by 640 dp
            // display at 2 px per dp, that is 720 by 1280 px.
            Rect screen = new Rect(0, 0, decor.getWidth(), decor.getHeight());
            Bitmap bitmap = Bitmap.createBitmap(screen.width(), screen.height(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Black shows wherever no window draws and under translucent windows.
            canvas.drawColor(Color.BLACK);
            for (int i = 0; i < views.size(); i++) {
                View window = views.get(i);
                WindowManager.LayoutParams p = params.get(i);
                // Skips windows that are hidden or never laid out; their texts are not on screen
                // and they would draw nothing.
                if (!window.isShown() || window.getWidth() == 0) {
                    continue;
                }
                System.out.println((window == decor ? "Screen" : "Popup") + " texts: " + Ui.shownTexts(window));
                Rect at = new Rect();
                // Places the window by its gravity and x/y offsets inside the screen rectangle.
                // For example, a 200 by 100 px popup with CENTER gravity on 720 by 1280 lands at
                // left 260, top 590.
                Gravity.apply(p.gravity, window.getWidth(), window.getHeight(), screen, p.x, p.y, at);
                // A null bounds layer covers the whole canvas. An alpha of 0.5 becomes
                // round(127.5) = 128. The restore below composites the layer at that alpha and
                // also undoes the translate, so each window starts from the origin.
                canvas.saveLayerAlpha(null, Math.round(255 * p.alpha));
                canvas.translate(at.left, at.top);
                window.draw(canvas);
                canvas.restore();
            }
            // The relative path resolves against the JVM's working directory. mkdirs covers a tree
            // where target does not exist yet.
            File png = new File("target/screenshot.png").getAbsoluteFile();
            png.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality argument of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getPath());
        } finally {
            System.clearProperty("mediaartron.server");
            server.stop();
        }
    }

    /**
     * getDeclaredField looks only at the object's own runtime class, not its superclasses. The
     * cast is unchecked, so a wrong T surfaces as a ClassCastException where the result is used.
     */
    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }
}
