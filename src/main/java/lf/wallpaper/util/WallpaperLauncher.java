/*
 * Static helpers check whether the live wallpaper service is running and launch another app by
 * package name. Instances hold an UpdateListener and start an UpdateChecker thread. The listener
 * must be set before that thread finishes, because the checker reads the field only at the end.
 */
package lf.wallpaper.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

public final class WallpaperLauncher {
	/**
	 * Package-private so UpdateChecker can read it directly; while it is null, results are
	 * dropped.
	 */
	UpdateListener listener = null;

	/**
	 * 判断用户设定的动态壁纸是否生效
	 * 
	 * @param context
	 * @return true（生效）/false(未生效)
	 */
	public static boolean isServiceRunning(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// At most 60 running services are examined, so a match beyond that count is missed.
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(60);
		boolean isRunning = false;
		for (int i = 0; i < serviceList.size(); i++) {// 遍历正在运行的Services
			if ("lf.wallpaper.live.core.LiveWallpaperService"
					.equals(serviceList.get(i).service.getClassName())) {// 查询动态壁纸服务名称
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	/**
	 * 通过包名打开对应软件
	 * 
	 * @param context
	 * @param packageName
	 * @return true（成功）/false(失败)
	 */
	public static boolean launchApp(Context context, String packageName) {
		PackageManager packageManager = context.getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(packageName,
					PackageManager.GET_ACTIVITIES);
			ActivityInfo[] activityInfos = packageInfo.activities;
			if (activityInfos != null) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				// The first activity the package declares is started, which need not be its
				// launcher activity.
				ComponentName componentName = new ComponentName(packageName,
						activityInfos[0].name);
				intent.setComponent(componentName);
				context.startActivity(intent);
				return true;
			} else {
				return false;
			}
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public final void setListener(UpdateListener listener) {
		this.listener = listener;
	}

	public final void startUpdateCheck(Context context) {
		// Each call starts an independent thread, and nothing prevents checks from overlapping.
		new Thread(new UpdateChecker(this, context)).start();
	}
}
