/*
 * Tests the live wallpaper engine by reading pixels at fixed points of the bitmap that
 * PixelSurface draws into, under native graphics. Each test builds the engine through the service,
 * as the system would, and applies the bundled wallpaper through WallpaperManager. It then steps
 * frames by running the main looper 10 ms at a time. Pixels are compared, without alpha, against
 * the background, the mover, the button and the set of colours the frame animation shows. A third
 * test checks that RouteDataLoader opens module files by a plain name and by a leading-slash name.
 */
package lf.wallpaper.live.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;

import app.wallpaper.loader.WallpaperManager;
import app.wallpaper.loader.WallpaperPaths;
import lf.wallpaper.about.RouteDataLoader;
import lf.wallpaper.activity.layout.PreviewHolder;
import lf.wallpaper.data.cache.WallpaperCache;
import lf.wallpaper.data.cache.WallpaperInfo;
import lf.wallpaper.host.AppTest;
import lf.wallpaper.host.PixelSurface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;

/** The live wallpaper's engine drawing the applied wallpaper (the bundled aurora, design x1.6 on 720x1280). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PixelSurface.class)
public class LiveWallpaperTest extends AppTest {
    /**
     * These hold only the low 24 bits, because at() drops alpha before comparing.
     */
    static final int BG = 0x311B92, MOVER = 0x18FFFF, BUTTON = 0xFFD600;
    static final Set<Integer> FRAMES = Set.of(0x00C853, 0xD50000, 0xFFFFFF);

    private LiveWallpaperEngine engine;
    private PixelSurface surface;

    @Test
    public void drawsTheAppliedModuleEveryFrameAndReloadsOnTheSetBroadcasts() throws Exception {
        // The engine exists before anything is applied, so what it draws next must come from it
        // reloading after the apply.
        visibleEngine(); // nothing applied yet
        applyBundled();
        await("module drawn after set finish", () -> at(700, 50) == BG);
        Set<Integer> frames = new HashSet<>(), mover = new HashSet<>();
        // Forty frames of 10 ms each must show all three frame colours at one point and both the
        // background and the mover at another.
        for (int i = 0; i < 40; i++, frame()) {
            frames.add(at(192, 256));
            mover.add(at(290, 624)); // the mover comes to x 290
        }
        assertEquals(FRAMES, frames);
        assertEquals(Set.of(BG, MOVER), mover);

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("lf.wallpaper.l_wallpaper_set_start"));
        frame();
        // The raw pixel is read here, alpha included: after the start broadcast the surface is
        // fully transparent.
        assertEquals(0, surface.getBitmap().getPixel(700, 50)); // cleared
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("lf.wallpaper.l_wallpaper_set_finish"));
        frame();
        assertEquals(BG, at(700, 50));
        assertEquals(BUTTON, at(576, 1024));
    }

    @Test
    public void followsTheOffsetAndTapsAndStopsWhenHidden() throws Exception {
        applyBundled();
        visibleEngine();
        frame();
        assertEquals(BG, at(40, 256));
        engine.onOffsetsChanged(1f, 0f, 0.25f, 0f, -48, 0);
        frame();
        assertTrue(FRAMES.contains(at(40, 256))); // frames, level 1: 48 px left
        assertEquals(BG, at(446, 1024)); // button, level 0: in place
        assertEquals(BUTTON, at(450, 1024));

        // A down and an up 50 ms apart on the button.
        tap(576, 1024);
        boolean up = false;
        // Over up to 50 frames, the button must cover y 880 at least once.
        for (int i = 0; i < 50; i++, frame()) up |= at(576, 880) == BUTTON;
        assertTrue("button went up", up);
        // After those frames the button has come back down: 880 shows the background again while
        // 900 is still covered.
        assertEquals(BG, at(576, 880));
        assertEquals(BUTTON, at(576, 900));

        engine.onVisibilityChanged(false);
        // The bitmap is erased after hiding so that any later draw would show; 200 ms of looper
        // time then pass with nothing drawn.
        surface.getBitmap().eraseColor(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(0, surface.getBitmap().getPixel(700, 50));
        engine.onVisibilityChanged(true);
        frame();
        assertEquals(BG, at(700, 50));
    }

    @Test
    public void moduleFilesOpenFromALoaderMadeWithoutAFolderAndByALeadingSlashName() throws Exception {
        File folder = new File(WallpaperPaths.getWallpaperDir(), "module");
        new File(folder, "frames").mkdirs();
        // Writes the files directly under the wallpaper folder, so this test needs no applied
        // wallpaper.
        Files.writeString(new File(folder, "modules.xml").toPath(), "<sub/>");
        Files.writeString(new File(folder, "frames/a.png").toPath(), "a");
        RouteDataLoader loader = new RouteDataLoader();
        // The folder is passed with a trailing slash, and the leading-slash name below must still
        // resolve inside it.
        assertEquals("<sub/>", read(loader.openStream("modules.xml", folder.getPath() + "/")));
        assertEquals("a", read(loader.openStream("/frames/a.png", folder.getPath() + "/")));
    }

    private static String read(InputStream in) throws Exception {
        assertNotNull(in);
        try (in) {
            // The bytes are decoded with the platform default charset; the test files hold only
            // ASCII.
            return new String(in.readAllBytes());
        }
    }

    /** The service's engine, created and visible, as the system would make it. */
    private void visibleEngine() throws Exception {
        engine = (LiveWallpaperEngine) Robolectric.buildService(LiveWallpaperService.class).create().get().onCreateEngine();
        // The private framework field is set by reflection, since under Robolectric no window
        // manager grants drawing.
        Field allowed = WallpaperService.Engine.class.getDeclaredField("mDrawingAllowed");
        allowed.setAccessible(true);
        allowed.setBoolean(engine, true); // the window manager's part
        // onCreate and then onVisibilityChanged are called by hand, in the order the system calls
        // them.
        engine.onCreate(engine.getSurfaceHolder());
        engine.onVisibilityChanged(true);
        // The surface's shadow is the PixelSurface given in @Config, and at() reads its bitmap.
        surface = Shadow.extract(engine.getSurfaceHolder().getSurface());
    }

    /** Copies the bundled wallpaper as the splash does and applies it as the paid apply button does. */
    private static void applyBundled() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        WallpaperManager.getInstance(app).copyAssets(app);
        // The list reference is polled, so the await relies on the cache filling this same list.
        List<?> mine = WallpaperCache.getInstance().getDownloadQueue();
        await("bundled wallpaper copied", () -> mine.size() == 1);
        WallpaperInfo bundled = (WallpaperInfo) mine.get(0);
        WallpaperManager.getInstance(app).repairWallpaper(bundled);
        // secret.xml appears once the wallpaper is applied, and the decoded wallpaper.zip beside
        // the live zip is removed when applying is done.
        File decoded = new File(new File(WallpaperPaths.getLiveZipPath(bundled)).getParentFile(), "wallpaper.zip");
        File secret = new File(PreviewHolder.getLiveWallpaperDir(app), "secret.xml");
        await("applied, its decoded zip removed", () -> secret.isFile() && !decoded.exists());
    }

    /** The next frame, 10 ms on. */
    private void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    private int at(int x, int y) {
        return surface.getBitmap().getPixel(x, y) & 0xFFFFFF;
    }

    private void tap(int x, int y) {
        // The MotionEvent.obtain arguments are down time, event time, action, x, y and meta state,
        // so the up comes 50 ms after the down.
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        engine.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
