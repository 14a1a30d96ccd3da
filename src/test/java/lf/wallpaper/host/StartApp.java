/*
 * Runs the app's start as a JUnit test under Robolectric, and main runs that test through
 * JUnitCore so it also works as a program. The test starts the local server, takes the package's
 * launch intent and then loops. Each pass builds and sets up the activity, waits up to eight
 * seconds for it to finish, saves its screen and follows the intent it started next. The loop
 * stops at the first activity that stays open.
 */
package lf.wallpaper.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start under its host, Robolectric: the wallpaper server stand-in runs on this machine,
 * the manifest's launcher activity starts, the splash runs to its end and the screen it opens is
 * shown. Prints each activity reached and saves a PNG of each screen under target/start/.
 * Run with: mvn test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Exits with 0 only when the test passed, so the calling build can detect a failure.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // Sends the app's log output to the console.
        ShadowLog.stream = System.out;
        System.out.println("wallpaper server stand-in at " + AppHost.server().baseUrl());
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        File folder = new File("target/start");
        while (intent != null) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            System.out.println("reached " + type.getName());
            // A time-out is not a failure: the screen is saved either way, and the check below
            // then ends the loop.
            AppHost.waitFor(() -> activity.isFinishing(), 8000);
            System.out.println("screen " + AppHost.savePng(activity, new File(folder, type.getSimpleName() + ".png")));
            // getNextStartedActivity can also return null, which ends the loop as well.
            intent = activity.isFinishing() ? shadowOf(activity).getNextStartedActivity() : null;
        }
    }
}
