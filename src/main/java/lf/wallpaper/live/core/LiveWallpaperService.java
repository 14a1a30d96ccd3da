/*
 * Wallpaper service giving the system a new LiveWallpaperEngine bound to itself on each
 * onCreateEngine call.
 */
package lf.wallpaper.live.core;

import android.service.wallpaper.WallpaperService;

public class LiveWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new LiveWallpaperEngine(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
