/*
 * Reports whether an active network is connected. The ConnectivityManager comes from the first
 * caller's context and is cached in a static field for all later calls. Having no active network
 * counts as offline.
 */
package lf.wallpaper.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络检测辅助类
 * 
 */
public final class NetworkUtil
{
	private static ConnectivityManager connectivityManager;
	public static boolean isNetworkAvailable(Context context)
	{
		if (connectivityManager == null)
			connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return (networkInfo != null) && (networkInfo.isConnected());
	}
}
