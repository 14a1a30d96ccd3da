/*
 * Runs on a worker thread and compares the app's own version number with one published on the
 * server, opening a download page when the server's is higher. The local number comes from the
 * "update" manifest meta-data, and the remote one from the text of a livewallpaper element in an
 * XML file. Any fetch or parse failure broadcasts a fail intent and leaves the remote number at 0.
 * The result then goes to the launcher's listener, on this worker thread.
 */
package lf.wallpaper.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import app.wallpaper.loader.WallpaperPaths;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 更新检查 
 * 
 */
final class UpdateChecker implements Runnable {
	private final Context context;
	private WallpaperLauncher launcher;

	UpdateChecker(WallpaperLauncher wallpaperLauncher, Context context) {
		launcher = wallpaperLauncher;
		this.context = context;
	}

	@Override
	public final void run() {
		boolean updated = false;
		int version;
		try {
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo info = packageManager.getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = info.metaData;
			// 获取版本号
			version = bundle.getInt("update");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// An unknown package counts as version 0, so any positive server version opens the
			// page.
			version = 0;
		}
		int newVer = 0;
		try {
			URL url = new URL(WallpaperPaths.getServerUrl()
					+ "/file/downloadXml/apkVersion.xml");
			InputStream inputStream = (InputStream) url.getContent();// 获取下载版本信息
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(inputStream, "utf-8");
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {// 获取服务器更新版本信息
				switch (event) {
				case XmlPullParser.START_TAG:
					String tag = parser.getName();
					if ("livewallpaper".equals(tag)) {
						// A non-numeric value throws NumberFormatException, which the generic
						// handler below catches.
						newVer = Integer.parseInt(parser.nextText());
					}
					break;
				}
				event = parser.next();
			}
			inputStream.close();
		} catch (MalformedURLException e) {
			context.sendBroadcast(new Intent("lf.wallpaper.check_updata_fail"));
			e.printStackTrace();
		} catch (IOException e) {
			context.sendBroadcast(new Intent("lf.wallpaper.check_updata_fail"));
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			context.sendBroadcast(new Intent("lf.wallpaper.check_updata_fail"));
			e.printStackTrace();
		} catch (Exception e) {
			context.sendBroadcast(new Intent("lf.wallpaper.check_updata_fail"));
		}
		// 服务器版本号大于当前版本号时打开下载页面
		if (newVer > version) {
			updated = true;
			Intent viewIntent = new Intent("android.intent.action.VIEW");
			// NEW_TASK is needed to start an activity from a context that isn't an Activity.
			viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			viewIntent
					.setData(Uri
							.parse("http://203.0.113.10/ShareLiveWallpaper.html?source=weibo"));
			context.startActivity(viewIntent);
			if (launcher.listener != null) {
				launcher.listener.onUpdateResult(updated);
			}
		} else {
			if (launcher.listener != null) {
				launcher.listener.onUpdateResult(updated);// 没有更新
			}
		}
	}
}
