/*
 * Reports a small-preview download by broadcast; on success it first empties the manager's shared
 * wallpaperList and previewList.
 */
package app.wallpaper.loader;

import java.io.InputStream;

import lf.wallpaper.download.DownloadCallback;
import lf.wallpaper.download.DownloadRequest;

final class PreviewLoadListener implements DownloadCallback{
	private WallpaperManager manager;
	
	PreviewLoadListener(WallpaperManager manager){
		this.manager = manager;
	}
	
	@Override
	public final void onStreamReady(int status, DownloadRequest request, InputStream is) {
		if (status == 0) {
			// Both lists are cleared on every successful small preview, whatever wallpaper
			// request.key holds, since the key is never read here.
			manager.wallpaperList.clear();
			manager.previewList.clear();
			manager.sendBroadcast("lf.wallpaper.wallpaper_l_previer_loaded", "动态壁纸小预览图下载完毕", null);
		}else {
			manager.sendBroadcast("lf.wallpaper.wallpaper_err_l_previer_loaded", "动态壁纸小预览图下载失败", null);
		}
	}

	@Override
	public final void onStart(DownloadRequest request) {
	
	}

	@Override
	public final void onProgress(DownloadRequest request, int progress) {
	
	}
	
}
