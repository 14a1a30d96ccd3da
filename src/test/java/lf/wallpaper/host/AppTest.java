/*
 * Base class for the Robolectric screen tests, run on a 360x640 dp xhdpi screen. Before each test
 * it resets the app and starts the server; after each test it waits for the shared download queue
 * to empty. Tests enter through throughSplash or mainScreen, step to each newly started activity
 * with follow, and reach tab contents with child. They use await to run the main looper until a
 * condition holds.
 */
package lf.wallpaper.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;

import java.util.List;
import java.util.function.BooleanSupplier;

import lf.wallpaper.activity.MainActivity;
import lf.wallpaper.activity.WelcomeActivity;
import lf.wallpaper.download.DownloadManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import wallpaperserver.WallpaperServer;

/**
 * Base of the app's tests: a clean app, the server stand-in, and the way in through the splash.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {
    protected WallpaperServer server;

    @Before
    public void startHost() throws Exception {
        AppHost.reset();
        server = AppHost.server();
    }

    /** The DownloadManager singleton outlives the test: its queue must be empty for the next one. */
    @After
    public void downloadsEnd() throws Exception {
        // Restores the server property in case the test changed it, so that queued downloads reach
        // the server and can finish.
        System.setProperty("lf.wallpaper.server", server.baseUrl());
        // The private tasks list is read once by reflection, and that same list object is then
        // polled.
        List<?> tasks = ReflectionHelpers.getField(DownloadManager.getInstance(), "tasks");
        await("downloads end", tasks::isEmpty);
    }

    /** Runs the main looper until the condition holds, and fails the test if it never does. */
    protected static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // Fifteen seconds, counted in real time rather than looper time.
        assertTrue(what, AppHost.waitFor(condition, 15000));
    }

    /** Starts the launcher activity and follows the splash to the activity it opens. */
    protected static Activity throughSplash() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The splash finishes itself, and until it does the looper keeps running.
        await("splash ends", welcome::isFinishing);
        return follow(welcome);
    }

    protected static MainActivity mainScreen() throws Exception {
        return (MainActivity) throughSplash();
    }

    /** Starts the activity that the given one started last, as the system would. */
    protected static Activity follow(Activity from) throws Exception {
        // Takes the newest started intent off the shadow's queue. A second call on the same
        // activity gets another intent or null, and null fails on getComponent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    /** The activity a tab or an ActivityGroup hosts under the given id. */
    @SuppressWarnings("deprecation")
    protected static <T extends Activity> T child(ActivityGroup host, String id, Class<T> type) {
        Activity child = host.getLocalActivityManager().getActivity(id);
        // Fails the test if the id hosts an activity of another class.
        assertEquals(type, child.getClass());
        return type.cast(child);
    }
}
