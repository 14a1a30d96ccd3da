/*
 * Drives the app from its launcher splash into the main tab screen through the AppTest helpers and
 * checks what the first local load leaves behind. The first test reads the four tab labels in
 * order, then opens the activity hosted under "mywp", whose grid must hold exactly the one bundled
 * wallpaper, checked and with its live zip on disk. The second puts an unrelated file into the
 * live wallpaper folder before the splash runs.
 */
package lf.wallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TabWidget;
import android.widget.TextView;

import java.io.File;

import app.wallpaper.loader.WallpaperPaths;
import lf.wallpaper.data.cache.WallpaperInfo;
import lf.wallpaper.host.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SplashAndMainTest extends AppTest {

    @Test
    public void splashEndsOnMainWithItsTabsAndTheBundledWallpaper() throws Exception {
        MainActivity main = mainScreen();
        TabWidget tabs = main.getTabHost().getTabWidget();
        assertEquals(4, tabs.getTabCount());
        String[] labels = {"我的壁纸", "最热壁纸", "最新壁纸", "网络壁纸"};
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], ((TextView) tabs.getChildTabViewAt(i).findViewById(android.R.id.title)).getText().toString());
        }
        MyWPActivity mine = child(main, "mywp", MyWPActivity.class);
        assertEquals(1, mine.gridView.getAdapter().getCount());
        WallpaperInfo bundled = (WallpaperInfo) mine.gridView.getAdapter().getItem(0);
        assertEquals("lf0001", bundled.getId());
        assertTrue(bundled.isChecked());
        assertTrue(new File(WallpaperPaths.getLiveZipPath(bundled)).isFile());
    }

    @Test
    public void aStrayFileAmongTheWallpapersDoesNotStopTheLocalLoad() throws Exception {
        // The file is created before throughSplash so that it is already present while the splash
        // runs.
        File stray = new File(WallpaperPaths.getLiveWallpaperDir(), "notes.txt");
        stray.getParentFile().mkdirs();
        assertTrue(stray.createNewFile());
        throughSplash();
        // The local-load broadcast must still be sent even with the unrelated file present.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(intent -> "lf.wallpaper.local_l_wallpaper_loaded".equals(intent.getAction())));
    }
}
