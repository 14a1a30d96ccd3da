/*
 * Checks the main screen's entry paths. These are the single-version build that goes from the
 * splash straight to the bundled wallpaper's details, the sliding operation panel with its key
 * handling, the icon and title links to the about page, and opening a downloaded wallpaper from
 * the my-wallpapers grid. The build variant is switched by editing the package meta-data through
 * the package-manager shadow before the splash runs.
 */
package lf.wallpaper.activity;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.wallpaper.loader.WallpaperPaths;
import lf.live.hjfpgy10.R;
import lf.wallpaper.host.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MainScreenTest extends AppTest {

    @Test
    public void singleVersionEndsOnTheDetailsOfTheBundledWallpaper() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The variant must be set before throughSplash, because the splash chooses its next screen
        // from it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("versiontype", "singleversion");
        SPDetailsActivity details = (SPDetailsActivity) throughSplash();
        assertEquals("极光之夜", text(details, R.id.spdetail_main_title));
        assertEquals("小林", text(details, R.id.spdetail_main_show_work_designer));
        // The bundled wallpaper counts as installed, so apply is shown rather than download.
        assertEquals(View.VISIBLE, details.applyButton.getVisibility());
        // back_or_more leads to the full main screen.
        details.findViewById(R.id.spdetail_main_back_or_more).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        press(details, KeyEvent.KEYCODE_BACK);
        assertTrue(details.isFinishing());
    }

    @Test
    public void panelOpensAndClosesAndBackClosesItBeforeLeaving() throws Exception {
        MainActivity main = mainScreen();
        View show = main.findViewById(R.id.main_layout_show);
        // Opening the panel moves the show layout left by exactly the panel width.
        int width = main.findViewById(R.id.main_layout_operation).getWidth();
        main.findViewById(R.id.main_show_turn_operation).performClick();
        await("the turn button opens the panel", () -> show.getLeft() == -width);
        press(main, KeyEvent.KEYCODE_MENU);
        await("the menu key closes it", () -> show.getLeft() == 0);
        press(main, KeyEvent.KEYCODE_MENU);
        await("the menu key opens it", () -> show.getLeft() == -width);
        press(main, KeyEvent.KEYCODE_BACK);
        await("Back closes it", () -> show.getLeft() == 0);
        assertFalse(main.isFinishing());
        // With the panel already closed, a second Back finishes the main screen.
        press(main, KeyEvent.KEYCODE_BACK);
        assertTrue(main.isFinishing());
    }

    @Test
    public void iconAndTitleOpenAbout() throws Exception {
        MainActivity main = mainScreen();
        for (int id : new int[] {R.id.main_image_icon, R.id.main_text_project_title}) {
            main.findViewById(id).performClick();
            assertEquals(AboutProject.class.getName(), shadowOf((Activity) main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void tapInMyWallpapersOpensThatWallpapersDetails() throws Exception {
        // A downloaded wallpaper beside the bundled one: a copy of it named 海风.
        File dir = new File(WallpaperPaths.getLiveWallpaperDir() + "lf0002");
        dir.mkdirs();
        try (ZipInputStream zip = new ZipInputStream(RuntimeEnvironment.getApplication().getAssets().open("lf0001.zip"))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                // readAllBytes on a ZipInputStream reads only the current entry.
                byte[] data = zip.readAllBytes();
                if (entry.getName().equals("description.xml")) {
                    data = new String(data, UTF_8).replace("极光之夜", "海风").getBytes(UTF_8);
                }
                Files.write(new File(dir, entry.getName()).toPath(), data);
            }
        }
        MyWPActivity mine = child(mainScreen(), "mywp", MyWPActivity.class);
        await("both wallpapers shown", () -> mine.gridView.getChildCount() == 2);
        // The copy is expected at position 1, after the bundled wallpaper.
        mine.gridView.performItemClick(mine.gridView.getChildAt(1), 1, 1);
        SPDetailsActivity details = (SPDetailsActivity) follow(mine);
        assertEquals("海风", text(details, R.id.spdetail_main_title));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * A full press sends both down and up, for handlers that act on either event.
     */
    private static void press(Activity activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }
}
