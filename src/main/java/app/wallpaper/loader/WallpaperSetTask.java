/*
 * Runs on its own thread to install one downloaded live wallpaper and reports each stage by
 * broadcast. It sends a start broadcast, unpacks the wallpaper's live.zip through
 * GroupLoader.prepareWallpaper into PreviewHolder's live-wallpaper directory, then checks the
 * result with FeedbackManager.verifySecret. If the check passes, it sends a finish broadcast;
 * otherwise it deletes that directory and sends an error broadcast. In either case it then removes
 * any wallpaper.zip left beside live.zip.
 */
package app.wallpaper.loader;

import java.io.File;

import lf.wallpaper.activity.layout.PreviewHolder;
import lf.wallpaper.data.cache.WallpaperInfo;
import lf.wallpaper.util.FeedbackManager;
import lf.wallpaper.util.FileDeleter;

/**
 * 设置并且校验壁纸
 */
final class WallpaperSetTask extends Thread {

    private WallpaperManager manager;
    private final WallpaperInfo wallpaper;

    WallpaperSetTask(WallpaperManager wallpaperManager, WallpaperInfo info) {
        this.manager = wallpaperManager;
        this.wallpaper = info;
    }

    @Override
    public final void run() {
        // Drops the file name to leave the wallpaper's own directory with its trailing slash; for
        // id "42" this is <root>/res/live_wallpaper/42/.
        String target = WallpaperPaths.getLiveZipPath(this.wallpaper).replace("live.zip", "");
        // The start broadcast goes out before any work, so listeners always see it before the
        // finish or error broadcast.
        this.manager.sendBroadcast("lf.wallpaper.l_wallpaper_set_start", wallpaper.getId(), "开始");
        GroupLoader.prepareWallpaper(this.manager.appContext, WallpaperPaths.getLiveZipPath(this.wallpaper), PreviewHolder.getLiveWallpaperDir(this.manager.appContext), PreviewHolder.getLiveWallpaperDir(this.manager.appContext) + "/" + this.wallpaper.getId());
        // Verification runs only after extraction, against the whole live-wallpaper directory.
        if (FeedbackManager.verifySecret(this.wallpaper, PreviewHolder.getLiveWallpaperDir(this.manager.appContext))) {
            this.manager.sendBroadcast("lf.wallpaper.l_wallpaper_set_finish", wallpaper.getId(), "结束");
        } else {
            FileDeleter.deleteFiles(this.manager.appContext, PreviewHolder.getLiveWallpaperDir(this.manager.appContext), null);
            // Unlike the other two actions, this one has no "lf.wallpaper." prefix, so receivers
            // must register this exact string.
            this.manager.sendBroadcast("l_wallpaper_check_err", wallpaper.getId(), "校验不通过，并且删除");
        }
        // Runs whether verification passed or failed; the result of delete is not checked.
        File file = new File(target + "/wallpaper.zip");
        if (file.exists()) {
            file.delete();
        }
    }
}
