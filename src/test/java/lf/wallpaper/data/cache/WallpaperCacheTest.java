/*
 * Checks two rules of the wallpaper cache singleton directly, without Robolectric. Wallpapers of a
 * known group are kept in the selected and cached lists even before any of that group's packs are
 * loaded. Two WallpaperInfo objects with the same id count as one key in a hash set.
 */
package lf.wallpaper.data.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;

/** The wallpaper lists' rules that the hot, new and category lists rest on. */
public class WallpaperCacheTest {

    @After
    public void forget() {
        // The cache is a singleton that every test shares, so it is reset after each one.
        WallpaperCache.getInstance().reset();
    }

    @Test
    public void aWallpaperOfACategoryWhosePacksAreNotLoadedYetIsStillListed() {
        WallpaperGroup nature = new WallpaperGroup();
        nature.setId("1");
        WallpaperCache cache = WallpaperCache.getInstance();
        cache.addGroup(nature);
        cache.addSelected(wallpaper("1001"));
        cache.addCached(wallpaper("1003"));
        assertEquals("1001", ((WallpaperInfo) cache.getSelectedWallpapers().get(0)).getId());
        assertEquals("1003", ((WallpaperInfo) cache.getCachedWallpapers().get(0)).getId());
    }

    @Test
    public void wallpapersWithTheSameIdAreOneKey() {
        Set<WallpaperInfo> seen = new HashSet<>();
        seen.add(wallpaper("1001"));
        assertTrue(seen.contains(wallpaper("1001")));
    }

    private static WallpaperInfo wallpaper(String id) {
        WallpaperInfo wallpaper = new WallpaperInfo();
        wallpaper.setId(id);
        wallpaper.setGroupId("1");
        return wallpaper;
    }
}
