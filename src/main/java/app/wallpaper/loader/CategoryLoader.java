/*
 * Registers wallpapers that are already unpacked, and as a download callback turns a category's
 * wallpaper list into cache entries and broadcasts. importZips rebuilds each entry from the
 * description.xml beside its live zip and queues it as downloaded. onStreamReady parses the list
 * sent for the group held in request.key and reports the outcome to the host.
 */
package app.wallpaper.loader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import lf.wallpaper.data.cache.WallpaperCache;
import lf.wallpaper.data.cache.WallpaperGroup;
import lf.wallpaper.data.cache.WallpaperInfo;
import lf.wallpaper.data.cache.DownloadState;
import lf.wallpaper.download.DownloadCallback;
import lf.wallpaper.download.DownloadRequest;

public class CategoryLoader implements DownloadCallback {
	WallpaperManager host;

	public CategoryLoader() {
	}

	CategoryLoader(WallpaperManager host) {
		this.host = host;
	}

	/**
	 * A name like "7.zip" becomes id "7", and the folder is the live zip path with "live.zip" cut
	 * off. Null entries are skipped. A missing description.xml throws, so the names after it are
	 * not processed.
	 */
	public static void importZips(String[] dirNames)
			throws IOException {
		if (dirNames != null) {
			for (int i = 0; i < dirNames.length; i++) {
				if (dirNames[i] != null) {
					String name = dirNames[i];
					new File(name).getName();
					String idStr = name.replace(".zip", "");
					WallpaperInfo info = new WallpaperInfo();
					info.setId(idStr);
					String wallpaperDir = WallpaperPaths.getLiveZipPath(info).replace(
							"live.zip", "");
					FileInputStream descriptionStream = new FileInputStream(
							new File(wallpaperDir + "description.xml"));
					info = WallpaperXmlParser.parseWallpaper(
							descriptionStream, idStr);
					descriptionStream.close();
					String descriptionPath = WallpaperPaths.getResBigImagePath(info);
					String smallPath = WallpaperPaths.getResBigImagePath(info);
					String bigPath = WallpaperPaths.getLiveZipPath(info);
					info.setDescriptionPath(descriptionPath);
					info.setSmallPath(smallPath);
					info.setBigPath(bigPath);
					info.setState(DownloadState.DOWNLOADED);
					WallpaperCache.getInstance().addToQueueIfAbsent(info);
				}
			}
		}
	}

	@Override
	public void onStart(DownloadRequest request) {
	}

	@Override
	public void onProgress(DownloadRequest request, int progress) {
	}

	@Override
	public void onStreamReady(int status,
			DownloadRequest request, InputStream stream) {
		WallpaperGroup group = (WallpaperGroup) request.key;
		if (status == 0) {
			ArrayList wallpapers = WallpaperXmlParser
					.parseWallpapersWithState(stream);
			for (int i = 0; i < wallpapers.size(); i++)
				WallpaperCache.getInstance().addWallpaperToGroup(
						group,
						(WallpaperInfo) wallpapers.get(i));
			this.host.sendBroadcast("lf.wallpaper.l_wallpaper_loaded",
					group.getId(), null);
		} else if (status == 1) {
			this.host.sendBroadcast("no_net",
					group.getId(), null);
		} else if (status == 2) {
			this.host.sendBroadcast("service_time_out",
					group.getId(), null);
		} else {
			this.host.sendBroadcast("lf.wallpaper.l_err_wallpaper_loaded", "分类下的数据加载失败",
					null);
		}
	}
}
