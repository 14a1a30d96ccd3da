/*
 * On a background thread, registers the wallpaper zips bundled in the app's assets, then asks the
 * host to load local wallpapers. For each asset-root name ending in "zip", it unpacks the asset
 * into the wallpaper folder and reads description.xml from there. It then adds the result to the
 * cache marked as checked.
 */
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

	LocalLoadThread(WallpaperManager host,
			Context context) {
		this.host = host;
		this.context = context;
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
					// Asset "42.zip" gives id "42" and is extracted from "assets/42.zip".
					wallpaperInfo.setId(file.getName().replace(".zip", ""));
					String wallpaperDir = WallpaperPaths.getLiveZipPath(wallpaperInfo)
							.replace("live.zip", "");
					String assetPath = "assets/" + file.getName();
					ZipExtractor.extractAssetZip(this.host.appContext, wallpaperDir,
							assetPath);
					FileInputStream descriptionStream = new FileInputStream(
							new File(wallpaperDir + "description.xml"));
					wallpaperInfo = WallpaperXmlParser.parseWallpaper(
							descriptionStream, wallpaperInfo.getId());
					descriptionStream.close();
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
		} catch (IOException e) {
			this.host.sendBroadcast("lf.wallpaper.local_l_err_wallpaper_loaded", "本地文件加载失败",
					null);
			e.printStackTrace();
		}
	}
}
