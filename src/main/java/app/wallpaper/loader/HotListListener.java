/*
 * Handles a downloaded hot-list page. On success the stream is parsed into wallpapers that are
 * added to the shared WallpaperCache, and then a broadcast says whether the page had entries. Each
 * other status maps to its own action, always with "-3" in the id extra.
 */
package app.wallpaper.loader;

import java.io.InputStream;
import java.util.ArrayList;

import lf.wallpaper.data.cache.WallpaperCache;
import lf.wallpaper.data.cache.WallpaperInfo;
import lf.wallpaper.download.DownloadCallback;
import lf.wallpaper.download.DownloadRequest;

final class HotListListener implements DownloadCallback{

	private WallpaperManager manager;
	
	HotListListener(WallpaperManager manager) {
		this.manager = manager;
	}
	
	@Override
	public final void onStreamReady(int status, DownloadRequest request, InputStream inputStream) {
		if (status == 0) {
			ArrayList wallpapers = WallpaperXmlParser.parseWallpapers(inputStream);
			// An empty list also covers a parse that failed before any pack was closed, because
			// parseWallpapers returns what it collected so far; both cases are reported as
			// no-more.
			if (wallpapers.size() != 0) {
				for (int index = 0; index < wallpapers.size(); index++) {
					WallpaperInfo wallpaper = (WallpaperInfo) wallpapers.get(index);
					WallpaperCache.getInstance().addCached(wallpaper);
				}
				manager.sendBroadcast("lf.wallpaper.l_hot_wallpaper_loaded", "-3", null);
			} else {
				manager.sendBroadcast("lf.wallpaper.l_wallpaper_nomore", "-3", null);
		
			}
		} else if (status == 1) {
			manager.sendBroadcast("no_net", "-3", null);
		}else if (status == 2) {
			manager.sendBroadcast("service_time_out", "-3", null);
		}else {
			manager.sendBroadcast("lf.wallpaper.l_err_hot_wallpaper_loaded", "-3", null);
		}
	}

	@Override
	public final void onStart(DownloadRequest request) {
	
	}
	
	@Override
	public final void onProgress(DownloadRequest request, int progress) {
	
	}
}
