package app.wallpaper.loader;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Xml;

import java.io.InputStream;

import lf.wallpaper.data.cache.WallpaperCache;
import lf.wallpaper.data.cache.WallpaperGroup;
import lf.wallpaper.download.DownloadCallback;
import lf.wallpaper.download.DownloadRequest;

import org.xmlpull.v1.XmlPullParser;

public class GroupParser implements DownloadCallback {

	public static String buildCategoryUrl(WallpaperGroup wallpapergroup,
			int i, int j, Context context) {
		try {
			android.content.pm.ApplicationInfo applicationinfo = context
					.getPackageManager().getApplicationInfo(
							context.getPackageName(), 128);
			String s = (new StringBuilder()).append(
					applicationinfo.metaData.getInt("core")).toString();
			return (new StringBuilder(
					WallpaperPaths.getServerUrl() + "/GetDownload.xml?pageNum=")).append(
					i).append("&packNumForOnePage=").append(j).append(
					"&classId=").append(wallpapergroup.getId()).append(
					"&codeVersion=").append(s).toString();
		} catch (PackageManager.NameNotFoundException namenotfoundexception) {
			namenotfoundexception.printStackTrace();
		}
		return null;
	}

	public static String buildGroupUrl(int i, int j, Context context) {
		try {
			android.content.pm.ApplicationInfo applicationinfo = context
					.getPackageManager().getApplicationInfo(
							context.getPackageName(), 128);
			String s = (new StringBuilder()).append(
					applicationinfo.metaData.getInt("core")).toString();
			return WallpaperPaths.getServerUrl() + "/GetDownloadXmlLiveWallpaper.xml?pageNum="+i+"&packNumForOnePage="+j+"&codeVersion="+s;
		} catch (PackageManager.NameNotFoundException namenotfoundexception) {
			namenotfoundexception.printStackTrace();
		}
		return null;
	}

	public static String buildHotUrl(int i, int j, Context context) {
		try {
			android.content.pm.ApplicationInfo applicationinfo = context
					.getPackageManager().getApplicationInfo(
							context.getPackageName(), 128);
			String s = (new StringBuilder()).append(
					applicationinfo.metaData.getInt("core")).toString();
			return (new StringBuilder(
					WallpaperPaths.getServerUrl() + "/GetHotLiveWallpaperDownload.xml?pageNum=")).append(
					i).append("&packNumForOnePage=").append(j).append(
					"&codeVersion=").append(s).toString();
		} catch (PackageManager.NameNotFoundException namenotfoundexception) {
			namenotfoundexception.printStackTrace();
		}
		return null;
	}

	private WallpaperManager host;

	public GroupParser() {
	}

	GroupParser(WallpaperManager paramLiveWallpaperManager) {
		this.host = paramLiveWallpaperManager;
	}

	@Override
	public final void onStart(DownloadRequest paramDownloadRequest) {
	}

	@Override
	public final void onProgress(DownloadRequest paramDownloadRequest,
			int paramInt) {
	}

	@Override
	public final void onStreamReady(int errorType,
			DownloadRequest paramDownloadRequest, InputStream paramInputStream) {
		if (errorType == 0) {
			if (paramInputStream != null) {
				try {
					XmlPullParser parser = Xml.newPullParser();
					parser.setInput(paramInputStream, "utf-8");
					int i = parser.getEventType();
					WallpaperGroup groups = null;
					while (true) {
						if (i == XmlPullParser.END_DOCUMENT) {
							paramInputStream.close();
							break;
						}
						switch (i) {
						case XmlPullParser.START_TAG:
							if ("data".equals(parser.getName())) {
								groups = new WallpaperGroup();
								String str1 = parser.getAttributeValue(parser
										.getNamespace(), "id");
								String str2 = parser.getAttributeValue(parser
										.getNamespace(), "name");
								parser.getAttributeValue(parser
										.getNamespace(), "imgPath");
								groups.setId(str1);
								groups.setName(str2);
								WallpaperPaths.getGroupImagePath(groups);
							}
							break;
						case XmlPullParser.END_TAG:
							if ("data".equals(parser.getName()))
								WallpaperCache.getInstance().addGroup(groups);
							break;
						}
						i = parser.next();
					}
				} catch (Exception localException) {
					localException.printStackTrace();
				}
			}
			this.host.sendBroadcast("lf.wallpaper.l_group_loaded", null, null);
		} else if (errorType == 1) {
			this.host.sendBroadcast("no_net", "-5", null);
		} else if (errorType == 2) {
			this.host.sendBroadcast("service_time_out", "-5",
					null);
		} else {
			this.host.sendBroadcast("lf.wallpaper.l_err_group_loaded", null, null);
		}
	}
}
