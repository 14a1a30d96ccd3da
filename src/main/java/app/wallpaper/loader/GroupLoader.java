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

	public static void prepareWallpaper(Context paramContext,
			String paramString1, String paramString2, String paramString3) {
		File localFile = new File(paramString3);
		if (!localFile.exists())
			try {
				String str = paramContext.getPackageManager()
						.getApplicationInfo(paramContext.getPackageName(), 128).metaData
						.getString("keyword");
				AssetFileCopier.copyAsset(paramContext, paramString1,
						paramString1.substring(0, paramString1.lastIndexOf("/")), paramString1.substring(0,
								paramString1.lastIndexOf("/"))
								+ "/wallpaper.zip", str);
				File paramString3File = new File(paramString2);
				if (paramString3File.exists()) {
					FileDeleter.deleteFiles(paramContext, paramString2, null);
					paramString3File.delete();
				}
				ZipExtractor.extractZip(paramString1.substring(0,
						paramString1.lastIndexOf("/"))
						+ "/wallpaper.zip", paramString2, null);
				localFile.mkdir();
			} catch (PackageManager.NameNotFoundException localNameNotFoundException) {
				localNameNotFoundException.printStackTrace();
			}
	}

	WallpaperManager host;

	public GroupLoader() {
	}

	GroupLoader(WallpaperManager paramLiveWallpaperManager) {
		this.host = paramLiveWallpaperManager;
	}

	@Override
	public void onStart(DownloadRequest downloadrequest) {
	}

	@Override
	public void onProgress(DownloadRequest downloadrequest, int k) {
	}

	@Override
	public void onStreamReady(int k, DownloadRequest downloadrequest,
			InputStream inputstream) {
		if (k == 0) {
			ArrayList localArrayList = WallpaperXmlParser
					.parseWallpapers(inputstream);
			if (localArrayList.size() != 0) {
				for (int i = 0; i < localArrayList.size(); i++)
					WallpaperCache.getInstance().addSelected(
							(WallpaperInfo) localArrayList.get(i));
				this.host.sendBroadcast("lf.wallpaper.l_new_wallpaper_loaded", "-4", null);
			} else {
				this.host.sendBroadcast("lf.wallpaper.l_wallpaper_nomore", "-4", null);
			}
		} else if (k == 1) {
			this.host.sendBroadcast("no_net", "-4", null);
		} else if (k == 2) {
			this.host.sendBroadcast("service_time_out", "-4",
					null);
		} else {
			this.host.sendBroadcast("lf.wallpaper.l_err_new_wallpaper_loaded", "-4", null);
		}
	}
}
