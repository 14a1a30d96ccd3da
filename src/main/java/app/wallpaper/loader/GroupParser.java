/*
 * Builds the paged request URLs for the wallpaper server, and as a download callback parses the
 * returned group list into the cache. Each builder appends pageNum, packNumForOnePage and
 * codeVersion, taking codeVersion from the integer manifest meta-data "core". A builder returns
 * null when the app's own package info can't be read. onStreamReady walks the XML with a pull
 * parser and broadcasts the outcome to the host.
 */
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

	/**
	 * With pageNum 2, pageSize 20, core 5 and group id "3", the result is the server URL plus
	 * "/GetDownload.xml?pageNum=2&packNumForOnePage=20&classId=3&codeVersion=5". Bundle.getInt
	 * returns 0 when "core" is absent, so codeVersion becomes "0".
	 */
	public static String buildCategoryUrl(WallpaperGroup group,
			int pageNum, int pageSize, Context context) {
		try {
			android.content.pm.ApplicationInfo appInfo = context
					.getPackageManager().getApplicationInfo(
							context.getPackageName(), PackageManager.GET_META_DATA);
			String codeVersion = String.valueOf(appInfo.metaData.getInt("core"));
			return WallpaperPaths.getServerUrl() + "/GetDownload.xml?pageNum=" + pageNum
					+ "&packNumForOnePage=" + pageSize + "&classId=" + group.getId()
					+ "&codeVersion=" + codeVersion;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Same query as the category URL but without classId, on the GetDownloadXmlLiveWallpaper.xml
	 * endpoint.
	 */
	public static String buildGroupUrl(int pageNum, int pageSize, Context context) {
		try {
			android.content.pm.ApplicationInfo appInfo = context
					.getPackageManager().getApplicationInfo(
							context.getPackageName(), PackageManager.GET_META_DATA);
			String codeVersion = String.valueOf(appInfo.metaData.getInt("core"));
			return WallpaperPaths.getServerUrl() + "/GetDownloadXmlLiveWallpaper.xml?pageNum="+pageNum+"&packNumForOnePage="+pageSize+"&codeVersion="+codeVersion;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Same paging query, sent to the hot-list endpoint.
	 */
	public static String buildHotUrl(int pageNum, int pageSize, Context context) {
		try {
			android.content.pm.ApplicationInfo appInfo = context
					.getPackageManager().getApplicationInfo(
							context.getPackageName(), PackageManager.GET_META_DATA);
			String codeVersion = String.valueOf(appInfo.metaData.getInt("core"));
			return WallpaperPaths.getServerUrl() + "/GetHotLiveWallpaperDownload.xml?pageNum=" + pageNum
					+ "&packNumForOnePage=" + pageSize + "&codeVersion=" + codeVersion;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	private WallpaperManager host;

	public GroupParser() {
	}

	GroupParser(WallpaperManager host) {
		this.host = host;
	}

	@Override
	public final void onStart(DownloadRequest request) {
	}

	@Override
	public final void onProgress(DownloadRequest request,
			int progress) {
	}

	@Override
	public final void onStreamReady(int errorType,
			DownloadRequest request, InputStream stream) {
		// Status 0 sends the loaded broadcast even when the stream is null or parsing threw,
		// because that send sits outside the try. Statuses 1 and 2 pass "-5" as the id argument.
		if (errorType == 0) {
			if (stream != null) {
				try {
					XmlPullParser parser = Xml.newPullParser();
					parser.setInput(stream, "utf-8");
					int i = parser.getEventType();
					WallpaperGroup group = null;
					while (true) {
						if (i == XmlPullParser.END_DOCUMENT) {
							stream.close();
							break;
						}
						switch (i) {
						// A <data> start tag opens a new group holding its id and name attributes.
						case XmlPullParser.START_TAG:
							if ("data".equals(parser.getName())) {
								group = new WallpaperGroup();
								String id = parser.getAttributeValue(parser
										.getNamespace(), "id");
								String name = parser.getAttributeValue(parser
										.getNamespace(), "name");
								parser.getAttributeValue(parser
										.getNamespace(), "imgPath");
								group.setId(id);
								group.setName(name);
								WallpaperPaths.getGroupImagePath(group);
							}
							break;
						// A group is added only when its </data> closes, so a document cut off
						// inside an element leaves that group out of the cache.
						case XmlPullParser.END_TAG:
							if ("data".equals(parser.getName()))
								WallpaperCache.getInstance().addGroup(group);
							break;
						}
						i = parser.next();
					}
				} catch (Exception e) {
					e.printStackTrace();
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
