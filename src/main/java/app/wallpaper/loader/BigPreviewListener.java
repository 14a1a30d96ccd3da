/*
 * Turns the result of a big-preview download into a broadcast: status 0 announces the load with
 * the wallpaper's id, and any other status sends the failure action with a fixed message in the id
 * extra.
 */
package app.wallpaper.loader;

import java.io.InputStream;

import lf.wallpaper.data.cache.WallpaperInfo;
import lf.wallpaper.download.DownloadCallback;
import lf.wallpaper.download.DownloadRequest;

final class BigPreviewListener implements DownloadCallback{

	private WallpaperManager manager;
	
	BigPreviewListener(WallpaperManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onStreamReady(int status, DownloadRequest request, InputStream is) {
		// The key is cast before the status is checked, so it must be a WallpaperInfo even when
		// the download failed.
		WallpaperInfo wallpaper = (WallpaperInfo) request.key;
		if (status == 0) {			
			manager.sendBroadcast("lf.wallpaper.l_wallpaper_b_previer_loaded", wallpaper.getId(), null);
		}else {
			manager.sendBroadcast("lf.wallpaper.l_err_wallpaper_b_previer_loaded", "大预览图加载失败", null);
		}
	}
		
	@Override
	public final void onStart(DownloadRequest request) {
	
	}

	@Override
	public final void onProgress(DownloadRequest request, int progress) {
	
	}
}
