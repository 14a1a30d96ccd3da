/*
 * On a background thread, unpacks one wallpaper into the preview directory, verifies it, and
 * broadcasts the result with the wallpaper id. A failed check clears the preview directory. In
 * either case the intermediate wallpaper.zip in the wallpaper folder is removed at the end.
 */
package app.wallpaper.loader;

import java.io.File;

import app.wallpaper.PreviewConfig;
import lf.wallpaper.data.cache.WallpaperInfo;
import lf.wallpaper.util.FeedbackManager;
import lf.wallpaper.util.FileDeleter;

final class CheckThread extends Thread {
	private WallpaperManager host;
	private final WallpaperInfo wallpaper;

	CheckThread(WallpaperManager host,
			WallpaperInfo wallpaper) {
		this.host = host;
		this.wallpaper = wallpaper;
	}

	@Override
	public final void run() {
		String wallpaperDir = WallpaperPaths.getLiveZipPath(this.wallpaper).replace(
				"live.zip", "");
		// The marker folder previewDir/<id> lives inside the preview directory, so clearing that
		// directory makes the next run unpack again.
		GroupLoader.prepareWallpaper(this.host.appContext,
				WallpaperPaths.getLiveZipPath(this.wallpaper),
				PreviewConfig.previewDir, PreviewConfig.previewDir + "/"
						+ this.wallpaper.getId());
		if (FeedbackManager.verifySecret(this.wallpaper,
				PreviewConfig.previewDir))
			this.host.sendBroadcast("lf.wallpaper.l_wallpaper_browser_finish",
					this.wallpaper.getId(), "结束");
		else {
			FileDeleter.deleteFiles(
					this.host.appContext,
					PreviewConfig.previewDir, null);
			this.host.sendBroadcast("l_wallpaper_check_err", this.wallpaper.getId(),
					"校验不通过，并且删除");
		}
		File zipFile = new File(wallpaperDir + "/wallpaper.zip");
		if (zipFile.exists())
			zipFile.delete();
	}
}
