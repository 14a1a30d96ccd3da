/*
 * Makes a single call that passes the loader's cache directory to FileDeleter, with null as its
 * last argument.
 */
package lf.wallpaper.util;

import android.content.Context;

import app.wallpaper.loader.WallpaperPaths;

/**
 * 清除缓存辅助类
 */
public final class CacheCleaner {

	/**
	 * 删除加载器写入的预览图缓存
	 */
	public static void clear(Context context) {
		FileDeleter.deleteFiles(context, WallpaperPaths.getCacheDir(), null);
	}
}
