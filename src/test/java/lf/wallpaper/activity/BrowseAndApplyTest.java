/*
 * Drives the app end to end under Robolectric. details() goes from the main screen through My
 * wallpapers to a details screen, and preview() browses from there into LWPreviewActivity. The
 * tests then draw the view into a bitmap and check pixels, tap, scroll and press back. Applying is
 * checked without points, with points, and with a package whose key does not match. Main-looper
 * time moves only when the looper is idled, so step and invalidatedWithin act as the clock.
 */
package lf.wallpaper.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.fentalix.ad.wrapper.wanpu.WanpuAdManager;
import com.fentalix.view.ModuleView;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.ThreadPoolExecutor;

import app.wallpaper.PreviewConfig;
import app.wallpaper.loader.WallpaperPaths;
import lf.live.hjfpgy10.R;
import lf.wallpaper.activity.layout.PreviewHolder;
import lf.wallpaper.data.cache.WallpaperInfo;
import lf.wallpaper.host.AppTest;
import lf.wallpaper.live.core.*;
import lf.wallpaper.ui.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;
import wallpaperserver.PackTool;

/** Browsing and applying the bundled wallpaper (aurora, design x1.6 on 720x1280) from its details. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowseAndApplyTest extends AppTest {
    /**
     * These colours are compared without alpha, since at() masks off the top byte. FRAMES holds
     * the colours the animated frame element shows in turn.
     */
    static final int BG = 0x311B92, MOVER = 0x18FFFF, BUTTON = 0xFFD600;
    static final Set<Integer> FRAMES = Set.of(0x00C853, 0xD50000, 0xFFFFFF);

    @Test
    public void browseUnpacksChecksAndPreviewsTheModule() throws Exception {
        // Browsing must unpack the preview, and the package folder must keep only its three files.
        LWPreviewActivity preview = preview(details()).get();
        assertTrue(new File(PreviewConfig.previewDir, "frames/2.png").isFile());
        File folder = new File(WallpaperPaths.getLiveWallpaperDir()); // no decoded zip left
        assertEquals(Set.of("lf0001"), Set.of(folder.list()));
        assertEquals(Set.of("big.jpg", "description.xml", "live.zip"), Set.of(new File(folder, "lf0001").list()));

        Bitmap b = draw(preview.findViewById(R.id.lw_preview_lw_view));
        // Each entry is x, y and the expected colour. Close pairs such as 62 and 66, or 446 and
        // 450, bracket an element's edge, so a shift of a few pixels fails.
        int[][] expected = {{700, 50, BG}, {62, 256, BG}, {66, 256, 0x00C853}, {318, 382, 0x00C853}, {144, 624, MOVER},
                {446, 1024, BG}, {450, 898, BUTTON}, {702, 1150, BUTTON}};
        for (int[] e : expected) assertEquals(e[0] + "," + e[1], e[2], at(b, e[0], e[1]));
    }

    @Test
    public void previewAnimatesPlaysTapsAndScrollsByLevel() throws Exception {
        View view = preview(details()).get().findViewById(R.id.lw_preview_lw_view);
        Set<Integer> frames = new HashSet<>(), mover = new HashSet<>();
        // Forty 10 ms steps span 400 ms, enough time to see all three frame colours and the mover
        // both absent and present.
        for (int i = 0; i < 40; i++) {
            Bitmap b = step(view);
            frames.add(at(b, 192, 256));
            mover.add(at(b, 290, 624)); // the mover comes to x 290
        }
        assertEquals(FRAMES, frames);
        assertEquals(Set.of(BG, MOVER), mover);

        // Pressing on the button and lifting at x 100 is a drag off it, so ten frames must show
        // background where the raised button would be.
        tap(view, 576, 1024, 100); // lifted off the button: no click
        for (int i = 0; i < 10; i++) assertEquals(BG, at(step(view), 576, 880));
        // Lifting where the press began is a click, so within 60 frames the button must appear
        // raised at y 880 and then settle back at 900.
        tap(view, 576, 1024, 576);
        boolean up = false;
        for (int i = 0; i < 60; i++) up |= at(step(view), 576, 880) == BUTTON;
        assertTrue("button went up", up);
        assertEquals(BG, at(step(view), 576, 880));
        assertEquals(BUTTON, at(step(view), 576, 900));

        ((ViewGroup) view).getChildAt(0).scrollTo(720, 0); // the scroller, one screen on
        Bitmap b = step(view);
        assertTrue(FRAMES.contains(at(b, 20, 256))); // frames (level 1): 48 px left
        assertEquals(BG, at(b, 280, 256));
        assertEquals(BG, at(b, 446, 1024)); // button (level 0): in place
        assertEquals(BUTTON, at(b, 450, 1024));
    }

    @Test
    public void leavingThePreviewReleasesTheRenderer() throws Exception {
        ActivityController<LWPreviewActivity> controller = preview(details());
        View view = controller.get().findViewById(R.id.lw_preview_lw_view);
        // Within 50 ms the 10 ms refresh loop must have invalidated the view.
        assertTrue("redraws itself while shown", invalidatedWithin(view, 50));
        // Reads the renderer's private element list by reflection; the module supplies four
        // elements.
        List<?> elements = (List<?>) field(ModuleView.class, field(LWPreviewView.class, view, "renderer"), "elements");
        assertEquals(4, elements.size());

        // A full back press, down then up, must finish the activity. Destroying it must then empty
        // that same list and stop the refresh loop.
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        assertTrue(elements.isEmpty());
        assertFalse("no redraw after leaving", invalidatedWithin(view, 100));
    }

    @Test
    public void applyWithoutPointsOpensVipAndUnpacksNothing() throws Exception {
        SPDetailsActivity details = details();
        // With no points, apply must open the VIP screen, show no dialog and leave the live folder
        // absent.
        details.applyButton.performClick();
        assertTrue(follow(details) instanceof VipActivity);
        assertFalse(details.dialog.isShowing());
        assertFalse(new File(PreviewHolder.getLiveWallpaperDir(details)).exists());
    }

    @Test
    public void applyWithPointsUnpacksThenThePickerDialogOrSuccess() throws Exception {
        SPDetailsActivity details = details();
        // Two points are awarded: this apply spends one and the second apply below spends the
        // other, ending at zero.
        WanpuAdManager.getInstance(details).awardPoints(2);
        details.applyButton.performClick();
        assertEquals(1, WanpuAdManager.getInstance(details).getPoints());
        assertTrue(details.dialog.isShowing()); // the wait dialog
        // The wait dialog must give way to the set dialog only after modules.xml and secret.xml
        // are unpacked.
        await("set dialog", () -> !(ShadowDialog.getLatestDialog() instanceof WaitDialog));
        File live = new File(PreviewHolder.getLiveWallpaperDir(details));
        assertTrue(new File(live, "modules.xml").isFile() && new File(live, "secret.xml").isFile());
        Dialog set = ShadowDialog.getLatestDialog();
        assertTrue(set.isShowing() && !details.dialog.isShowing());

        int shown = ShadowToast.shownToastCount();
        long clicked = System.nanoTime();
        // Confirming must close the set dialog and, after idling, show exactly one toast whose
        // view holds the prefix text followed by the app name.
        text(set.getWindow().getDecorView(), details.getString(R.string.setting_livewallpaper_dialog_posbutton_text)).performClick();
        assertFalse(set.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertNotNull(text(ShadowToast.getLatestToast().getView(),
                details.getString(R.string.setting_livewallpaper_toast_text_pre) + details.getString(R.string.app_name)));
        ThreadPoolExecutor scheduler = (ThreadPoolExecutor) field(LiveWallpaperToast.class, details.pageHelper, "scheduler");
        // The hint is hidden by a task on the helper's scheduler, and that first completion must
        // come at least 10 s after the click.
        await("hint hides", () -> scheduler.getCompletedTaskCount() == 1);
        assertTrue(System.nanoTime() - clicked >= 10_000_000_000L);
        shown = ShadowToast.shownToastCount(); // it repeats every 3 s until hidden
        // Once the hint is hidden, 30 s of looper time must add no toasts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(shown, ShadowToast.shownToastCount());

        // Reporting the service as running must make the next apply skip the set dialog and show
        // the success toast.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo(); // now it runs
        running.service = new ComponentName(details, LiveWallpaperService.class);
        shadowOf((ActivityManager) details.getSystemService(Context.ACTIVITY_SERVICE)).setServices(List.of(running));
        details.applyButton.performClick();
        String success = details.getString(R.string.toast_wpdetail_main_set_success);
        await("success toast", () -> success.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowDialog.getLatestDialog() instanceof WaitDialog && !details.dialog.isShowing()); // no set dialog
        assertEquals(0, WanpuAdManager.getInstance(details).getPoints());
    }

    @Test
    public void aPackageWhoseSecretDoesNotMatchCannotBeUsed() throws Exception {
        SPDetailsActivity details = details();
        ((WallpaperInfo) details.getItems().get(0)).setUrl(PackTool.issueKey("lf0001", "lf0001", "WRONG9"));
        String cannotUse = details.getString(R.string.toast_wpdetail_main_cannot_use);
        details.browseButton.performClick();
        await("cannot use", () -> cannotUse.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(PreviewConfig.previewDir).exists());
        assertNull(shadowOf(details).getNextStartedActivity());
        assertFalse(details.dialog.isShowing());

        // The toasts are cleared so the next await matches the apply's toast, not the one left by
        // browsing.
        ShadowToast.reset();
        WanpuAdManager.getInstance(details).awardPoints(1);
        details.applyButton.performClick();
        await("cannot use", () -> cannotUse.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(PreviewHolder.getLiveWallpaperDir(details)).exists());
        assertTrue(ShadowDialog.getLatestDialog() instanceof WaitDialog && !details.dialog.isShowing());
    }

    /** Splash, My wallpapers, a tap on the bundled wallpaper: its details. */
    private static SPDetailsActivity details() throws Exception {
        MyWPActivity mine = child(mainScreen(), "mywp", MyWPActivity.class);
        GridView grid = mine.gridView;
        // Clicks the first item through the grid's own click path, as a tap would.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, grid.getItemIdAtPosition(0));
        return (SPDetailsActivity) follow(mine);
    }

    /** Browses: the wait dialog shows until the preview opens; starts it. */
    private static ActivityController<LWPreviewActivity> preview(SPDetailsActivity details) throws Exception {
        details.browseButton.performClick();
        assertTrue(details.dialog.isShowing());
        await("preview opens", () -> shadowOf(details).peekNextStartedActivity() != null);
        assertFalse(details.dialog.isShowing());
        // Builds the preview from the intent the details screen started; setup takes it through
        // create, start and resume.
        return Robolectric.buildActivity(LWPreviewActivity.class, shadowOf(details).getNextStartedActivity()).setup();
    }

    private static Bitmap draw(View view) {
        Bitmap b = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        return b;
    }

    /** The preview's next frame, 10 ms on. */
    private static Bitmap step(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        return draw(view);
    }

    private static int at(Bitmap b, int x, int y) {
        // Dropping the alpha byte lets opaque pixels equal the six-digit colour constants.
        return b.getPixel(x, y) & 0xFFFFFF;
    }

    private static void tap(View view, int x, int y, int upX) {
        // The press is at time 0 and the lift at 50 ms, both at the same y, so only the lift's x
        // decides between a drag and a click.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, upX, y, 0));
    }

    private static boolean invalidatedWithin(View view, int millis) {
        // The flag is cleared first so only invalidations inside the window count.
        shadowOf(view).clearWasInvalidated();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        return shadowOf(view).wasInvalidated();
    }

    /** The text view (or button) under root showing the text. */
    private static TextView text(View root, String text) {
        // Searches depth first and returns the first match; contentEquals also matches styled
        // text.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = text(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static Object field(Class<?> type, Object owner, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        // setAccessible lets the test read private fields such as the renderer and its element
        // list.
        f.setAccessible(true);
        return f.get(owner);
    }
}
