package app.wallpaper.loader;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import lf.wallpaper.data.cache.WallpaperCache;
import lf.wallpaper.data.cache.WallpaperInfo;
import lf.wallpaper.util.ZipExtractor;

final class LocalLoadThread extends Thread {
	private final Context context;
	private WallpaperManager host;

	LocalLoadThread(WallpaperManager paramLiveWallpaperManager,
			Context paramContext) {
		this.host = paramLiveWallpaperManager;
		this.context = paramContext;
	}

	@Override
	public final void run() {
		try {
			int i = 0;
			while (i < this.context.getResources().getAssets().list("").length) {
				if (this.context.getResources().getAssets().list("")[i]
						.endsWith("zip")) {
					File file = new File(
							this.context.getResources().getAssets().list("")[i]);
					WallpaperInfo wallpaperInfo = new WallpaperInfo();
					wallpaperInfo.setId(file.getName().replace(".zip", ""));
					String str3 = WallpaperPaths.getLiveZipPath(wallpaperInfo)
							.replace("live.zip", "");
					String str4 = "assets/" + file.getName();
					ZipExtractor.extractAssetZip(this.host.appContext, str3,
							str4);
					FileInputStream localFileInputStream = new FileInputStream(
							new File(str3 + "description.xml"));
					wallpaperInfo = WallpaperXmlParser.parseWallpaper(
							localFileInputStream, wallpaperInfo.getId());
					localFileInputStream.close();
					wallpaperInfo.setDescriptionPath(WallpaperPaths
							.getResBigImagePath(wallpaperInfo));
					wallpaperInfo.setSmallPath(WallpaperPaths
							.getResBigImagePath(wallpaperInfo));
					wallpaperInfo.setChecked(true);
					WallpaperCache.getInstance().addWallpaper(wallpaperInfo);
				}
				i++;
			}
			this.host.loadLocalWallpapers();
			return;
		} catch (IOException localIOException) {
			this.host.sendBroadcast("lf.wallpaper.local_l_err_wallpaper_loaded", "本地文件加载失败",
					null);
			localIOException.printStackTrace();
		}
	}
}
