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

	CategoryLoader(WallpaperManager paramLiveWallpaperManager) {
		this.host = paramLiveWallpaperManager;
	}

	public static void importZips(String[] paramArrayOfString)
			throws IOException {
		if (paramArrayOfString != null) {
			for (int i = 0; i < paramArrayOfString.length; i++) {
				if (paramArrayOfString[i] != null) {
					String densityStr = paramArrayOfString[i];
					new File(densityStr).getName();
					String idStr = densityStr.replace(".zip", "");
					WallpaperInfo info = new WallpaperInfo();
					info.setId(idStr);
					String str5 = WallpaperPaths.getLiveZipPath(info).replace(
							"live.zip", "");
					FileInputStream localFileInputStream = new FileInputStream(
							new File(str5 + "description.xml"));
					info = WallpaperXmlParser.parseWallpaper(
							localFileInputStream, idStr);
					localFileInputStream.close();
					String str7 = WallpaperPaths.getResBigImagePath(info);
					String str8 = WallpaperPaths.getResBigImagePath(info);
					String str9 = WallpaperPaths.getLiveZipPath(info);
					info.setDescriptionPath(str7);
					info.setSmallPath(str8);
					info.setBigPath(str9);
					info.setState(DownloadState.DOWNLOADED);
					WallpaperCache.getInstance().addToQueueIfAbsent(info);
				}
			}
		}
	}

	@Override
	public void onStart(DownloadRequest paramDownloadRequest) {
	}

	@Override
	public void onProgress(DownloadRequest paramDownloadRequest, int paramInt) {
	}

	@Override
	public void onStreamReady(int paramInt,
			DownloadRequest paramDownloadRequest, InputStream paramInputStream) {
		WallpaperGroup localWallpaperGroup = (WallpaperGroup) paramDownloadRequest.key;
		if (paramInt == 0) {
			ArrayList localArrayList = WallpaperXmlParser
					.parseWallpapersWithState(paramInputStream);
			for (int i = 0; i < localArrayList.size(); i++)
				WallpaperCache.getInstance().addWallpaperToGroup(
						localWallpaperGroup,
						(WallpaperInfo) localArrayList.get(i));
			this.host.sendBroadcast("lf.wallpaper.l_wallpaper_loaded",
					localWallpaperGroup.getId(), null);
		} else if (paramInt == 1) {
			this.host.sendBroadcast("no_net",
					localWallpaperGroup.getId(), null);
		} else if (paramInt == 2) {
			this.host.sendBroadcast("service_time_out",
					localWallpaperGroup.getId(), null);
		} else {
			this.host.sendBroadcast("lf.wallpaper.l_err_wallpaper_loaded", "分类下的数据加载失败",
					null);
		}
	}
}
