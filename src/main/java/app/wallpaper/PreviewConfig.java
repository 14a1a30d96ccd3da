/*
 * Holds the preview extraction directory: the wallpaper directory plus "/.preview".
 */
package app.wallpaper;

import app.wallpaper.loader.WallpaperPaths;

public final class PreviewConfig {

	public static String previewDir = WallpaperPaths.getWallpaperDir()
			+ "/.preview";

}
