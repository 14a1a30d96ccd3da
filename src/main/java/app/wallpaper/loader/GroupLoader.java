/*
 * Unpacks a wallpaper zip into a target directory only once, and as a download callback turns a
 * list of new wallpapers into selected cache entries. prepareWallpaper uses a marker directory to
 * skip repeat work. onStreamReady reports every outcome to the host with "-4" as the id argument.
 */
package app.wallpaper.loader;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import lf.wallpaper.data.cache.WallpaperCache;
import lf.wallpaper.data.cache.WallpaperInfo;
import lf.wallpaper.download.DownloadCallback;
import lf.wallpaper.download.DownloadRequest;
import lf.wallpaper.util.AssetFileCopier;
import lf.wallpaper.util.FileDeleter;
import lf.wallpaper.util.ZipExtractor;

public class GroupLoader implements DownloadCallback {

	/**
	 * For zipPath "/d/12/live.zip", the copy goes to "/d/12/wallpaper.zip" using the manifest
	 * meta-data "keyword". Then targetDir is emptied and removed, and that copy is extracted into
	 * it. The marker is created last, so a run that stops before that point repeats on the next
	 * call.
	 */
	public static void prepareWallpaper(Context context,
			String zipPath, String targetDir, String markerDir) {
		File marker = new File(markerDir);
		if (!marker.exists())
			try {
				String keyword = context.getPackageManager()
						.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData
						.getString("keyword");
				AssetFileCopier.copyAsset(context, zipPath,
						zipPath.substring(0, zipPath.lastIndexOf("/")), zipPath.substring(0,
								zipPath.lastIndexOf("/"))
								+ "/wallpaper.zip", keyword);
				File targetDirFile = new File(targetDir);
				if (targetDirFile.exists()) {
					FileDeleter.deleteFiles(context, targetDir, null);
					targetDirFile.delete();
				}
				ZipExtractor.extractZip(zipPath.substring(0,
						zipPath.lastIndexOf("/"))
						+ "/wallpaper.zip", targetDir, null);
				marker.mkdir();
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
	}

	WallpaperManager host;

	public GroupLoader() {
	}

	GroupLoader(WallpaperManager host) {
		this.host = host;
	}

	@Override
	public void onStart(DownloadRequest request) {
	}

	@Override
	public void onProgress(DownloadRequest request, int progress) {
	}

	/**
	 * Needs host set through the package constructor.
	 */
	@Override
	public void onStreamReady(int status, DownloadRequest request,
			InputStream stream) {
		// Status 0 with an empty list broadcasts the no-more action instead of the loaded one.
		if (status == 0) {
			ArrayList wallpapers = WallpaperXmlParser
					.parseWallpapers(stream);
			if (wallpapers.size() != 0) {
				for (int i = 0; i < wallpapers.size(); i++)
					WallpaperCache.getInstance().addSelected(
							(WallpaperInfo) wallpapers.get(i));
				this.host.sendBroadcast("lf.wallpaper.l_new_wallpaper_loaded", "-4", null);
			} else {
				this.host.sendBroadcast("lf.wallpaper.l_wallpaper_nomore", "-4", null);
			}
		} else if (status == 1) {
			this.host.sendBroadcast("no_net", "-4", null);
		} else if (status == 2) {
			this.host.sendBroadcast("service_time_out", "-4",
					null);
		} else {
			this.host.sendBroadcast("lf.wallpaper.l_err_new_wallpaper_loaded", "-4", null);
		}
	}
}
