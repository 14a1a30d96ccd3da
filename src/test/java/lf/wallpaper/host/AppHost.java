/*
 * Shared helpers for StartApp and AppTest. server() starts one WallpaperServer on a port the
 * system picks and points the lf.wallpaper.server system property at it. reset() drops the app's
 * singletons and deletes its wallpaper folder, so each run begins like a fresh install. waitFor
 * lets background threads progress while it runs the main looper in 20 ms steps, and savePng draws
 * an activity's window to a file.
 */
package lf.wallpaper.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.fentalix.ad.wrapper.wanpu.WanpuAdManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.wallpaper.loader.WallpaperManager;
import app.wallpaper.loader.WallpaperPaths;
import lf.wallpaper.util.NetworkUtil;
import wallpaperserver.WallpaperServer;

/**
 * The host's part, shared by the start and the tests: the wallpaper server stand-in on this
 * machine with the app's server setting pointed at it, a clean app state, running the main
 * looper in step with the app's threads, and pictures of screens.
 */
public final class AppHost {
    private static WallpaperServer server;

    /** Starts the server stand-in once and points the app's server setting at it. */
    public static synchronized WallpaperServer server() throws IOException {
        if (server == null) {
            server = WallpaperServer.start(0);
        }
        // The property is set on every call, so a value changed by an earlier test points back at
        // this server.
        System.setProperty("lf.wallpaper.server", server.baseUrl());
        return server;
    }

    /** Forgets what an earlier run left: the app's singletons and its files. */
    public static void reset() throws Exception {
        WallpaperManager.release();
        clearStatic(NetworkUtil.class, "connectivityManager");
        clearStatic(WanpuAdManager.class, "instance");
        delete(new File(WallpaperPaths.getWallpaperDir()));
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // With a null receiver, set writes the static field, here clearing it to null.
        field.set(null, null);
    }

    public static void delete(File file) {
        // listFiles returns null for a plain file or a missing path, which ends the recursion.
        // Children are deleted first because a non-empty directory cannot be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** Runs the main looper, in step with real time, until the condition holds; false on time-out. */
    public static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            // Each step moves the looper's clock on 20 ms and runs whatever became due; the real
            // 20 ms sleep below lets other threads progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            // The condition is checked before the deadline, so even a zero time-out tries it once.
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
    }

    /** Draws the activity's window into a PNG. */
    public static File savePng(Activity activity, File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // The decor view must already be laid out, because a width or height of zero makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
