/*
 * Reacts only to the set start and set finish broadcasts, acting on the engine it was built with.
 */
package lf.wallpaper.live.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/*
    Broadcast receiver for the wallpaper set start / finish broadcasts.
 */
class WallpaperSetReceiver extends BroadcastReceiver {

    private LiveWallpaperEngine engine;

    WallpaperSetReceiver(LiveWallpaperEngine e) {
        this.engine = e;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // Start empties the renderer. Finish reloads through setupSource, which leaves sourceReady
        // false if no directory is found.
        if ("lf.wallpaper.l_wallpaper_set_start".equals(action)) {
            // The renderer field is read directly, so the engine must have created it before this
            // receiver can get a start broadcast.
            engine.renderer.clearElements();

        } else if ("lf.wallpaper.l_wallpaper_set_finish".equals(action)) {
            engine.setupSource();
        }
    }
}
